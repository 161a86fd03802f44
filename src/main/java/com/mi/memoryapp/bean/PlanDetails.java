/*
 * Response model for one plan's details: BaseBean status plus a RetDateInfoS object that describes
 * the plan, with an optional FatherModel holding its parent plan. The parent is typed as
 * FatherModelBean, which has no FatherID or FatherModel of its own, so only one level of parents
 * can be carried. Fields missing from a response keep Java defaults: 0 for the ints and null for
 * the Strings and FatherModel.
 */
package com.mi.memoryapp.bean;

public class PlanDetails extends BaseBean {

    /**
     * Null when the response has no RetDateInfoS; check it before reaching into the plan.
     */
    private RetDateInfoSBean RetDateInfoS;

    public RetDateInfoSBean getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(RetDateInfoSBean RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }

    public static class RetDateInfoSBean {
        /**
         * Enddt :
         * ImageList :
         * ChainName :
         * StateStr : 等待审核
         * ImageUrl :
         * ID : 6
         * Titles : 关于实现车辆故障提交维修申请功能的需求说明
         * ContentS :
         */

        private String Createtime;
        /**
         * Enddt and Startdt are plain Strings; nothing here parses or orders them, and Enddt is
         * empty in the sample above.
         */
        private String Enddt;
        /**
         * One String, not a list, and empty in the sample.
         */
        private String ImageList;
        /**
         * Display name that goes with the numeric Chainid below; the sample shows an empty name.
         */
        private String ChainName;
        private String StateStr;
        /**
         * Numeric state next to the StateStr label, which is 等待审核 (awaiting review) in the sample.
         * State itself is not in the sample, so a response like that leaves it at 0.
         */
        private int State;
        private int Chainid;
        private String ImageUrl;
        /**
         * ID 6 in the sample; it is an int here, unlike the String IDs of HelpListBean items.
         */
        private int ID;
        private String Titles;
        private String ContentS;
        /**
         * Missing from the sample, so it reads 0 when the key is absent; FatherModel below holds
         * the full parent record.
         */
        private int FatherID;
        /**
         * Null when the response has no parent object, so check it before reading parent fields.
         */
        private FatherModelBean FatherModel;

        /**
         * Declared apart from the other fields and missing from the sample, so it stays null
         * unless the response sends it.
         */
        private String Startdt;

        public String getStartdt() {
            return Startdt;
        }

        public void setStartdt(String startdt) {
            Startdt = startdt;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }

        public int getChainid() {
            return Chainid;
        }

        public void setChainid(int chainid) {
            Chainid = chainid;
        }

        public String getCreatetime() {
            return Createtime;
        }

        public void setCreatetime(String createtime) {
            Createtime = createtime;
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

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTitles() {
            return Titles;
        }

        public void setTitles(String Titles) {
            this.Titles = Titles;
        }

        public String getContentS() {
            return ContentS;
        }

        public void setContentS(String ContentS) {
            this.ContentS = ContentS;
        }

        public int getFatherID() {
            return FatherID;
        }

        public void setFatherID(int fatherID) {
            FatherID = fatherID;
        }

        public FatherModelBean getFatherModel() {
            return FatherModel;
        }

        public void setFatherModel(FatherModelBean fatherModel) {
            FatherModel = fatherModel;
        }

        // 上级计划，字段与本计划相同
        public static class FatherModelBean {
            /**
             * Lacks FatherID and FatherModel, so the parent's own parent is not mapped even if the
             * server sends one.
             */
            private String Createtime;
            private String Enddt;
            private String ImageList;
            private String ChainName;
            private String StateStr;
            /**
             * Same State and StateStr pairing as the outer plan; they default to 0 and null when
             * the parent omits them.
             */
            private int State;
            private int Chainid;
            private String ImageUrl;
            private int ID;
            private String Titles;
            /**
             * The getters share the outer bean's names, but there is no common type, so code that
             * shows a plan cannot take a FatherModelBean without its own overload.
             */
            private String ContentS;

            private String Startdt;

            public String getStartdt() {
                return Startdt;
            }

            public void setStartdt(String startdt) {
                Startdt = startdt;
            }

            public int getState() {
                return State;
            }

            public void setState(int state) {
                State = state;
            }

            public int getChainid() {
                return Chainid;
            }

            public void setChainid(int chainid) {
                Chainid = chainid;
            }

            public String getCreatetime() {
                return Createtime;
            }

            public void setCreatetime(String createtime) {
                Createtime = createtime;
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

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String ImageUrl) {
                this.ImageUrl = ImageUrl;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getTitles() {
                return Titles;
            }

            public void setTitles(String Titles) {
                this.Titles = Titles;
            }

            public String getContentS() {
                return ContentS;
            }

            public void setContentS(String ContentS) {
                this.ContentS = ContentS;
            }
        }
    }
}
