/*
 * Status envelope that every response bean here extends: Success, Message and Url, which default
 * to false, null and null until set.
 */
package com.mi.memoryapp.bean;

public class BaseBean {

    /**
     * Success : true
     * Message : 登录成功。
     * Url : null
     */

    private boolean Success;
    /**
     * The sample above shows it carrying a user-facing result text.
     */
    private String Message;
    private String Url;


    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
