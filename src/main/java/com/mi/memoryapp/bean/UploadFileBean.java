/*
 * A BaseBean subclass whose RetDateInfoS is a single string rather than a nested object or list.
 */
package com.mi.memoryapp.bean;

public class UploadFileBean extends BaseBean {

    private String RetDateInfoS;

    public String getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(String RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }
}
