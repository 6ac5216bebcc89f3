/*
 * Reply type of sendGift: the BaseBean fields plus totalIntegral, orderInfo and punishNum.
 */
package com.dravovel.xlyt.Api.gift;

import com.solvitor.sdk.net.BaseBean;

public class GiftResultBean extends BaseBean {
    private String totalIntegral;
    private String orderInfo;
    /**
     * Being an int, it reads 0 until a value is set.
     */
    private int punishNum;

    public int getPunishNum() {
        return punishNum;
    }

    public void setPunishNum(int punishNum) {
        this.punishNum = punishNum;
    }


    public String getTotalIntegral() {
        return totalIntegral;
    }

    public void setTotalIntegral(String totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
