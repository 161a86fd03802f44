/*
 * Builds one shared OkHttpClient on first use, registering the configured interceptors in list
 * order.
 */
package com.mi.mi_http.okhttp;

import com.mi.mi_http.HttpInIt;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 共用的OkHttpClient，第一次使用时按HttpConfig的拦截器创建，所以要在HttpInIt.init之后使用
 */
public class MiOkHttpClient {

    private static OkHttpClient mOkHttpClient;

    /**
     * Synchronized so concurrent first calls build only one client; once it exists, later changes
     * to the interceptor list are not applied.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            for (Interceptor interceptor : HttpInIt.getConfig().getHTTP_INTERCEPTOR()) {
                builder.addInterceptor(interceptor);
            }
            mOkHttpClient = builder.build();
        }
        return mOkHttpClient;
    }
}
