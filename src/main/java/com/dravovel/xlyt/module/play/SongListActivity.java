/*
 * Shows the episode list of the current album as a full-width popup, filled from the shared
 * Constants state: the whole album when its column id matches the current column, otherwise only
 * the current song. Tapping a different episode writes the shown list back to the album, hands the
 * album and tapped index to MyPlayer, and closes. The header buttons close the screen, reverse the
 * order in place, or open AlbumDownloadActivity with a snapshot of the list. finish is overridden
 * so each exit plays the slide-down animation.
 */
package com.dravovel.xlyt.module.play;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.single.AlbumDownloadActivity;
import com.dravovel.xlyt.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongListActivity extends CActivity implements View.OnClickListener {

    ListView      song_list_listview;
    SongListAdapter songListAdapter;
    TextView album_activity_count, album_activity_sort;
    /**
     * The adapter is given this same list object, so in-place changes such as the reverse in
     * onClick are what the rows display after notifyDataSetChanged.
     */
    List<AlbumInfoBean.AlbumSongInfo> songList = new ArrayList<>();
    /**
     * These stay empty unless the whole album was loaded, and are passed unchanged to the download
     * screen.
     */
    String                            albumId  = "", albumName = "";

    @Override
    protected void LoadFram() {
        super.LoadFram();
        setContentView(R.layout.activity_song_list);
        findViewById(R.id.song_list_up).setOnClickListener(this);
        findViewById(R.id.song_list_close).setOnClickListener(this);
        findViewById(R.id.album_activity_download).setOnClickListener(this);


        album_activity_count = (TextView) findViewById(R.id.album_activity_count);
        album_activity_sort = (TextView) findViewById(R.id.album_activity_sort);
        album_activity_sort.setOnClickListener(this);
        // The tag records the sort direction: "0" for the original order, "1" for reversed.
        // onClick flips it on each tap.
        album_activity_sort.setTag("0");
        song_list_listview = (ListView) findViewById(R.id.song_list_listview);
        //foot view
        View footView = new View(this);
        // The footer is a 0.5dp line in the background colour, added with isSelectable false so
        // tapping it triggers no item click.
        footView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(this, 0.5f)));
        footView.setBackgroundColor(getResources().getColor(R.color.bg_type_1));
        song_list_listview.addFooterView(footView, null, false);

        // The album is used only when its column id equals curColumnId; otherwise the list holds
        // just the current song. When neither is set, the list stays empty and the count reads 0
        // episodes.
        if (Constants.curAlbum != null && Constants.curAlbum.getColumnId().equals(Constants.curColumnId)) {
            songList.addAll(Constants.curAlbum.getCon());
            albumId = Constants.curAlbum.getColumnId();
            albumName = Constants.curAlbum.getColumnName();
        } else if (Constants.curSong != null) {
            songList.add(Constants.curSong);
        }
        album_activity_count.setText("共" + songList.size() + "集");
        songListAdapter = new SongListAdapter(this, songList);
        song_list_listview.setAdapter(songListAdapter);
        song_list_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored when the list has one song or the tapped song is already
                // current. Writing songList back into curAlbum keeps the positions in step with
                // what the user sees: after reversing a 10-song list, tapping the top row
                // (position 0) plays the album's former last song.
                if (songList.size() != 1 && !songList.get(position).getId().equals(Constants.curSong.getId())) {
                    Constants.curAlbum.setCon(songList);
                    MyPlayer.getInstance(SongListActivity.this).mPlayAlbum(SongListActivity.this, false, Constants.curAlbum, position);
                    finish();
                }
            }
        });
        // Widens the window to the full screen width so the popup is not limited to its content
        // size.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        this.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.song_list_close:
            case R.id.song_list_up:
                finish();
                break;
            case R.id.album_activity_download:
                // The copy is a snapshot of the current order, including any reversal, so the
                // extra does not change if songList is changed later.
                finish();
                final List<AlbumInfoBean.AlbumSongInfo> songsCanDownload = new ArrayList<>();
                songsCanDownload.addAll(songList);
                Intent intent = new Intent(this, AlbumDownloadActivity.class);
                intent.putExtra("songList", (Serializable) songsCanDownload);
                intent.putExtra("albumId", albumId);
                intent.putExtra("albumName", albumName);
                startActivity(intent);
                break;
            case R.id.album_activity_sort:
                // Each tap reverses the list again, so two taps restore the original order. The
                // first tap sets the tag to "1" and shows the top-sort icon.
                Collections.reverse(songList);
                songListAdapter.notifyDataSetChanged();
                if (album_activity_sort.getTag().equals("0")) {
                    album_activity_sort.setTag("1");
                    album_activity_sort.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_sort_top, 0, 0, 0);
                } else {
                    album_activity_sort.setTag("0");
                    album_activity_sort.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_sort_buttom, 0, 0, 0);
                }
                break;
        }
    }

    /**
     * Routing every close through finish lets the exit animation play for the close and up
     * buttons, download and item taps.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.out_from_bottom);
    }
}
