/*
 * Picks the file path to use for a chosen media item from its crop and compress flags.
 */
package com.mi.photo_select.util;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * 选择图片的工具
 */
public class SelectImgUtil {

    /**
     * 获取图片最终的路径：只裁剪过用裁剪路径，压缩过用压缩路径，否则用原图路径
     */
    public static String getPath(LocalMedia media) {
        // Compression wins over cropping: cut and compressed gives the compress path, cut only
        // gives the cut path, neither gives the original.
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            return media.getCutPath();
        } else if (media.isCompressed()) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            return media.getCompressPath();
        } else {
            // 原图
            return media.getPath();
        }
    }
}
