/*
 * A mutable holder, not a BaseBean reply, for the receiving anchor's id and name. Both start null
 * until set.
 */
package com.dravovel.xlyt.Api.gift;

/**
 * The anchor a gift goes to.
 */
public class ReqGiftAnchorBean {

    private String anchorId;
    private String anchorName;

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }
}
