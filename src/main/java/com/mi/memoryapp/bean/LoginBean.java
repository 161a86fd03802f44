/*
 * Login response: BaseBean status plus a RetDateInfoS object with the user's avatar, token and
 * real name.
 */
package com.mi.memoryapp.bean;

public class LoginBean extends BaseBean {

    private RetDateInfoSBean RetDateInfoS;

    public RetDateInfoSBean getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(RetDateInfoSBean RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }

    /**
     * The sample above lists ten keys, but only UserImage, Token and UserTrueName have fields
     * here, so the other values are not kept in this object.
     */
    public static class RetDateInfoSBean {
        /**
         * UserImage :
         * MemberApient : 0
         * Wx : 0
         * Token :
         * RealFlag : 0
         * UserTrueName :
         * IEFlag : 0
         * Statu : 1
         * Phone :
         * UserName :
         */

        private String UserImage;
        /**
         * Empty in the sample, so callers check for both empty and null before using it.
         */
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
