/*
 * Error-level logging that only writes when AppConfig.isIsDebug() is true, with a default tag for
 * the one-argument form.
 */
package com.mi.milibrary.utils;

import android.util.Log;

import com.mi.milibrary.AppConfig;

/**
 * 日志工具，只在开发环境(AppConfig.isIsDebug())输出
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void loge(String msg) {
        loge(TAG, msg);
    }

    public static void loge(String tag, String msg) {
        if (AppConfig.isIsDebug()) {
            // Appending "" turns a null msg into "null", so Log.e always receives a string.
            Log.e(tag, msg + "");
        }
    }
}
