/*
 * Holds a decoded list of reward givers. Each ConBean pairs a user name with the points that user
 * gave, as an int.
 */
package com.dravovel.xlyt.Api.gift;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * The users who gave an anchor points, most first.
 */
public class RewardFansBean extends BaseBean {

    private List<ConBean> con;

    public List<ConBean> getCon() {
        return con;
    }

    public static class ConBean {
        private String userName;
        /**
         * An int that reads 0 when the reply leaves it unset.
         */
        private int integral;

        public String getUserName() {
            return userName;
        }

        public int getIntegral() {
            return integral;
        }
    }
}
