/*
 * Shows an album's songs as a multiple-choice list and queues the checked ones as download tasks
 * in the running DownloadService. The song list, album id and album name arrive as Intent extras
 * and are read once in LoadFram. mark() asks the service for each song's task, and its result both
 * labels a row and decides whether the row can be checked. The ListView keeps the checked
 * positions; showCount and download read them by index into songList. A TaskChangeEvent redraws
 * every row, so labels follow the download state.
 */
package com.dravovel.xlyt.module.single;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.download.DownloadService;
import com.dravovel.xlyt.components.download.DownloadTask;
import com.dravovel.xlyt.components.download.DownloadUtil;
import com.dravovel.xlyt.components.download.TaskChangeEvent;
import com.solvitor.sdk.util.YToast;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Batch download of an album: the songs that can be downloaded and are not yet queued are picked
 * and queued in the download service.
 */
public class AlbumDownloadActivity extends CActivity {
    private List<AlbumInfoBean.AlbumSongInfo> songList;
    private String albumId;
    private String albumName;
    private ListView listView;
    private CheckBox selectAllBox;
    private TextView countTxt;
    private ArrayAdapter<AlbumInfoBean.AlbumSongInfo> adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void LoadFram() {
        setContentView(R.layout.activity_album_download);
        initHeader("批量下载");
        // The list is read once and the adapter shows it in the same order, so a ListView position
        // is also an index into songList, which download() relies on.
        songList = (List<AlbumInfoBean.AlbumSongInfo>) getIntent().getSerializableExtra("songList");
        albumId = getIntent().getStringExtra("albumId");
        albumName = getIntent().getStringExtra("albumName");
        listView = (ListView) findViewById(R.id.list_view);
        selectAllBox = (CheckBox) findViewById(R.id.select_all_box);
        countTxt = (TextView) findViewById(R.id.count_txt);
        adapter = new ArrayAdapter<AlbumInfoBean.AlbumSongInfo>(this, android.R.layout.simple_list_item_multiple_choice, songList) {
            @Override
            public boolean isEnabled(int position) {
                // A row can be checked only when mark returns "": the song is downloadable and the
                // service holds no task for it.
                return mark(getItem(position)).isEmpty();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock multiple-choice layout gives a CheckedTextView, so the cast holds; the
                // label is the name plus the mark, for example a name followed by "（下载中）".
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getName() + mark(getItem(position)));
                // Greys the row out to match isEnabled, which already keeps the ListView from
                // checking it on tap.
                view.setEnabled(isEnabled(position));
                return view;
            }
        };
        // In multiple-choice mode the ListView keeps the checked positions itself; no separate
        // selection state exists in this class.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has already flipped the row's check state when this runs, so the
                // count shown is the new one.
                showCount();
            }
        });
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < songList.size(); i++) {
                    // Checking the box checks only enabled rows; unchecking it clears every row.
                    listView.setItemChecked(i, selectAllBox.isChecked() && adapter.isEnabled(i));
                }
                showCount();
            }
        });
        findViewById(R.id.download_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        // Shows the total with zero picked before the user touches anything.
        showCount();
    }

    /** Why a song can't be picked: already downloaded, already queued or not downloadable; "" if it can. */
    private String mark(AlbumInfoBean.AlbumSongInfo song) {
        // With no service instance no task is known, so only the song's own download flag decides.
        DownloadTask task = DownloadService.mInstance == null ? null : DownloadService.mInstance.getTask(song.getId());
        if (task != null) {
            // A task in state 4 gets the downloaded label; a task in any other state gets the
            // in-progress label.
            return task.getState() == 4 ? "（已下载）" : "（下载中）";
        }
        // Only a download flag of 1 leaves the song pickable.
        return song.getIfDownload() == 1 ? "" : "（不可下载）";
    }

    private void showCount() {
        countTxt.setText("共" + songList.size() + "首，已选" + listView.getCheckedItemCount() + "首");
    }

    private void download() {
        if (listView.getCheckedItemCount() == 0) {
            YToast.shortToast(this, "请选择要下载的节目");
            return;
        }
        // When DownloadUtil.canDownload says no, nothing is queued and this method shows no toast
        // of its own.
        if (!DownloadUtil.canDownload(this)) {
            return;
        }
        // Walks songList by position and queues a task only for the positions the ListView reports
        // as checked.
        for (int i = 0; i < songList.size(); i++) {
            if (listView.isItemChecked(i)) {
                AlbumInfoBean.AlbumSongInfo song = songList.get(i);
                DownloadTask task = new DownloadTask();
                task.setSongId(song.getId());
                task.setName(song.getName());
                task.setPlayUrl(song.getPlayUrl());
                task.setPicUrl(song.getLogoUrl());
                task.setColumnId(albumId);
                task.setColumnName(albumName);
                DownloadService.mInstance.addToQueue(task);
            }
        }
        // Choices are cleared and rows redrawn so the songs just queued show their new mark and
        // become disabled; the select-all box is reset to match.
        listView.clearChoices();
        selectAllBox.setChecked(false);
        adapter.notifyDataSetChanged();
        showCount();
        YToast.shortToast(this, "已加入下载列表");
    }

    /**
     * The checked positions are left as they are; only the labels and enabled states are redrawn.
     */
    @Subscribe
    public void onEvent(TaskChangeEvent event) {
        adapter.notifyDataSetChanged();
    }
}
