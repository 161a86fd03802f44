/*
 * Detects a vivo device by a case-insensitive search for "vivo" in Build.MANUFACTURER; a null
 * manufacturer counts as not vivo.
 */
package com.mi.milibrary.utils;

import android.os.Build;

/**
 * 手机系统判断
 */
public class RomUtils {

    /**
     * 是否为vivo手机
     */
    public static boolean checkIsVivoRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("vivo");
    }
}
