/*
 * Says who is rewarded and by whom; sendGift reads it through ReqGiftSend.getReqGiftBean. Because
 * it is Serializable, it can be put into an Android Bundle or Intent extra.
 */
package com.dravovel.xlyt.Api.gift;

import java.io.Serializable;

public class ReqGiftBean implements Serializable {

    /**
     * sendGift sends correlateId and objectType as plain text.
     */
    private String correlateId;
    private String objectType;
    /**
     * rewardObjectId, rewardObjectName, userAnchorId and userId are each encrypted with
     * CryptUtil.aesEncryptParameter before sendGift sends them.
     */
    private String rewardObjectId;
    private String rewardObjectName;
    private String userAnchorId;
    private String userId;

    public String getCorrelateId() {
        return correlateId;
    }

    public void setCorrelateId(String correlateId) {
        this.correlateId = correlateId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getRewardObjectId() {
        return rewardObjectId;
    }

    public void setRewardObjectId(String rewardObjectId) {
        this.rewardObjectId = rewardObjectId;
    }

    public String getRewardObjectName() {
        return rewardObjectName;
    }

    public void setRewardObjectName(String rewardObjectName) {
        this.rewardObjectName = rewardObjectName;
    }

    public String getUserAnchorId() {
        return userAnchorId;
    }

    public void setUserAnchorId(String userAnchorId) {
        this.userAnchorId = userAnchorId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
