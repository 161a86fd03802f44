/*
 * Turns raw HTTP results from the mi_http layer into one of two calls for subclasses: onSuccess
 * with the body parsed into the constructor's class, or onError with a message. Status codes and
 * the server error marker come from HttpInIt.getConfig(). A parsed body must be a BaseBean, and
 * its isSuccess flag picks the branch. Transport failures reach onFailure and also end in onError,
 * so each path ends in one call to one of the two.
 */
package com.mi.memoryapp.http;

import android.content.Context;

import com.mi.memoryapp.R;
import com.mi.memoryapp.bean.BaseBean;
import com.mi.mi_http.HttpConfig;
import com.mi.mi_http.HttpInIt;
import com.mi.mi_http.okhttp.BaseOkHttpCallBack;
import com.mi.milibrary.AppConfig;
import com.mi.milibrary.utils.LogUtils;
import com.mi.milibrary.utils.MiJsonUtil;
import com.mi.milibrary.utils.NetWorkUtils;

/**
 * 处理返回值
 */
public abstract class MyOkHttpCallBack<T> extends BaseOkHttpCallBack {
    /**
     * Read once, when the class is first loaded, so AppConfig must already hold the application
     * context by then. It is used only for string resources and the network check.
     */
    private static Context context = AppConfig.getApplicationContext();
    /**
     * The class handed to MiJsonUtil; unless it extends BaseBean, every successful reply is
     * reported as an analysis error.
     */
    private Class<T> classOfT;

    public MyOkHttpCallBack(Class<T> tClass) {
        classOfT = tClass;
    }

    @Override
    public void onSuccess(int code, String url, String json) {
        LogUtils.loge("code:" + code);
        //不记录查询参数，避免密码等敏感信息写入日志
        LogUtils.loge("url:" + (url == null ? null : url.split("\\?")[0]));
        LogUtils.loge("response:" + json);
        HttpConfig httpConfig = HttpInIt.getConfig();
        // The token-timeout code is tested before the success code; TokenInterceptor reacts to the
        // same configured code by opening the login screen.
        if (code == httpConfig.getTOKEN_TIME_OUT_CODE()) {
            onError(HttpInIt.getConfig().getTOKEN_TIME_OUT_STR());
        } else if (code == httpConfig.getHTTP_SUCCESS_CODE()) {
            //判断返回信息中是否包含服务端错误标识
            if (json.contains(httpConfig.getSERVER_ERROR_STR())) {
                onError(context.getString(R.string.http_AnalysisError));
            } else {
                // info stays null until parsing returns, and the catch below uses that to tell a
                // parse failure from an exception thrown inside the subclass callbacks.
                Object info = null;
                try {
                    info = MiJsonUtil.getClass(json, classOfT);
                    if (info instanceof BaseBean) {
                        BaseBean baseBean = (BaseBean) info;
                        if (baseBean.isSuccess()) {
                            //回调成功
                            onSuccess((T) info);
                        } else {
                            //回调失败信息
                            onError(baseBean.getMessage());
                        }
                    } else {
                        LogUtils.loge("classOfT 非继承basebean");
                        //解析数据出错
                        onError(context.getString(R.string.http_AnalysisError));
                    }
                } catch (Exception e) {
                    // Only a failed parse is a parse error: what onSuccess or onError throws goes on.
                    if (info != null) {
                        throw e;
                    }
                    LogUtils.loge("解析数据出错");
                    //解析数据出错
                    onError(context.getString(R.string.http_AnalysisError));
                }
            }
        } else {
            //服务器出错
            onError(context.getString(R.string.http_ServiceError));
        }
    }

    /**
     * 返回错误
     */
    protected abstract void onError(String errMsg);

    /**
     * 返回成功
     */
    protected abstract void onSuccess(T t);

    @Override
    public void onFailure(Throwable ex) {
        // Example: a failure while connected yields http_onFailure, while having no connection
        // yields http_NoNetWorkError; the Throwable itself is not inspected.
        if (NetWorkUtils.isNetworkConnected(context)) {
            onError(context.getString(R.string.http_onFailure));
        } else {
            onError(context.getString(R.string.http_NoNetWorkError));
        }
    }
}
