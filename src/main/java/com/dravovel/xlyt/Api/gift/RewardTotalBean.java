/*
 * Holds reward balances twice over: con carries the overall total per money type, and each anchor
 * entry carries its own list in the same ConBean shape. Code that sums or shows balances can
 * therefore treat both lists with one routine.
 */
package com.dravovel.xlyt.Api.gift;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * Reward totals by money type ("JF", "RMB", "FJF"), overall and per anchor.
 */
public class RewardTotalBean extends BaseBean {

    private List<ConBean> con;
    private List<AnchorAccountListBean> anchorAccountList;

    public List<ConBean> getCon() {
        return con;
    }

    public List<AnchorAccountListBean> getAnchorAccountList() {
        return anchorAccountList;
    }

    /**
     * One row per money type; the same type serves the overall list and each anchor's
     * anchorAccountPo.
     */
    public static class ConBean {

        private String moneyType;
        private String moneyName;
        /**
         * Kept as text, so it must be parsed before any arithmetic.
         */
        private String balance;

        public String getMoneyType() {
            return moneyType;
        }

        public String getMoneyName() {
            return moneyName;
        }

        public String getBalance() {
            return balance;
        }
    }

    public static class AnchorAccountListBean {

        private String anchorName;
        private String anchorImg;
        /**
         * Uses the outer ConBean type, so an anchor's rows read exactly like the overall totals.
         */
        private List<ConBean> anchorAccountPo;

        public String getAnchorName() {
            return anchorName;
        }

        public String getAnchorImg() {
            return anchorImg;
        }

        public List<ConBean> getAnchorAccountPo() {
            return anchorAccountPo;
        }
    }
}
