/*
 * Lists finished downloads for the player. It takes the task list from DownloadService when the
 * service exists and draws each row with AlbumAdapter.row, marking the row whose play URL matches
 * the current song.
 */
package com.dravovel.xlyt.module.play;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dravovel.xlyt.components.download.DownloadService;
import com.dravovel.xlyt.components.download.DownloadTask;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.single.AlbumAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded songs, in the order of DownloadService.getCompleteTasks(), which MyPlayer.mPlayLocal
 * indexes.
 */
public class LocalSongAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stays an empty list when the service instance is null, so the adapter then shows no rows
     * instead of failing.
     */
    private List<DownloadTask> list = new ArrayList<>();

    public LocalSongAdapter(Context context) {
        this.context = context;
        if (DownloadService.mInstance != null) {
            // Fetched once, at construction; getCount and getView read this same reference
            // afterwards.
            list = DownloadService.mInstance.getCompleteTasks();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadTask task = list.get(position);
        // A row counts as playing when its play URL equals curSong's; with no current song, no row
        // is marked.
        boolean playing = Constants.curSong != null && task.getPlayUrl().equals(Constants.curSong.getPlayUrl());
        return AlbumAdapter.row(context, convertView, task.getName(), task.getColumnName(), playing, false);
    }
}
