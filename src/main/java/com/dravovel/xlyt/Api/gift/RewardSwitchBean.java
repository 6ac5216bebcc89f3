/*
 * Read-only holder of the reward and red-packet switch strings and their icon addresses, exposed
 * through getters only.
 */
package com.dravovel.xlyt.Api.gift;

import com.solvitor.sdk.net.BaseBean;

/**
 * Reward and red-packet switches ("1" on) and their icons.
 */
public class RewardSwitchBean extends BaseBean {

    private String switchStatus;
    private String rewardIcon;
    private String getRedGiftBag;
    private String redGiftBagIcon;
    private String getRedGiftBagIcon;

    public String getSwitchStatus() {
        return switchStatus;
    }

    public String getRewardIcon() {
        return rewardIcon;
    }

    public String getGetRedGiftBag() {
        return getRedGiftBag;
    }

    /**
     * getRedGiftBagIcon() returns the redGiftBagIcon field, not the field named getRedGiftBagIcon;
     * that one is read through getGetRedGiftBagIcon().
     */
    public String getRedGiftBagIcon() {
        return redGiftBagIcon;
    }

    public String getGetRedGiftBagIcon() {
        return getRedGiftBagIcon;
    }
}
