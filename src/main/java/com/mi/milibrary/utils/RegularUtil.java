/*
 * Checks by regex whether a string is an 11-digit mainland phone number.
 */
package com.mi.milibrary.utils;

/**
 * 正则校验
 */
public class RegularUtil {

    /**
     * 是否为大陆手机号：1开头，第二位3-9，共11位数字
     */
    public static boolean isPhoneNum(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
