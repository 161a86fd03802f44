/*
 * Response model for a row of plan dates: RetDateInfoS is a List of day entries, not a wrapper
 * object. Each entry has a yy-MM-dd DataStr, an upper-case English weekday name, and Select and
 * IsTaday flags. In the sample only the first day has both flags set.
 */
package com.mi.memoryapp.bean;

import java.util.List;

public class PlanDateListBean extends BaseBean {

    /**
     * RetDateInfoS : [{"DataStr":"23-07-10","DataWeek":"MONDAY","Select":true,"IsTaday":true,"Month":"07","Year":"23","Day":10},{"DataStr":"23-07-11","DataWeek":"TUESDAY","Select":false,"IsTaday":false,"Month":"07","Year":"23","Day":11},{"DataStr":"23-07-12","DataWeek":"WEDNESDAY","Select":false,"IsTaday":false,"Month":"07","Year":"23","Day":12},{"DataStr":"23-07-13","DataWeek":"THURSDAY","Select":false,"IsTaday":false,"Month":"07","Year":"23","Day":13},{"DataStr":"23-07-14","DataWeek":"FRIDAY","Select":false,"IsTaday":false,"Month":"07","Year":"23","Day":14}]
     */

    private List<RetDateInfoSBean> RetDateInfoS;

    public List<RetDateInfoSBean> getRetDateInfoS() {
        return RetDateInfoS;
    }

    public void setRetDateInfoS(List<RetDateInfoSBean> RetDateInfoS) {
        this.RetDateInfoS = RetDateInfoS;
    }

    /**
     * The sample also sends Month, Year and Day, which have no fields here and are not kept.
     */
    public static class RetDateInfoSBean {
        /**
         * DataStr : 23-07-10
         * DataWeek : MONDAY
         * Select : true
         * IsTaday : true
         * Month : 07
         * Year : 23
         * Day : 10
         */

        private String DataStr;
        private String DataWeek;
        /**
         * Can be changed through setSelect, so the selected entry can move without a new response.
         */
        private boolean Select;
        private boolean IsTaday;

        public boolean isSelect() {
            return Select;
        }

        public void setSelect(boolean select) {
            Select = select;
        }

        /**
         * isTaday/setTaday and isIsTaday/setIsTaday all read and write the same IsTaday field, so
         * either pair gives the same result.
         */
        public boolean isTaday() {
            return IsTaday;
        }

        public void setTaday(boolean taday) {
            IsTaday = taday;
        }

        public String getDataWeek() {
            return DataWeek;
        }

        public void setDataWeek(String DataWeek) {
            this.DataWeek = DataWeek;
        }

        public boolean isIsTaday() {
            return IsTaday;
        }

        public void setIsTaday(boolean IsTaday) {
            this.IsTaday = IsTaday;
        }

        public String getDataStr() {
            return DataStr;
        }

        public void setDataStr(String DataStr) {
            this.DataStr = DataStr;
        }
    }
}
