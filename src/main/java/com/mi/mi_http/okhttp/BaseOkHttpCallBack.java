package com.mi.mi_http.okhttp;

/**
 * 请求回调，都在主线程执行
 */
public abstract class BaseOkHttpCallBack {

    /**
     * 收到服务器返回，无论状态码是多少
     *
     * @param code http状态码
     * @param url  请求地址
     * @param json 返回内容
     */
    public abstract void onSuccess(int code, String url, String json);

    /**
     * 请求失败(网络错误、超时等)
     */
    public abstract void onFailure(Throwable ex);
}
