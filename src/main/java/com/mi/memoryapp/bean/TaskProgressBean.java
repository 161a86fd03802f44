/*
 * Describes the progress of a single task in a BaseBean subclass. The RetDateInfoS wrapper holds
 * the task's own fields, an optional FatherModel snapshot of a parent entry, and a
 * SpeedOfProgressList of progress rows. Data moves one way, from whoever fills the setters to
 * whoever reads the getters, and no field is derived from another. The parent snapshot repeats
 * most task fields but has no FatherModel or SpeedOfProgressList of its own, so the chain this
 * bean can express is exactly one level deep. Dates and times are kept as strings throughout and
 * are never parsed here.
 */
package com.mi.memoryapp.bean;

import java.util.List;

public class TaskProgressBean extends BaseBean {

    private RetDateInfoSBean RetDateInfoS;

    public RetDateInfoSBean getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(RetDateInfoSBean RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }

    public static class RetDateInfoSBean {

        /**
         * Chainid and ChainName are stored side by side, and nothing checks that the name belongs
         * to the id.
         */
        private int Chainid;
        private String ChainName;
        private String StateStr;
        /**
         * FatherID is a bare int with no tie to FatherModel. FatherModel can be null while
         * FatherID is nonzero, and FatherModel.getID() can differ from FatherID.
         */
        private int FatherID;
        private String Createtime;
        private String ImageList;
        /**
         * Null until set, so readers should check it before calling getters on the parent
         * snapshot.
         */
        private FatherModelBean FatherModel;
        private String Titles;
        private int ID;
        private String ContentS;
        private String Enddt;
        /**
         * State and StateStr are independent copies of the status, and setting one does not update
         * the other.
         */
        private int State;
        /**
         * Startdt and Enddt are plain strings, so any check that one comes before the other must
         * be done by the code that reads them.
         */
        private String Startdt;
        private String ImageUrl;
        /**
         * Holds the caller's list reference as given, not a copy, so outside edits to that list
         * are visible here. It is null until set.
         */
        private List<SpeedOfProgressListBean> SpeedOfProgressList;

        public int getChainid() {
            return Chainid;
        }

        public void setChainid(int Chainid) {
            this.Chainid = Chainid;
        }

        public String getChainName() {
            return ChainName;
        }

        public void setChainName(String ChainName) {
            this.ChainName = ChainName;
        }

        public String getStateStr() {
            return StateStr;
        }

        public void setStateStr(String StateStr) {
            this.StateStr = StateStr;
        }

        public int getFatherID() {
            return FatherID;
        }

        public void setFatherID(int FatherID) {
            this.FatherID = FatherID;
        }

        public String getCreatetime() {
            return Createtime;
        }

        public void setCreatetime(String Createtime) {
            this.Createtime = Createtime;
        }

        public String getImageList() {
            return ImageList;
        }

        public void setImageList(String ImageList) {
            this.ImageList = ImageList;
        }

        public FatherModelBean getFatherModel() {
            return FatherModel;
        }

        public void setFatherModel(FatherModelBean FatherModel) {
            this.FatherModel = FatherModel;
        }

        public String getTitles() {
            return Titles;
        }

        public void setTitles(String Titles) {
            this.Titles = Titles;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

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

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getStartdt() {
            return Startdt;
        }

        public void setStartdt(String Startdt) {
            this.Startdt = Startdt;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public List<SpeedOfProgressListBean> getSpeedOfProgressList() {
            return SpeedOfProgressList;
        }

        public void setSpeedOfProgressList(List<SpeedOfProgressListBean> SpeedOfProgressList) {
            this.SpeedOfProgressList = SpeedOfProgressList;
        }

        /**
         * A parent snapshot with the same kinds of fields as the outer task, except FatherID,
         * FatherModel and SpeedOfProgressList; that is why nesting stops here. Because it is a
         * separate class, an outer RetDateInfoSBean cannot be stored in FatherModel directly, and
         * values must be copied field by field.
         */
        public static class FatherModelBean {

            private String ContentS;
            private String Enddt;
            private int Chainid;
            private String ImageList;
            private String StateStr;
            private String Createtime;
            private String Titles;
            private int ID;
            private String Startdt;
            private int State;
            private String ChainName;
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

            public int getChainid() {
                return Chainid;
            }

            public void setChainid(int Chainid) {
                this.Chainid = Chainid;
            }

            public String getImageList() {
                return ImageList;
            }

            public void setImageList(String ImageList) {
                this.ImageList = ImageList;
            }

            public String getStateStr() {
                return StateStr;
            }

            public void setStateStr(String StateStr) {
                this.StateStr = StateStr;
            }

            public String getCreatetime() {
                return Createtime;
            }

            public void setCreatetime(String Createtime) {
                this.Createtime = Createtime;
            }

            public String getTitles() {
                return Titles;
            }

            public void setTitles(String Titles) {
                this.Titles = Titles;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getStartdt() {
                return Startdt;
            }

            public void setStartdt(String Startdt) {
                this.Startdt = Startdt;
            }

            public int getState() {
                return State;
            }

            public void setState(int State) {
                this.State = State;
            }

            public String getChainName() {
                return ChainName;
            }

            public void setChainName(String ChainName) {
                this.ChainName = ChainName;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String ImageUrl) {
                this.ImageUrl = ImageUrl;
            }
        }

        /**
         * One progress row: titles, a step count, start and end strings, a completion flag, a
         * SpeedName, a UsedDay double and a UsedDayTimeStepNumber string.
         */
        public static class SpeedOfProgressListBean {

            private String Titles;
            /**
             * StepsNum and CompleteState are stored separately, and the bean never marks a row
             * complete based on its steps.
             */
            private int StepsNum;
            private String Enddt;
            /**
             * Its getter uses the is prefix (isCompleteState) instead of get, following the
             * JavaBeans convention for booleans. It defaults to false.
             */
            private boolean CompleteState;
            private String Startdt;
            private String SpeedName;
            /**
             * Held as a string, unlike UsedDay, so a caller must parse it before doing any
             * arithmetic on it.
             */
            private String UsedDayTimeStepNumber;
            /**
             * A double, so fractional values such as 2.5 are kept as given. It defaults to 0.0.
             */
            private double UsedDay;

            public String getTitles() {
                return Titles;
            }

            public void setTitles(String Titles) {
                this.Titles = Titles;
            }

            public int getStepsNum() {
                return StepsNum;
            }

            public void setStepsNum(int StepsNum) {
                this.StepsNum = StepsNum;
            }

            public String getEnddt() {
                return Enddt;
            }

            public void setEnddt(String Enddt) {
                this.Enddt = Enddt;
            }

            public boolean isCompleteState() {
                return CompleteState;
            }

            public void setCompleteState(boolean CompleteState) {
                this.CompleteState = CompleteState;
            }

            public String getStartdt() {
                return Startdt;
            }

            public void setStartdt(String Startdt) {
                this.Startdt = Startdt;
            }

            public String getSpeedName() {
                return SpeedName;
            }

            public void setSpeedName(String SpeedName) {
                this.SpeedName = SpeedName;
            }

            public String getUsedDayTimeStepNumber() {
                return UsedDayTimeStepNumber;
            }

            public void setUsedDayTimeStepNumber(String UsedDayTimeStepNumber) {
                this.UsedDayTimeStepNumber = UsedDayTimeStepNumber;
            }

            public double getUsedDay() {
                return UsedDay;
            }

            public void setUsedDay(double UsedDay) {
                this.UsedDay = UsedDay;
            }
        }
    }
}
