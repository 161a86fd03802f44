/*
 * Response model for agreement text: the BaseBean status fields plus one nested RetDateInfoS
 * object.
 */
package com.mi.memoryapp.bean;

public class AgreementBean extends BaseBean {
    /**
     * Stays null when the response has no RetDateInfoS, so check it before reading Title or
     * Context.
     */
    private RetDateInfoSBean RetDateInfoS;

    public RetDateInfoSBean getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(RetDateInfoSBean RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }

    public static class RetDateInfoSBean {
        private String Title;
        /**
         * A String holding the body text, not android.content.Context.
         */
        private String Context;
        private int ID;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContext() {
            return Context;
        }

        public void setContext(String Context) {
            this.Context = Context;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }
    }
}
