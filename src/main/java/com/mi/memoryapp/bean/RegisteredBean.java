/*
 * Holds, in a BaseBean subclass, a RetDateInfoS wrapper with three strings: a user image, a token
 * and the user's true name. These are plain stored values with no checks, and each stays null
 * until its setter runs.
 */
package com.mi.memoryapp.bean;

public class RegisteredBean extends BaseBean {

    private RetDateInfoSBean RetDateInfoS;

    public RetDateInfoSBean getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(RetDateInfoSBean RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }

    public static class RetDateInfoSBean {

        private String UserImage;
        private String Token;
        private String UserTrueName;

        public String getUserImage() {
            return UserImage;
        }

        public void setUserImage(String UserImage) {
            this.UserImage = UserImage;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public String getUserTrueName() {
            return UserTrueName;
        }

        public void setUserTrueName(String UserTrueName) {
            this.UserTrueName = UserTrueName;
        }
    }
}
