/*
 * Holds a decoded gift list together with what paying for a gift needs: the gifts in con, the
 * display name for points, the balance, and punishNum.
 */
package com.dravovel.xlyt.Api.gift;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * Gifts with the user's points balance; punishNum -1 is unlimited.
 */
public class GiftListBean extends BaseBean {

    private List<GiftBean> con;
    private String integralAlias;
    /**
     * The balance is kept as a string, not a number.
     */
    private String integralBalance;
    private int punishNum;

    public List<GiftBean> getCon() {
        return con;
    }

    public String getIntegralAlias() {
        return integralAlias;
    }

    public String getIntegralBalance() {
        return integralBalance;
    }

    /**
     * integralBalance and punishNum are writable, unlike con and integralAlias, so their held
     * values can be replaced after decoding.
     */
    public void setIntegralBalance(String integralBalance) {
        this.integralBalance = integralBalance;
    }

    public int getPunishNum() {
        return punishNum;
    }

    public void setPunishNum(int punishNum) {
        this.punishNum = punishNum;
    }
}
