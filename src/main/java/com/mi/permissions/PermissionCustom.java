/*
 * Defines plain string keys for special permissions that are not manifest permissions.
 * PermissionConfig switches on these keys alongside manifest permission strings to choose their
 * display labels.
 */
package com.mi.permissions;

/**
 * 自定义权限
 */

public class PermissionCustom {

    /**
     * 读取\写入系统设置
     */
    public static final String WRITE_SETTINGS = "WRITE_SETTINGS";
    public static final String FLOATING_WINDOW = "FLOATING_WINDOW";
    public static final String INSERT_APP = "INSERT_APP";
    /**
     * 申请加入电池白名单
     */
    public static final String WHITE_LIST = "WHITE_LIST";
    public static final String WAKE_LOCK = "WAKE_LOCK";
    public static final String SINCE_LAUNCH = "SINCE_LAUNCH";

    /**
     * 判断app通知是否打开
     */
    public static final String NOTIFICATIONS = "NOTIFICATIONS";

}
