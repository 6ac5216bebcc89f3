/*
 * Reply of AccountApi.getIntegralList: three balance figures as Strings plus one page of Integral
 * records.
 */
package com.dravovel.xlyt.Api.User.account;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * Points balance and points records; Integral.id is the paging cursor.
 */
public class IntegralListBean extends BaseBean {

    /**
     * The totals are Strings, so sums or comparisons need parsing first.
     */
    private String totalIntegral;
    private String incomeIntegral;
    private String spendIntegral;
    private List<Integral> integralList;

    public String getTotalIntegral() {
        return totalIntegral;
    }

    public String getIncomeIntegral() {
        return incomeIntegral;
    }

    public String getSpendIntegral() {
        return spendIntegral;
    }

    public List<Integral> getIntegralList() {
        return integralList;
    }

    public static class Integral {

        /**
         * The last entry's id goes back as fId in getIntegralList to fetch the records after it.
         */
        private String id;
        private String integralContent;
        private String createTime;
        /**
         * The points of one record, also held as a String.
         */
        private String integral;

        public String getId() {
            return id;
        }

        public String getIntegralContent() {
            return integralContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
