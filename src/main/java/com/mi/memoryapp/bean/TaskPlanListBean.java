/*
 * Holds task-plan records. A RetDateInfoS wrapper pairs a CountNumb total with a List of ListBean
 * items. Each item carries text content, end and creation dates, image fields, a name, and both a
 * numeric and a textual state. Dates stay as strings and are never parsed or compared here. The
 * class has no behaviour beyond getters and setters, so any meaning given to these values comes
 * from the code that reads them.
 */
package com.mi.memoryapp.bean;

import java.util.List;

public class TaskPlanListBean extends BaseBean {

    private RetDateInfoSBean RetDateInfoS;

    public RetDateInfoSBean getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(RetDateInfoSBean RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }

    public static class RetDateInfoSBean {

        /**
         * This is not derived from List, so callers must not assume CountNumb equals List.size().
         */
        private int CountNumb;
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

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getList.
         */
        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Has the same field set as TaskUnFinishListBean's ListBean but is a distinct type. A list
         * of one cannot be assigned to the other without copying.
         */
        public static class ListBean {

            private String ContentS;
            private String Enddt;
            private String ImageList;
            private String CreateDt;
            private String Name;
            /**
             * StateStr and State are set separately, and nothing keeps the text consistent with
             * the int. State defaults to 0 when unset.
             */
            private String StateStr;
            private int ID;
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
