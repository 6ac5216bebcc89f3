package com.dravovel.xlyt.components.download;

import java.util.List;

/**
 * Posted on every change of the download queue, with the service's list.
 */
public class DownloadEvent {
    private List<DownloadTask> downloadTasks;

    public List<DownloadTask> getDownloadTasks() {
        return downloadTasks;
    }

    public void setDownloadTasks(List<DownloadTask> downloadTasks) {
        this.downloadTasks = downloadTasks;
    }
}
