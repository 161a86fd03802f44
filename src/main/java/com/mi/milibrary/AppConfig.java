/*
 * Holds app-wide settings in static fields. init fills them once at startup, and the getters read
 * them back. Before init runs, getApplicationContext and getSharedPreferencesName return null and
 * isIsDebug returns false; each later init call overwrites all three.
 */
package com.mi.milibrary;

import android.content.Context;

/**
 * 项目一些配置信息
 */
public class AppConfig {
    private  static boolean isDebug;
    private static String sharedPreferencesName;
    private static Context applicationContext;

    /**
     * 项目初始化，用于获取context，用于各种context功能
     * @param context 刚进入程序Apllication的context
     * @param sharedPreferencesName 本地保存信息文件的名称
     * @param isDebug 程序是否为开发环境
     */
    public  static void init(Context context,String sharedPreferencesName,boolean isDebug){
        // The Context passed here stays referenced by this static field until init is called
        // again.
        applicationContext=context;
        AppConfig.sharedPreferencesName=sharedPreferencesName;
        AppConfig.isDebug=isDebug;
    }

    /**
     * 程序是否为开发环境
     * @return true，开发环境/false，非开发环境
     */
    public static boolean isIsDebug() {
        return isDebug;
    }

    /**
     * 获取程序运行第一个context
     * @return 第一个context
     */
    public static Context getApplicationContext(){
        return applicationContext;
    }

    /**
     * 获取sp存储文件名字
     * @return sp存储文件名字
     */
    public static String getSharedPreferencesName() {
        return sharedPreferencesName;
    }
}
