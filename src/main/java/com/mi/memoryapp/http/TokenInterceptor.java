/*
 * An OkHttp interceptor that lets each request run and then compares the response status with the
 * configured token-timeout code. On a match it closes the open screens, turns off automatic login
 * and opens LoginActivity. The response is returned unchanged either way, so the request's
 * callback still receives it.
 */
package com.mi.memoryapp.http;

import android.content.Intent;

import com.mi.memoryapp.ui.LoginActivity;
import com.mi.memoryapp.utils.FinalData;
import com.mi.mi_http.HttpConfig;
import com.mi.mi_http.HttpInIt;
import com.mi.milibrary.AppConfig;
import com.mi.milibrary.utils.BaseAppManager;
import com.mi.milibrary.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        if (isTokenExpired(response)) {
            //token过期，进入登陆页面
            BaseAppManager.getInstance().clear();
            PreferenceUtils.setBoolean(FinalData.AUTOMATIC_LOGIN, false);
            Intent intent = new Intent(AppConfig.getApplicationContext(), LoginActivity.class);
            // The activity is started from the application context, not an Activity, which Android
            // allows only with this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppConfig.getApplicationContext().startActivity(intent);
        }

        return response;
    }

    /**
     * 根据Response，判断Token是否失效
     */
    private boolean isTokenExpired(Response response) {
        //根据和服务端的约定判断token过期
        HttpConfig httpConfig = HttpInIt.getConfig();
        if (response.code() == httpConfig.getTOKEN_TIME_OUT_CODE()) {
            return true;
        }
        return false;
    }
}
