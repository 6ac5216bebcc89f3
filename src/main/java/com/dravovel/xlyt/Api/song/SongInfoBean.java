/*
 * Wraps one song in songInfo. The inner SongInfo is Serializable so it can be passed on, though
 * the outer bean is not. Counts and yes/no flags are ints, while the duration and ids are Strings.
 */
package com.dravovel.xlyt.Api.song;

import com.solvitor.sdk.net.BaseBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A song with its state for the user: isCollect/isPraise 1 yes.
 */
public class SongInfoBean extends BaseBean {

    private SongInfo songInfo;

    public SongInfo getSongInfo() {
        return songInfo;
    }

    /**
     * Serializable, and its anchor list elements are too; serializing also needs the runtime List
     * to be Serializable, as ArrayList is.
     */
    public static class SongInfo implements Serializable {

        private String id;
        private String name;
        private String playUrl;
        private String logoUrl;
        private String columnId;
        private String columnName;
        /**
         * Text, matching the String duration that SongDao.uploadSongDuration takes.
         */
        private String duration;
        private int replyNum;
        private int listenNum;
        /**
         * An int flag, read like isCollect and isPraise.
         */
        private int ifDownload;
        private int isCollect;
        private int isPraise;
        /**
         * Count as an int, separate from the isPraise flag for this user.
         */
        private int praiseCount;
        /**
         * Uses the shared AnchorpersonListEntity type, as programme entries do.
         */
        private List<AnchorpersonListEntity> anchorpersonList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getColumnId() {
            return columnId;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getDuration() {
            return duration;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public int getListenNum() {
            return listenNum;
        }

        public int getIfDownload() {
            return ifDownload;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public List<AnchorpersonListEntity> getAnchorpersonList() {
            return anchorpersonList;
        }
    }
}
