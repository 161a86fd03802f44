/*
 * Grid for choosing up to maxImage pictures, backed by mDataList, which holds URL images, picked
 * local media and non-image slots. Tapping a non-image slot opens the picker with the remaining
 * quota and the current picks. The picker result comes back in onActivityResult, which swaps out
 * the old picks for the new ones. Tapping an image copies the grid into ShowImageActivity's static
 * list before starting that screen, so the copy has to be made first. The delete button removes
 * image entries only.
 */
package com.mi.memoryapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.mi.memoryapp.R;
import com.mi.memoryapp.utils.FinalData;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.LogUtils;
import com.mi.milibrary.utils.T;
import com.mi.photo_select.adapter.GridImageAdapter;
import com.mi.photo_select.model.MyLocalMediaBean;
import com.mi.photo_select.ui.ShowImageActivity;
import com.mi.photo_select.util.FullyGridLayoutManager;
import com.mi.photo_select.util.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class PicSelectTestActivity extends BaseActivity {




    private RecyclerView mPhotoSelectRecy;
    /**
     * TYPE_URL entries count against the limit but are not sent to the picker. TYPE_SELECT entries
     * wrap LocalMedia. TYPE_NO entries are stripped before preview and before a new result is
     * added.
     */
    private ArrayList<MultiItemEntity> mDataList = new ArrayList<>();
    private GridImageAdapter gridImageAdapter;
    /**
     * The same limit is handed to the adapter and used to work out the picker quota.
     */
    private int maxImage = 6;//最大图片数量

    @Override
    protected Object setLayout() {
        return R.layout.photo_select_activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mPhotoSelectRecy = findViewById(R.id.photo_select_recy);

        // The adapter gets this same list instance, so rebuilding mDataList and calling setNewData
        // redraws the grid.
        gridImageAdapter = new GridImageAdapter(mDataList, GridImageAdapter.PAGE_TYPE_EDIT, maxImage);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, FinalData.GRID_IMAGE_SPAN_COUNT, GridLayoutManager.VERTICAL,false);

        mPhotoSelectRecy.setLayoutManager(gridLayoutManager);
        // Spacing of 8dp is converted to pixels for the current screen.
        mPhotoSelectRecy.addItemDecoration(new GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(this, 8), false));
        mPhotoSelectRecy.setAdapter(gridImageAdapter);

        gridImageAdapter.addChildClickViewIds(R.id.iv_image, R.id.iv_del);
        gridImageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                // Read once here because both the image branch and the delete branch check it.
                int itemType = mDataList.get(position).getItemType();
                if (view.getId() == R.id.iv_image) {
                    // item types 0 and 1 are shown images, any other type opens the picker
                    if (itemType != GridImageAdapter.TYPE_URL && itemType != GridImageAdapter.TYPE_SELECT) {
                        // Counts URL images and collects the current picks so they can be passed
                        // to the picker along with the quota.
                        ArrayList<LocalMedia> localMedia = new ArrayList<>();
                        int num = 0;
                        for (int i = 0; i < mDataList.size(); i++) {
                            MultiItemEntity entity = mDataList.get(i);
                            if (entity.getItemType() == GridImageAdapter.TYPE_URL) {
                                num++;
                            } else if (entity.getItemType() == GridImageAdapter.TYPE_SELECT) {
                                localMedia.add(((MyLocalMediaBean) entity).getLocalMedia());
                            }
                        }
                        // Picked entries are not subtracted because the result replaces them.
                        // Example: maxImage 6 with 2 URL images gives a quota of 4.
                        int count = maxImage - num;
                        if (count > 0) {
                            ImageViewer.instance().selectVideo(PicSelectTestActivity.this, localMedia, maxImage - num);
                        } else {

                            T.shortToast(PicSelectTestActivity.this, "图片数量达到最大值");
                        }
                    } else {

                        // ShowImageActivity reads this static list, so it is cleared and refilled
                        // before each start to match the grid.
                        ShowImageActivity.mDataList.clear();
                        ShowImageActivity.mDataList.addAll(mDataList);
                        // i advances only when nothing is removed, because a removal shifts the
                        // next element into index i. Example: [URL, NO, NO] removes at index 1
                        // twice.
                        for (int i = 0; i < ShowImageActivity.mDataList.size();) {
                            if (ShowImageActivity.mDataList.get(i).getItemType() == GridImageAdapter.TYPE_NO) {
                                ShowImageActivity.mDataList.remove(ShowImageActivity.mDataList.get(i));
                            }else{
                                i++;
                            }
                        }

                        Intent intent = new Intent(PicSelectTestActivity.this, ShowImageActivity.class);
                        // The position passed is the index in mDataList.
                        intent.putExtra("index", position);
                        startActivity(intent);
                    }
                } else if (view.getId() == R.id.iv_del) {
                    // A delete tap on a non-image slot does nothing.
                    if (itemType != GridImageAdapter.TYPE_URL && itemType != GridImageAdapter.TYPE_SELECT) {
                        return;
                    }
                    mDataList.remove(position);
                    gridImageAdapter.setNewData(mDataList);
                }

            }
        });
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for CHOOSE_REQUEST is handled, so cancelling the picker leaves the
        // grid as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                // Keeps only URL entries, since the result is the full new selection. Example:
                // [URL, SELECT, SELECT, NO] becomes [URL], and then the picks are appended.
                for (int i = 0; i < mDataList.size();) {
                    MultiItemEntity entity = mDataList.get(i);
                    if (entity.getItemType() == GridImageAdapter.TYPE_NO || entity.getItemType() == GridImageAdapter.TYPE_SELECT) {
                        mDataList.remove(entity);
                    }else{
                        i++;
                    }
                }
                for (int i = 0; i < selectList.size(); i++) {
                    LocalMedia localMedia = selectList.get(i);
                    MyLocalMediaBean myLocalMediaBean = new MyLocalMediaBean(localMedia);
                    mDataList.add(myLocalMediaBean);
                }
                gridImageAdapter.setNewData(mDataList);
                // Logs the selection as JSON.
                LogUtils.loge(new Gson().toJson(selectList));
            }
        }
    }

    @Override
    protected void initData() {

    }


    @Override
    protected int setStatusBarColor() {
        return R.color.default_color;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
