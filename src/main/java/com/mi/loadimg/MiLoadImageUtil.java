/*
 * Static helpers that hand an image source to Glide for an ImageView, tying each load to the given
 * context through Glide.with. String sources pass through getUrl first, so relative server paths
 * get the configured base address, while files and resource ids load as given. The circle variants
 * add a circle crop, and the string version also sets placeholder and error drawables.
 */
package com.mi.loadimg;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mi.mi_http.HttpInIt;

import java.io.File;

/**
 * 图片加载(Glide)
 */
public class MiLoadImageUtil {

    /**
     * 服务器返回的相对路径拼上接口地址，http开头的地址不处理
     */
    private static String getUrl(String url) {
        // Null and empty values pass through unchanged, and any value beginning with http, https
        // included, counts as absolute.
        if (url == null || url.length() == 0 || url.startsWith("http")) {
            return url;
        }
        return HttpInIt.getConfig().getHTTP_BASE_API() + url;
    }

    /**
     * 加载网络图片(或服务器相对路径)
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(getUrl(url)).into(imageView);
    }

    /**
     * 加载本地文件
     */
    public static void loadImage(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    /**
     * 加载资源图片
     */
    public static void loadImage(Context context, int resourceId, ImageView imageView) {
        Glide.with(context).load(resourceId).into(imageView);
    }

    /**
     * 加载圆形网络图片
     *
     * @param placeholder 加载中显示的图片
     * @param error       加载失败显示的图片
     */
    public static void loadImageCircle(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context)
                .load(getUrl(url))
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(error))
                .into(imageView);
    }

    /**
     * 加载圆形本地文件
     */
    public static void loadImageCircle(Context context, File file, ImageView imageView) {
        Glide.with(context)
                .load(file)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }
}
