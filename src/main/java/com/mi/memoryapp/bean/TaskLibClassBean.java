/*
 * Holds task-library class entries, each with a Title, an OrderS value and an ID. Unlike the
 * sibling beans, RetDateInfoS here is the list itself, with no CountNumb wrapper around it.
 */
package com.mi.memoryapp.bean;

import java.util.List;

public class TaskLibClassBean extends BaseBean {

    private List<RetDateInfoSBean> RetDateInfoS;

    public List<RetDateInfoSBean> getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(List<RetDateInfoSBean> RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }

    public static class RetDateInfoSBean {

        private String Title;
        /**
         * OrderS is only stored; this class never sorts the list by it.
         */
        private int OrderS;
        private int ID;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getOrderS() {
            return OrderS;
        }

        public void setOrderS(int OrderS) {
            this.OrderS = OrderS;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }
    }
}
