/*
 * Renders each song as a row with its name, a listening marker and highlight colour for the song
 * matching Constants.curSong, and a downloaded marker when DownloadService holds a completed task
 * for the song's id. The list is the caller's own object, so the owning screen can reorder it and
 * call notifyDataSetChanged. The current song and download state are read again in every getView,
 * so a refresh shows playback or download changes.
 */
package com.dravovel.xlyt.module.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.download.DownloadService;
import com.dravovel.xlyt.constant.Constants;

import java.util.List;

public class SongListAdapter extends BaseAdapter {

    List<AlbumInfoBean.AlbumSongInfo> songList;
    LayoutInflater                    layoutInflater;
    Context                           context;

    public SongListAdapter(Context context, List<AlbumInfoBean.AlbumSongInfo> songList) {

        this.context = context;
        this.songList = songList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return songList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the song.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Falls back to an empty id when nothing is current, so the comparison below does not
        // dereference a null curSong.
        String curSongId = "";
        if (Constants.curSong != null) {
            curSongId = Constants.curSong.getId();
        }
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            convertView = layoutInflater.inflate(R.layout.song_item, null);
            viewHolder.song_item_listening = (ImageView) convertView.findViewById(R.id.song_item_listening);
            viewHolder.song_item_downloaded = (ImageView) convertView.findViewById(R.id.song_item_downloaded);
            viewHolder.song_item_name = (TextView) convertView.findViewById(R.id.song_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both visibility states are set on every call because rows are recycled. When the
        // download service has no instance, no row shows the marker.
        if (DownloadService.mInstance != null && DownloadService.mInstance.getCompleteTask(songList.get(position).getId()) != null) {
            viewHolder.song_item_downloaded.setVisibility(View.VISIBLE);
        } else {
            viewHolder.song_item_downloaded.setVisibility(View.GONE);
        }

        // The current song gets the listening icon and primary colour; every other row is reset to
        // brown so a recycled row does not keep the highlight.
        if (curSongId.equals(songList.get(position).getId())) {
            viewHolder.song_item_listening.setVisibility(View.VISIBLE);
            viewHolder.song_item_name.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            viewHolder.song_item_listening.setVisibility(View.GONE);
            viewHolder.song_item_name.setTextColor(context.getResources().getColor(R.color.font_brown));
        }
        viewHolder.song_item_name.setText(songList.get(position).getName());
        return convertView;
    }

    private final class ViewHolder {
        public ImageView song_item_listening, song_item_downloaded;
        public TextView  song_item_name;
    }
}
