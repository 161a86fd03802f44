package com.mi.milibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mi.milibrary.AppConfig;

/**
 * SharedPreferences存取，文件名为AppConfig.init时传入的名称
 */
public class PreferenceUtils {

    private static SharedPreferences getPreferences() {
        return AppConfig.getApplicationContext()
                .getSharedPreferences(AppConfig.getSharedPreferencesName(), Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
