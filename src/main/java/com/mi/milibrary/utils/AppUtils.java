/*
 * Reads the app's own version name from its package info, printing the stack trace and returning
 * an empty string when the lookup fails.
 */
package com.mi.milibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class AppUtils {

    /**
     * 获取当前应用的版本名称，获取失败时返回""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
