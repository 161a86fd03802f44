/*
 * Sets up process-wide services in onCreate, in this order: preference storage, the HTTP layer
 * with its interceptor chain and base URL, the crash handler, and the scoped-storage permission
 * mode. Bugly crash reporting is kept in the static init method. onCreate calls init only when the
 * stored agreement flag is already true, and other code can call it later once that holds.
 */
package com.mi.memoryapp.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.hjq.permissions.XXPermissions;
import com.mi.memoryapp.http.TokenInterceptor;
import com.mi.memoryapp.utils.FinalData;
import com.mi.mi_http.HttpConfig;
import com.mi.mi_http.HttpInIt;
import com.mi.milibrary.AppConfig;
import com.mi.milibrary.utils.LogUtils;
import com.mi.milibrary.utils.MiCrashHandler;
import com.mi.milibrary.utils.PreferenceUtils;
import com.tencent.bugly.Bugly;

import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public class MyApplication extends Application {
    /**
     * Public mutable static; this class only gives it the false default.
     */
    public static boolean AppInBack = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first in onCreate, before the HTTP setup and before the PreferenceUtils read at the
        // end.
        AppConfig.init(this, "Memory_SP", false);
        HttpConfig httpConfig = new HttpConfig();
        ArrayList<Interceptor> interceptors = new ArrayList<>();

        // Reads the debuggable bit from the manifest flags, so non-debuggable builds set both
        // loggers below to Level.NONE.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(); //日志,所有的请求响应度看到
        httpLoggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        HttpLoggingInterceptor httpLoggingInterceptorH = new HttpLoggingInterceptor(); //日志,所有的请求响应度看到
        httpLoggingInterceptorH.setLevel(debuggable ? HttpLoggingInterceptor.Level.HEADERS : HttpLoggingInterceptor.Level.NONE);

        TokenInterceptor tokenInterceptor = new TokenInterceptor();
        // The list is filled in this order: body logger, header logger, then token interceptor.
        interceptors.add(httpLoggingInterceptor);
        interceptors.add(httpLoggingInterceptorH);
        interceptors.add(tokenInterceptor);
        // 系统属性 api.base 可把接口指向别的服务器（如本机的 stubs/backend）
        httpConfig.setHTTP_BASE_API(System.getProperty("api.base", "http://api.gateway.example:8002/"));
        httpConfig.setHTTP_INTERCEPTOR(interceptors);
        HttpInIt.init(httpConfig);
        MiCrashHandler.newInstance().init(this);
        XXPermissions.setScopedStorage(true);

        // Defaults to false, so a launch with no stored answer skips Bugly.
        if (PreferenceUtils.getBoolean(FinalData.IS_AGREE_DEAL, false)) {
            init(this);
        }
    }

    public static void init(Context context) {
        LogUtils.loge("三方初始化");
        Bugly.init(context, FinalData.BUGLY_KEY, false);
    }

}
