/*
 * Holds task-plan record entries. The RetDateInfoS wrapper pairs a CountNumb total with a List of
 * ListBean items. Each item links to a plan through PlanID and also has its own ID, a Name and a
 * creation date string.
 */
package com.mi.memoryapp.bean;

import java.util.List;

public class TaskPlanRecordListBean extends BaseBean {

    private RetDateInfoSBean RetDateInfoS;

    public RetDateInfoSBean getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(RetDateInfoSBean RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }

    public static class RetDateInfoSBean {

        /**
         * Kept apart from List, so it may differ from the number of items actually held.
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

        public static class ListBean {

            /**
             * PlanID and ID are separate ints, both 0 until set. The bean does not check that
             * PlanID refers to an existing plan.
             */
            private int PlanID;
            private String Name;
            private int ID;
            private String CreateDt;

            public int getPlanID() {
                return PlanID;
            }

            public void setPlanID(int PlanID) {
                this.PlanID = PlanID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getCreateDt() {
                return CreateDt;
            }

            public void setCreateDt(String CreateDt) {
                this.CreateDt = CreateDt;
            }
        }
    }
}
