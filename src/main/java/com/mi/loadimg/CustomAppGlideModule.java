/*
 * Configures Glide for the app. applyOptions caps the memory cache, the bitmap pool and the
 * internal disk cache. registerComponents sends every GlideUrl load through the shared
 * MiOkHttpClient instance. The @GlideModule annotation lets Glide's annotation processor find this
 * class, so Glide calls both methods when it first initialises.
 */
package com.mi.loadimg;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.mi.mi_http.okhttp.MiOkHttpClient;

import java.io.InputStream;

@GlideModule
public final class CustomAppGlideModule extends AppGlideModule {


    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 内存缓存大小
        builder.setMemoryCache(new LruResourceCache(10 * 1024 * 1024));
        // BitmapPool缓存
        builder.setBitmapPool(new LruBitmapPool(30 * 1024 * 1024));

        //设置磁盘缓存大小 100M 存放到/data/data/包名/cache/目录
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 100 * 1024 * 1024));

    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also scanning the manifest for old-style module
        // entries.
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // 图片请求走应用共用的 OkHttpClient；okhttp3-integration 的库模块已先注册了自带的 client，所以替换它
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(MiOkHttpClient.getOkHttpClient()));
    }
}
