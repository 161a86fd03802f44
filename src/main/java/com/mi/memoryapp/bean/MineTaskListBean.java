/*
 * Response model for a task list: BaseBean status wrapping RetDateInfoS, which carries a CountNumb
 * and a List of ListBean tasks. Each task pairs a numeric State with its display label StateStr,
 * and has separate creation and end time strings in different formats.
 */
package com.mi.memoryapp.bean;

import java.util.List;

public class MineTaskListBean extends BaseBean {

    private RetDateInfoSBean RetDateInfoS;

    public RetDateInfoSBean getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(RetDateInfoSBean RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }

    public static class RetDateInfoSBean {

        /**
         * Sent by the server alongside List; nothing here checks that it matches the list length.
         */
        private int CountNumb;
        /**
         * Named List after the JSON key; the type List<ListBean> still resolves to java.util.List.
         */
        private List<ListBean> List;

        public int getCountNumb() {
            return CountNumb;
        }

        public void setCountNumb(int CountNumb) {
            this.CountNumb = CountNumb;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One task row; unlike HelpListBean items, ID here is an int.
         */
        public static class ListBean {
            /**
             * ContentS :
             * Enddt : 2023-06-27
             * ImageList :
             * CreateDt : 2023-06-24 15:15
             * Name :
             * StateStr : 完成
             * ID : 17
             * State : 3
             * ImageUrl :
             */

            private String ContentS;
            /**
             * Holds only year-month-day, while CreateDt also carries hours and minutes, so the two
             * need different parse patterns.
             */
            private String Enddt;
            /**
             * A single String, not a list, and empty in the sample; splitting it into separate
             * images is left to the caller.
             */
            private String ImageList;
            private String CreateDt;
            private String Name;
            private String StateStr;
            private int ID;
            /**
             * In the sample, State 3 comes with the StateStr label 完成 (done). The two are separate
             * fields filled from the response, and nothing here keeps them consistent.
             */
            private int State;
            private String ImageUrl;

            public String getContentS() {
                return ContentS;
            }

            public void setContentS(String ContentS) {
                this.ContentS = ContentS;
            }

            public String getEnddt() {
                return Enddt;
            }

            public void setEnddt(String Enddt) {
                this.Enddt = Enddt;
            }

            public String getImageList() {
                return ImageList;
            }

            public void setImageList(String ImageList) {
                this.ImageList = ImageList;
            }

            public String getCreateDt() {
                return CreateDt;
            }

            public void setCreateDt(String CreateDt) {
                this.CreateDt = CreateDt;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getStateStr() {
                return StateStr;
            }

            public void setStateStr(String StateStr) {
                this.StateStr = StateStr;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getState() {
                return State;
            }

            public void setState(int State) {
                this.State = State;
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
