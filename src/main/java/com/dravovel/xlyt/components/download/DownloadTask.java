/*
 * Holds one queued song as plain fields: its song metadata, a state code and three byte counters.
 * The database helper copies each field to and from a column of the same name.
 */
package com.dravovel.xlyt.components.download;

/**
 * One song in the download queue. state: 1 downloading, 2 waiting, 3 paused, 4 complete, 5 failed.
 * Sizes are in bytes; breakSize is the offset a paused download resumes from.
 */
public class DownloadTask {
    /**
     * Key for the database row. The helper's update and delete match on it, and the table's UNIQUE
     * column enforces it, so two tasks with equal songId map to the same row.
     */
    private String songId;
    private String name;
    private String playUrl;
    private String picUrl;
    private String columnId;
    private String columnName;
    /**
     * A new task starts in state 2, waiting, until something sets another state code.
     */
    private int state = 2;
    private long totalSize;
    /**
     * Bytes received so far, out of totalSize. toString prints them as progress/total, for example
     * 512/2048.
     */
    private long progressSize;
    private long breakSize;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getProgressSize() {
        return progressSize;
    }

    public void setProgressSize(long progressSize) {
        this.progressSize = progressSize;
    }

    public long getBreakSize() {
        return breakSize;
    }

    public void setBreakSize(long breakSize) {
        this.breakSize = breakSize;
    }

    @Override
    public String toString() {
        // Leaves out picUrl, columnId and columnName, so two tasks that differ only in those
        // fields print the same.
        return "DownloadTask{songId=" + songId + ", name=" + name + ", playUrl=" + playUrl + ", state=" + state
                + ", progress=" + progressSize + "/" + totalSize + ", break=" + breakSize + "}";
    }
}
