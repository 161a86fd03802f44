/*
 * Response model for one help article: BaseBean status plus a single RetDateInfoS object.
 */
package com.mi.memoryapp.bean;

public class HelpItemBean extends BaseBean {

    private RetDateInfoSBean RetDateInfoS;

    public RetDateInfoSBean getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(RetDateInfoSBean RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }

    public static class RetDateInfoSBean {
        /**
         * ImageUrl :
         * Title : 基础引导页内容？  总行+1成功
         * ID : 6
         * Context : 文章内容？test 数据库0<p><span >通过CCFLink 从站连接到CCFLink主站，然后通过CCFLink主站连接到交换机，</span></p><p><span">然后交换机通过RJ45线连接PC，PC通过ⅤC++6.0编译PLC通信软件，即可用PLC通信软件通过CCFlink站连接到C5000D</span></p>
         */

        private String ImageUrl;
        private String Title;
        /**
         * A boxed Integer, so a missing key leaves null rather than 0, and unboxing that null
         * throws NullPointerException. HelpListBean items carry ID as a String instead.
         */
        private Integer ID;
        /**
         * Holds HTML markup (p and span tags in the sample above), so showing it as plain text
         * exposes the tags.
         */
        private String Context;
        /**
         * Not in the sample above; it stays null when the response omits it.
         */
        private String CreateDt;



        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public Integer getID() {
            return ID;
        }

        public void setID(Integer ID) {
            this.ID = ID;
        }

        public String getContext() {
            return Context;
        }

        public void setContext(String Context) {
            this.Context = Context;
        }

        public String getCreateDt() {
            return CreateDt;
        }

        public void setCreateDt(String createDt) {
            CreateDt = createDt;
        }
    }
}
