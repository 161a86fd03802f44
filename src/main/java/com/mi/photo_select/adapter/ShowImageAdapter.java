/*
 * Pages through a list of MultiItemEntity items that uses GridImageAdapter's type constants, with
 * one PhotoView per page. instantiateItem creates a new PhotoView for a position and fills it from
 * a URL or a picked local file, the way the grid does. It adds the view to the container and
 * returns it as the page key. destroyItem removes that view again, and isViewFromObject matches on
 * its identity. A tap on any page calls the optional onCallBack.
 */
package com.mi.photo_select.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;
import com.mi.loadimg.MiLoadImageUtil;
import com.mi.milibrary.utils.LogUtils;
import com.mi.photo_select.UrlInter;
import com.mi.photo_select.model.MyLocalMediaBean;
import com.mi.photo_select.util.SelectImgUtil;

import java.io.File;
import java.util.ArrayList;

public class ShowImageAdapter extends PagerAdapter {
    /**
     * The constructor replaces this empty list with the caller's list object, so later edits to
     * that list are what getCount and instantiateItem see.
     */
    private ArrayList<MultiItemEntity> mPicList = new ArrayList<>();
    private onCallBack callBack;
    private Context context;

    public ShowImageAdapter(Context context, ArrayList<MultiItemEntity> list) {
        this.context = context;
        mPicList = list;
    }

    /**
     * The click listener reads this field at tap time, so pages created earlier also use a
     * callback set later.
     */
    public void setCallBack(onCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return mPicList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is built each time a page is instantiated; none is reused.
        PhotoView photoView = new PhotoView(context);
        MultiItemEntity item = mPicList.get(position);
        // Any other type, such as the add slot, gets an empty PhotoView.
        if (item.getItemType() == GridImageAdapter.TYPE_URL) {
            UrlInter urlInter = (UrlInter) item;
            MiLoadImageUtil.loadImage(context, urlInter.getUrl(), photoView);
        } else if (item.getItemType() == GridImageAdapter.TYPE_SELECT) {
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
            if (media.isCut()) {
                LogUtils.loge("裁剪地址::" + media.getCutPath());
            }
            if (media.isCompressed()) {
                LogUtils.loge("压缩地址::" + media.getCompressPath());
                LogUtils.loge("压缩后文件大小::" + (new File(media.getCompressPath()).length() / 1024) + "k");
            }
            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                LogUtils.loge("Android Q特有地址::" + media.getAndroidQToPath());
            }
            if (media.isOriginal()) {
                LogUtils.loge("是否开启原图功能::" + true);
                LogUtils.loge("开启原图功能后地址::" + media.getOriginalPath());
            }
            MiLoadImageUtil.loadImage(context, new File(SelectImgUtil.getPath(media)),
                    photoView);
        }
        // The view is both added to the container and returned, because isViewFromObject compares
        // the returned object with the page view by identity.
        container.addView(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, a tap does nothing.
                if (callBack != null) {
                    callBack.onItemClick();
                }
            }
        });
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView returned by instantiateItem, so it can be cast to View and
        // removed.
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Lets the host react to a tap on any page; no position is passed.
     */
    public interface onCallBack {
        void onItemClick();
    }
}
