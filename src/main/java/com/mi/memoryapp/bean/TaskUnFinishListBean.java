/*
 * Holds unfinished-task records. A RetDateInfoS wrapper pairs a CountNumb total with a List of
 * ListBean items. Their fields match the task-plan list items: content, end and creation date
 * strings, image fields, a name, an ID, and a numeric plus a textual state. Nothing here filters
 * entries by State, so the list holds whatever items were set.
 */
package com.mi.memoryapp.bean;

import java.util.List;

public class TaskUnFinishListBean extends BaseBean {

    private RetDateInfoSBean RetDateInfoS;

    public RetDateInfoSBean getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(RetDateInfoSBean RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }

    public static class RetDateInfoSBean {

        /**
         * May differ from List.size(), because the two are set through separate setters and never
         * compared.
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

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * A distinct nested type. Its fields mirror TaskPlanListBean's ListBean, but instances of
         * the two are not interchangeable.
         */
        public static class ListBean {

            private String ContentS;
            /**
             * End and creation dates are strings with no enforced format, and nothing here
             * compares them.
             */
            private String Enddt;
            private String ImageList;
            private String CreateDt;
            private String Name;
            private String StateStr;
            private int ID;
            /**
             * Defaults to 0 when unset, while StateStr stays null; the two are never reconciled.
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
