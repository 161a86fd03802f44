/*
 * Persists the User as JSON under FinalData.USER_DATA through PreferenceUtils, and reads it back.
 * saveUser overwrites any earlier value.
 */
package com.mi.memoryapp.utils;

import com.mi.memoryapp.bean.User;
import com.mi.milibrary.utils.MiJsonUtil;
import com.mi.milibrary.utils.PreferenceUtils;

public class UserUtil {
    /**
     * 保存用户信息
     */
    public static void saveUser(User u) {
        PreferenceUtils.setString(FinalData.USER_DATA, MiJsonUtil.getJson(u));
    }

    /**
     * 获取保存信息
     */
    public static User getUser() {
        String str = PreferenceUtils.getString(FinalData.USER_DATA, "");
        // Any exception while parsing the stored string yields null instead of propagating.
        try {
            return MiJsonUtil.getClass(str, User.class);
        } catch (Exception e) {
            return null;
        }
    }
}
