/*
 * Feeds a RecyclerView grid in which each item is a URL image, a locally picked photo or an empty
 * add slot. In edit mode the constructor and setNewData append one add slot at the end while the
 * item count is below maxSelect, and setNewData first strips any slots already present. convert
 * branches on the view type, loads the image through MiLoadImageUtil, and shows the delete icon
 * only on real images in edit mode. All three types share one item layout.
 */
package com.mi.photo_select.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.mi.loadimg.MiLoadImageUtil;
import com.mi.milibrary.utils.LogUtils;
import com.mi.photo_select.R;
import com.mi.photo_select.UrlInter;
import com.mi.photo_select.model.MyLocalMediaBean;
import com.mi.photo_select.util.SelectImgUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 图片网格适配器：网络图片、本地选择的图片，编辑模式下末尾带一个添加项
 */
public class GridImageAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * TYPE_URL items must implement UrlInter and TYPE_SELECT items must be MyLocalMediaBean, since
     * convert and ShowImageAdapter cast them.
     */
    public static final int TYPE_SELECT = 1; //选图片
    public static final int TYPE_URL = 0;
    /**
     * TYPE_NO marks the add slot that this adapter inserts itself; it carries no image.
     */
    public static final int TYPE_NO = 2;

    /**
     * PAGE_TYPE_EDIT shows delete icons and the add slot, while PAGE_TYPE_SEE shows neither.
     */
    public static final int PAGE_TYPE_EDIT = 0;
    public static final int PAGE_TYPE_SEE = 1;

    /**
     * maxSelect is read only when the add slot is decided, so assigning it directly takes effect
     * at the next setNewData call.
     */
    public int maxSelect = 9;
    private int mPageType = PAGE_TYPE_EDIT;

    /**
     * The caller's list is changed in place. In edit mode with 3 items and a max of 9, a fourth
     * TYPE_NO entry is added. With 9 items none is added, so the grid never offers a slot beyond
     * maxSelect images.
     */
    public GridImageAdapter(List<MultiItemEntity> data,
                            int pageType, int mSelectMax) {
        super(data);
        this.mPageType = pageType;
        this.maxSelect = mSelectMax;

        if (mPageType == PAGE_TYPE_EDIT &&
                data.size() < maxSelect) {
            data.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return TYPE_NO;
                }
            });
        }

        // All three types use the same layout, and convert tells them apart only by view type.
        addItemType(TYPE_URL, R.layout.photo_select_item_select_pic);//上传到服务器上得图片
        addItemType(TYPE_SELECT, R.layout.photo_select_item_select_pic);//可选的图片
        addItemType(TYPE_NO, R.layout.photo_select_item_select_pic);//无图片
    }

    @Override
    public void setNewData(@Nullable List<MultiItemEntity> data) {
        // Existing add slots are removed first so that repeated calls never stack them. The i--
        // rechecks the index after the later items shift down. A null list clears the grid.
        if (data == null) {
            data = new ArrayList<>();
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getItemType() == TYPE_NO) {
                data.remove(i);
                i--;
            }
        }
        // With maxSelect 9, a list of 8 images gets a slot and fills 9 cells, while a list of 9
        // gets none.
        if (mPageType == PAGE_TYPE_EDIT &&
                data.size() < maxSelect) {
            data.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return TYPE_NO;
                }
            });
        }
        // The rebuilt list, slot included, is handed to the base adapter, and the whole grid is
        // then redrawn.
        super.setNewData(data);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        ImageView mIvDel = helper.getView(R.id.iv_del);

        switch (helper.getItemViewType()) {
            case TYPE_URL: {
                UrlInter urlInter = (UrlInter) item;
                mIvDel.setVisibility(View.VISIBLE);
                MiLoadImageUtil.loadImage(imageView.getContext(), urlInter.getUrl(),
                        imageView);
                // Visibility is set on both branches because a recycled view may come from an add
                // slot that left the icon GONE.
                if (mPageType == PAGE_TYPE_SEE) {
                    mIvDel.setVisibility(View.GONE);
                } else {
                    mIvDel.setVisibility(View.VISIBLE);
                }


            }
            break;
            case TYPE_SELECT: {

                mIvDel.setVisibility(View.VISIBLE);
                if (mPageType == PAGE_TYPE_SEE) {
                    mIvDel.setVisibility(View.GONE);
                } else {
                    mIvDel.setVisibility(View.VISIBLE);
                }
                MyLocalMediaBean mediaBean = (MyLocalMediaBean) item;

                LocalMedia media = mediaBean.getLocalMedia();
                String path;
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed()
                        || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
                // The logging below only reports the cut, compressed, Android Q and original
                // paths; it does not change what is shown.
                if (media.isCut()) {
                    LogUtils.loge("裁剪地址::" + media.getCutPath());
                }
                if (media.isCompressed()) {
                    LogUtils.loge("压缩地址::" + media.getCompressPath());
                    // Integer division gives whole kilobytes, so a 1536-byte file logs as 1k.
                    LogUtils.loge("压缩后文件大小::" + (new File(media.getCompressPath()).length() / 1024) + "k");
                }
                if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                    LogUtils.loge("Android Q特有地址::" + media.getAndroidQToPath());
                }
                if (media.isOriginal()) {
                    LogUtils.loge("是否开启原图功能::" + true);
                    LogUtils.loge("开启原图功能后地址::" + media.getOriginalPath());
                }

                // The image is loaded from the file path that SelectImgUtil.getPath chooses for
                // this media.
                MiLoadImageUtil.loadImage(imageView.getContext(), new File(SelectImgUtil.getPath(media)),
                        imageView);

            }
            break;
            case TYPE_NO: {
                // The add slot loads no image and never shows a delete icon.
                mIvDel.setVisibility(View.GONE);
            }
            break;
            default:
                break;
        }
    }

}
