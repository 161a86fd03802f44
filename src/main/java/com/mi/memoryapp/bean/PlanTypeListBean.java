/*
 * Holds plan-type records in a BaseBean subclass. The outer object carries one RetDateInfoS
 * wrapper, which pairs a CountNumb total with a List of ListBean items. Each item also implements
 * MiListInterface, so it can be passed to code that works through that interface, and supplies its
 * Name as the text to show. Nothing here computes or validates anything. Each getter returns the
 * field as last set, and unset fields keep Java defaults: 0 for ints, null for strings and for the
 * list.
 */
package com.mi.memoryapp.bean;

import com.mi.dialog.inter.MiListInterface;

import java.util.List;

public class PlanTypeListBean extends BaseBean {

    private RetDateInfoSBean RetDateInfoS;

    public RetDateInfoSBean getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(RetDateInfoSBean RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }

    public static class RetDateInfoSBean {

        /**
         * CountNumb is stored separately from List, and nothing here keeps it equal to
         * List.size(). A count of 40 with a 10-item list is a valid state.
         */
        private int CountNumb;
        /**
         * A field named List does not hide the java.util.List type, because Java resolves type
         * names and variable names separately.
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
            // Stores the caller's list reference itself, so later changes to that list show
            // through getList.
            this.List = List;
        }

        public static class ListBean implements MiListInterface {

            private int Companyid;
            private String CreateDt;
            private int StepsNum;
            private int Jiaoseid;
            private int ID;
            private int Departid;
            private String Name;

            public int getCompanyid() {
                return Companyid;
            }

            public void setCompanyid(int Companyid) {
                this.Companyid = Companyid;
            }

            public String getCreateDt() {
                return CreateDt;
            }

            public void setCreateDt(String CreateDt) {
                this.CreateDt = CreateDt;
            }

            public int getStepsNum() {
                return StepsNum;
            }

            public void setStepsNum(int StepsNum) {
                this.StepsNum = StepsNum;
            }

            public int getJiaoseid() {
                return Jiaoseid;
            }

            public void setJiaoseid(int Jiaoseid) {
                this.Jiaoseid = Jiaoseid;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getDepartid() {
                return Departid;
            }

            public void setDepartid(int Departid) {
                this.Departid = Departid;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            @Override
            public String getMiDialogShowData() {
                return Name;
            }

            @Override
            public boolean getMiDialogFlag() {
                return false;
            }

            @Override
            public void setMiDialogFlag(boolean flag) {

            }
        }
    }
}
