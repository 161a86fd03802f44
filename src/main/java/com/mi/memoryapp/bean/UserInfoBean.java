/*
 * A BaseBean subclass whose RetDateInfoS payload is a single User profile, null until set.
 */
package com.mi.memoryapp.bean;

public class UserInfoBean extends BaseBean {
    private User RetDateInfoS;

    public User getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(User retDateInfoS) {
        RetDateInfoS = retDateInfoS;
    }
}
