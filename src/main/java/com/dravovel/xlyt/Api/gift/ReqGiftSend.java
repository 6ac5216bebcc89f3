/*
 * Groups the three parts of a gift send: the chosen gift, the request details in ReqGiftBean and
 * the receiving anchor. All three start null and are filled only through the setters, so each must
 * be set before the object is used.
 */
package com.dravovel.xlyt.Api.gift;

/**
 * What sendGift sends.
 */
public class ReqGiftSend {

    private GiftBean giftInfo;
    private ReqGiftBean reqGiftBean;
    private ReqGiftAnchorBean anchorBean;

    public GiftBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    public ReqGiftBean getReqGiftBean() {
        return reqGiftBean;
    }

    public void setReqGiftBean(ReqGiftBean reqGiftBean) {
        this.reqGiftBean = reqGiftBean;
    }

    public ReqGiftAnchorBean getAnchorBean() {
        return anchorBean;
    }

    public void setAnchorBean(ReqGiftAnchorBean anchorBean) {
        this.anchorBean = anchorBean;
    }
}
