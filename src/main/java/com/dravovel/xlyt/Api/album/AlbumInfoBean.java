/*
 * Reply of AlbumApi.getAlbumInfo: album header fields, the anchors in anchorpersonList and the
 * songs in con. At album level only collect and con have setters, so the local copy can record a
 * favourite change or a replaced song list. Every song field has a setter.
 */
package com.dravovel.xlyt.Api.album;

import com.solvitor.sdk.net.BaseBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;

import java.io.Serializable;
import java.util.List;

/**
 * An album with its songs. collect 1: in the user's favourites. duration is "mm:ss".
 */
public class AlbumInfoBean extends BaseBean {

    private String columnId;
    private String columnName;
    private String descriptions;
    private String logoUrl;
    private String providerName;
    /**
     * providerCode arrives here as an int although AlbumApi sends it as a String, so convert it
     * with String.valueOf when reusing it in a request.
     */
    private int providerCode;
    /**
     * count is its own field from the reply, not derived from con.
     */
    private int count;
    private int listenNum;
    /**
     * An int, so the favourite test is collect == 1; setCollect changes the local flag without a
     * new request.
     */
    private int collect;
    private List<AnchorpersonListEntity> anchorpersonList;
    private List<AlbumSongInfo> con;

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getProviderName() {
        return providerName;
    }

    public int getProviderCode() {
        return providerCode;
    }

    public int getCount() {
        return count;
    }

    public int getListenNum() {
        return listenNum;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public List<AnchorpersonListEntity> getAnchorpersonList() {
        return anchorpersonList;
    }

    public List<AlbumSongInfo> getCon() {
        return con;
    }

    /**
     * setCon replaces the list reference, and nothing here merges pages.
     */
    public void setCon(List<AlbumSongInfo> con) {
        this.con = con;
    }

    /**
     * Serializable, so a song can be written with Java serialization.
     */
    public static class AlbumSongInfo implements Serializable {

        private String id;
        private String name;
        private String playUrl;
        private String logoUrl;
        private String artist;
        private String providerName;
        /**
         * A "mm:ss" String; to get seconds, parse both parts, e.g. "03:25" gives 3 * 60 + 25 =
         * 205.
         */
        private String duration;
        /**
         * replyNum and listenNum are ints with setters, so the counts for a song can be changed
         * locally.
         */
        private int replyNum;
        private int listenNum;
        private int ifDownload;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getArtist() {
            return artist;
        }

        public void setArtist(String artist) {
            this.artist = artist;
        }

        public String getProviderName() {
            return providerName;
        }

        public void setProviderName(String providerName) {
            this.providerName = providerName;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public void setReplyNum(int replyNum) {
            this.replyNum = replyNum;
        }

        public int getListenNum() {
            return listenNum;
        }

        public void setListenNum(int listenNum) {
            this.listenNum = listenNum;
        }

        public int getIfDownload() {
            return ifDownload;
        }

        public void setIfDownload(int ifDownload) {
            this.ifDownload = ifDownload;
        }
    }
}
