/*
 * Holds the decoded reply for one anchor's page. Everything sits in the single entity object. That
 * object gathers the anchor's identity, the broadcast it belongs to, the follow state with an icon
 * for each state, fan figures and display images.
 */
package com.dravovel.xlyt.Api.anchor.bean;

import com.solvitor.sdk.net.BaseBean;

/**
 * An anchor's page. broadcastModel "2" live; switchStatus "1" rewards on; isFollow 1 followed.
 */
public class AnchorInfo extends BaseBean {

    /**
     * Callers reach every field through this object.
     */
    private AnchorEntity entity;

    public AnchorEntity getEntity() {
        return entity;
    }

    public static class AnchorEntity {

        private String anchorpersonId;
        private String anchorpersonName;
        private String anchorpersonPic;
        private String broadcastId;
        private String broadcastName;
        /**
         * Compared as text, so callers match it against the string "2", not a number.
         */
        private String broadcastModel;
        /**
         * Also a string flag, so it is checked by text comparison.
         */
        private String switchStatus;
        /**
         * ifHasLive and isFollow are ints, unlike the two string flags above, and both read 0 when
         * unset.
         */
        private int ifHasLive;
        private int isFollow;
        /**
         * focusIcon and unfocusIcon are the two images for the follow button. A follow or unfollow
         * reply (AnchorFollowBean) carries only a focusIcon.
         */
        private String focusIcon;
        private String unfocusIcon;
        /**
         * An int count. fansNickName beside it is a separate display string.
         */
        private int fansNum;
        private String fansNickName;
        private String bgUrl;
        private String levelIcon;

        public String getAnchorpersonId() {
            return anchorpersonId;
        }

        public String getAnchorpersonName() {
            return anchorpersonName;
        }

        public String getAnchorpersonPic() {
            return anchorpersonPic;
        }

        public String getBroadcastId() {
            return broadcastId;
        }

        public String getBroadcastName() {
            return broadcastName;
        }

        public String getBroadcastModel() {
            return broadcastModel;
        }

        public String getSwitchStatus() {
            return switchStatus;
        }

        public int getIfHasLive() {
            return ifHasLive;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public String getFocusIcon() {
            return focusIcon;
        }

        public String getUnfocusIcon() {
            return unfocusIcon;
        }

        public int getFansNum() {
            return fansNum;
        }

        public String getFansNickName() {
            return fansNickName;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public String getLevelIcon() {
            return levelIcon;
        }
    }
}
