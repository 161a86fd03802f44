/*
 * String checks for form input: blank detection, null-aware equality, and batch validation that
 * walks the beans in order and returns the message of the first failing one, or the NOHAVEEMPTY
 * marker when all pass.
 */
package com.mi.milibrary.utils;

/**
 * 字符串校验
 */
public class CheckStringEmptyUtils {

    /**
     * 全部校验通过时的返回值
     */
    private static final String NO_HAVE_EMPTY = "NOHAVEEMPTY";

    /**
     * null或者去掉空格后长度为0都算空
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty: " " trims to length 0.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 两个字符串是否相等，都为null时相等
     */
    public static boolean isEqual(String str1, String str2) {
        // (null, null) gives true, (null, "a") gives false, and any other pair falls through to
        // String.equals.
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equals(str2);
    }

    /**
     * 依次检查是否为空
     *
     * @return 第一个为空的提示信息，都不为空返回"NOHAVEEMPTY"
     */
    public static String checkStringList(CheckStringBean... beans) {
        // Stops at the first empty value, so later beans are never checked; with no beans at all
        // the marker is returned.
        for (CheckStringBean bean : beans) {
            if (isEmpty(bean.getValue())) {
                return bean.getMessage();
            }
        }
        return NO_HAVE_EMPTY;
    }

    /**
     * 依次检查是否为空以及长度是否在[min,max]之间
     *
     * @return 第一个不通过的提示信息，都通过返回"NOHAVEEMPTY"
     */
    public static String checkStringLengList(CheckStringLengBean... beans) {
        for (CheckStringLengBean bean : beans) {
            String value = bean.getValue();
            // The blank check uses the trimmed value, but the bounds use the raw length including
            // spaces: with min 3, " ab" passes at length 3 while "ab" fails at 2.
            if (isEmpty(value) || value.length() < bean.getMin() || value.length() > bean.getMax()) {
                return bean.getMessage();
            }
        }
        return NO_HAVE_EMPTY;
    }

    /**
     * 校验内容和为空时的提示信息
     */
    public static class CheckStringBean {
        private String value;
        private String message;

        public CheckStringBean(String value, String message) {
            this.value = value;
            this.message = message;
        }

        public String getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * 校验内容、不通过时的提示信息、最小长度和最大长度(都包含)
     */
    public static class CheckStringLengBean {
        private String value;
        private String message;
        private int min;
        private int max;

        public CheckStringLengBean(String value, String message, int min, int max) {
            this.value = value;
            this.message = message;
            this.min = min;
            this.max = max;
        }

        public String getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }
}
