/*
 * Singleton facade over PictureSelector that opens the library's camera, multi-select gallery for
 * images or videos, and external preview screens for a given Activity. The camera and gallery
 * pickers deliver their results to that Activity with PictureConfig.CHOOSE_REQUEST. captureImage
 * uses PictureConfig.REQUEST_CAMERA instead, so onActivityResult must tell the two apart by
 * request code. showImage requests no result.
 */
package com.mi.photo_select.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mi.photo_select.R;

import java.util.List;

public class ImageViewer {
    private static ImageViewer instance;

    private ImageViewer() {
    }

    /**
     * Created on the first call and reused by every later call.
     */
    public static ImageViewer instance() {
        if (null == instance)
            instance = new ImageViewer();
        return instance;
    }


    /**
     * Opens the camera for images only and passes the current selection and limit to the library.
     * Unlike the other methods, it sets no custom image engine.
     */
    public void selectImageCamera(Activity activity, List<LocalMedia> selectList, int mMaxImgCount) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())// 单独拍照
                .selectionMedia(selectList)
                .maxSelectNum(mMaxImgCount)// 最大图片选择数量
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Uses a default limit of 20 images.
     */
    public void selectImage(Activity activity, List<LocalMedia> selectList) {
        selectImage(activity, selectList, 20);
    }

    /**
     * Four columns, multiple selection, preview and an in-grid camera tile are enabled. selectList
     * pre-marks items that were already chosen, and mMaxImgCount caps the total.
     */
    public void selectImage(Activity activity, List<LocalMedia> selectList, int mMaxImgCount) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())// 自定义的加载图片引擎
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .maxSelectNum(mMaxImgCount)
                .imageSpanCount(4)// 每行显示几张
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否支持预览
                .isCamera(true)// 是否支持照相
                .selectionMedia(selectList)// 已经选择过的数据源
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Uses the same settings as selectImage but lists videos, so mMaxImgCount here limits the
     * number of videos.
     */
    public void selectVideo(Activity activity, List<LocalMedia> selectList, int mMaxImgCount) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .loadImageEngine(GlideEngine.createGlideEngine())// 自定义的加载图片引擎
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .maxSelectNum(mMaxImgCount)
                .imageSpanCount(4)// 每行显示几张
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否支持预览
                .isCamera(true)// 是否支持照相
                .selectionMedia(selectList)// 已经选择过的数据源
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * position is the index in selectList of the first image shown. Long-press download is turned
     * off.
     */
    public void showImage(Activity activity, int position, List<LocalMedia> selectList) {
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)// 自定义主题
                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                .loadImageEngine(GlideEngine.createGlideEngine())// 自定义的加载图片引擎
                .openExternalPreview(position, selectList);
    }

    /**
     * Passes no prior selection or limit, and reports back under REQUEST_CAMERA rather than
     * CHOOSE_REQUEST.
     */
    public void captureImage(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())// 自定义的加载图片引擎
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

}
