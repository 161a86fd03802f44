/*
 * Holds the network settings that HttpInIt shares with the request and image code: the base
 * address, the interceptors, and the status codes and strings used to judge responses. Only the
 * base address and the interceptor list have setters; the status codes and messages keep their
 * defaults and can only be read.
 */
package com.mi.mi_http;

import java.util.ArrayList;

import okhttp3.Interceptor;

/**
 * 网络请求配置
 */
public class HttpConfig {
    /**
     * 接口地址，请求的相对地址拼在后面，如 http://host:port/
     */
    private String HTTP_BASE_API;
    /**
     * OkHttpClient使用的拦截器，按顺序添加
     */
    private ArrayList<Interceptor> HTTP_INTERCEPTOR = new ArrayList<>();
    /**
     * 请求成功的http状态码
     */
    private int HTTP_SUCCESS_CODE = 200;
    /**
     * token过期的http状态码及提示
     */
    private int TOKEN_TIME_OUT_CODE = 401;
    private String TOKEN_TIME_OUT_STR = "登录已过期，请重新登录";
    /**
     * 状态码为成功时，返回内容中包含该字符串表示服务端出错
     */
    private String SERVER_ERROR_STR = "Server Error";

    public String getHTTP_BASE_API() {
        return HTTP_BASE_API;
    }

    public void setHTTP_BASE_API(String HTTP_BASE_API) {
        this.HTTP_BASE_API = HTTP_BASE_API;
    }

    /**
     * Returns the live list, so interceptors added to it before the shared client is first built
     * are picked up.
     */
    public ArrayList<Interceptor> getHTTP_INTERCEPTOR() {
        return HTTP_INTERCEPTOR;
    }

    /**
     * Must not be null, because MiOkHttpClient iterates this list when it builds the client.
     */
    public void setHTTP_INTERCEPTOR(ArrayList<Interceptor> HTTP_INTERCEPTOR) {
        this.HTTP_INTERCEPTOR = HTTP_INTERCEPTOR;
    }

    public int getHTTP_SUCCESS_CODE() {
        return HTTP_SUCCESS_CODE;
    }

    public int getTOKEN_TIME_OUT_CODE() {
        return TOKEN_TIME_OUT_CODE;
    }

    public String getTOKEN_TIME_OUT_STR() {
        return TOKEN_TIME_OUT_STR;
    }

    public String getSERVER_ERROR_STR() {
        return SERVER_ERROR_STR;
    }
}
