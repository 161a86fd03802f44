/*
 * Keeps one shared HttpConfig in a static field that the request and image helpers read through
 * getConfig().
 */
package com.mi.mi_http;

/**
 * 网络请求初始化，在Application中调用init
 */
public class HttpInIt {

    private static HttpConfig mHttpConfig;

    public static void init(HttpConfig httpConfig) {
        mHttpConfig = httpConfig;
    }

    /**
     * init之前为null
     */
    public static HttpConfig getConfig() {
        return mHttpConfig;
    }
}
