/*
 * A plain mutable play-history row. Unlike the reply beans it does not extend BaseBean, and every
 * field has a getter and setter. All values, including the date, are Strings.
 */
package com.dravovel.xlyt.Api.record;

/**
 * A play-history row; date is milliseconds as text.
 */
public class RecordBean {

    /**
     * Identifies the history row itself, separate from the played item's columnId.
     */
    private String recordId;
    private String name;
    private String playUrl;
    private String picUrl;
    private String describe;
    private String columnId;
    private String columnName;
    /**
     * Stored with the record so the item can be looked up again, as SongDao.getSongInfo takes a
     * provider code.
     */
    private String providerCode;
    /**
     * Parse with Long.parseLong before sorting or comparing: as text, "900" sorts after "1000",
     * though 900 is smaller.
     */
    private String date;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
