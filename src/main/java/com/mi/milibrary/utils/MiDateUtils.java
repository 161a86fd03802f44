/*
 * Formats a Date as text with a caller-given SimpleDateFormat pattern, using the device's default
 * locale for names such as months.
 */
package com.mi.milibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class MiDateUtils {

    /**
     * 日期按格式转为字符串，如 yyyy-MM-dd HH:mm
     */
    public static String dateToString(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(date);
    }
}
