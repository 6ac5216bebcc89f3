package com.dravovel.xlyt.components.download;

/**
 * Posted when one download task finishes or is deleted.
 */
public class TaskChangeEvent {
    private DownloadTask task;

    public DownloadTask getTask() {
        return task;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }
}
