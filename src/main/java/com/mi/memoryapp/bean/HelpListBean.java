/*
 * Response model for the help article list: BaseBean status wrapping RetDateInfoS, which holds a
 * CountNumb and a List of ListBean items, one per article. Each item is a summary with Tags,
 * Title, Content, creation time and image. The single-article response is HelpItemBean, whose body
 * key is Context rather than Content and whose ID is an Integer rather than a String.
 */
package com.mi.memoryapp.bean;

import java.util.List;

public class HelpListBean extends BaseBean {

    /**
     * RetDateInfoS : {"CountNumb":0,"List":[{"Tags":"test","CreateDt":"2023-07-30 16:29:47","Content":"文章内容？test 数据库0","Title":"基础引导页内容？  总行+1","ID":"18","ImageUrl":""},{"Tags":"test","CreateDt":"2023-07-30 16:27:40","Content":"文章内容？test 数据库0","Title":"基础引导页内容？  总行+1","ID":"17","ImageUrl":""},{"Tags":"test","CreateDt":"2023-07-30 14:34:59","Content":"文章内容？test 数据库0","Title":"基础引导页内容？  总行+1","ID":"16","ImageUrl":""},{"Tags":"test","CreateDt":"2023-07-30 15:58:52","Content":"文章内容？test 数据库0","Title":"基础引导页内容？  总行+1","ID":"15","ImageUrl":""},{"Tags":"test","CreateDt":"2023-07-30 10:02:30","Content":"文章内容？test 数据库0","Title":"基础引导页内容？  总行+1","ID":"14","ImageUrl":""}]}
     */

    private RetDateInfoSBean RetDateInfoS;

    /**
     * The only constructor, so new HelpListBean() does not compile; code that builds an instance
     * must pass the wrapper, which may be null.
     */
    public HelpListBean(RetDateInfoSBean retDateInfoS) {
        this.RetDateInfoS = retDateInfoS;
    }

    public RetDateInfoSBean getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(RetDateInfoSBean RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }

    public static class RetDateInfoSBean {
        /**
         * CountNumb : 0
         * List : [{"Tags":"test","CreateDt":"2023-07-30 16:29:47","Content":"文章内容？test 数据库0","Title":"基础引导页内容？  总行+1","ID":"18","ImageUrl":""},{"Tags":"test","CreateDt":"2023-07-30 16:27:40","Content":"文章内容？test 数据库0","Title":"基础引导页内容？  总行+1","ID":"17","ImageUrl":""},{"Tags":"test","CreateDt":"2023-07-30 14:34:59","Content":"文章内容？test 数据库0","Title":"基础引导页内容？  总行+1","ID":"16","ImageUrl":""},{"Tags":"test","CreateDt":"2023-07-30 15:58:52","Content":"文章内容？test 数据库0","Title":"基础引导页内容？  总行+1","ID":"15","ImageUrl":""},{"Tags":"test","CreateDt":"2023-07-30 10:02:30","Content":"文章内容？test 数据库0","Title":"基础引导页内容？  总行+1","ID":"14","ImageUrl":""}]
         */

        private int CountNumb;
        /**
         * Named List to mirror the JSON key; Java still reads List<ListBean> as the type and the
         * bare name List as this field.
         */
        private List<ListBean> List;

        /**
         * In the sample above CountNumb is 0 while List has five entries, so it is not the list
         * size; use getList().size() for that.
         */
        public int getCountNumb() {
            return CountNumb;
        }

        public void setCountNumb(int CountNumb) {
            this.CountNumb = CountNumb;
        }

        /**
         * Null until setList runs; nothing here supplies an empty-list default.
         */
        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * In the sample the items run by ID from 18 down to 14, but CreateDt is not in that order
         * (ID 16 is earlier in the day than ID 15), so the list is not sorted by time.
         */
        public static class ListBean {
            /**
             * Tags : test
             * CreateDt : 2023-07-30 16:29:47
             * Content : 文章内容？test 数据库0
             * Title : 基础引导页内容？  总行+1
             * ID : 18
             * ImageUrl :
             */

            private String Tags;
            private String CreateDt;
            private String Content;
            private String Title;
            /**
             * A String here ("18" in the sample), so a numeric comparison or a match against
             * HelpItemBean's Integer ID needs parsing first.
             */
            private String ID;
            /**
             * An empty string, not null, in the sample when there is no image.
             */
            private String ImageUrl;


            public String getTags() {
                return Tags;
            }

            public void setTags(String Tags) {
                this.Tags = Tags;
            }

            public String getCreateDt() {
                return CreateDt;
            }

            public void setCreateDt(String CreateDt) {
                this.CreateDt = CreateDt;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String ImageUrl) {
                this.ImageUrl = ImageUrl;
            }
        }
    }
}
