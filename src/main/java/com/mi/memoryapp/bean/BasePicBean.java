/*
 * Response whose RetDateInfoS is a single String rather than a nested object; in the sample above
 * it is a relative image path.
 */
package com.mi.memoryapp.bean;

public class BasePicBean extends BaseBean {

    /**
     * Success : true
     * RetDateInfoS : 64a9897ef020/20230710/25652b8119e74a31a615a9ffa3500ab5.jpg
     * Url : null
     */

    private String RetDateInfoS;

    public String getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(String RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;

    }
}
