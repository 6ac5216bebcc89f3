/*
 * Holds one present as plain strings; sendGift reads it through ReqGiftSend.getGiftInfo when it
 * builds the reward request.
 */
package com.dravovel.xlyt.Api.gift;

public class GiftBean {

    /**
     * sendGift encrypts presentCost and presentId before sending, while presentIcon, presentName
     * and presentType go as plain text.
     */
    private String presentCost;
    private String presentIcon;
    private String presentId;
    private String presentName;
    private String presentType;
    /**
     * presentUnit, moneyName and presentDes are not read by sendGift.
     */
    private String presentUnit;
    private String moneyName;
    private String presentDes;
    /**
     * The count is kept as text and sent unchanged as presentNum; if it is null, sendGift sends
     * the text "null".
     */
    private String num;

    public String getPresentDes() {
        return presentDes;
    }

    public void setPresentDes(String presentDes) {
        this.presentDes = presentDes;
    }

    public String getPresentCost() {
        return presentCost;
    }

    public void setPresentCost(String presentCost) {
        this.presentCost = presentCost;
    }

    public String getPresentIcon() {
        return presentIcon;
    }

    public void setPresentIcon(String presentIcon) {
        this.presentIcon = presentIcon;
    }

    public String getPresentId() {
        return presentId;
    }

    public void setPresentId(String presentId) {
        this.presentId = presentId;
    }

    public String getPresentName() {
        return presentName;
    }

    public void setPresentName(String presentName) {
        this.presentName = presentName;
    }

    public String getPresentType() {
        return presentType;
    }

    public void setPresentType(String presentType) {
        this.presentType = presentType;
    }

    public String getPresentUnit() {
        return presentUnit;
    }

    public void setPresentUnit(String presentUnit) {
        this.presentUnit = presentUnit;
    }

    public String getMoneyName() {
        return moneyName;
    }

    public void setMoneyName(String moneyName) {
        this.moneyName = moneyName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
