package com.dravovel.xlyt.Api.User.account;

/**
 * A reward record; tradeId is the paging cursor.
 */
public class RewardRecordBean {

    private String tradeId;

    public String getTradeId() {
        return tradeId;
    }
}
