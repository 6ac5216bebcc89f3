/*
 * Turns a list of album songs into rows showing name, duration, play count and comment count. The
 * song now playing and any song already downloaded are marked. getView works out both marks and
 * hands the texts to the static row helper, which fills album_item without needing an adapter
 * instance. The list object belongs to the caller, so the caller must call notifyDataSetChanged
 * after changing it.
 */
package com.dravovel.xlyt.module.single;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.download.DownloadService;
import com.dravovel.xlyt.constant.Constants;

import java.util.List;

/**
 * Songs of an album page. The list is the host's own: it refills, reverses and notifies it.
 */
public class AlbumAdapter extends BaseAdapter {

    protected Context context;
    protected List<AlbumInfoBean.AlbumSongInfo> list;
    /**
     * Null until setAlbumInfo is called, and while it is null no row is marked as playing.
     */
    protected AlbumInfoBean albumInfo;

    public AlbumAdapter(Context context, List<AlbumInfoBean.AlbumSongInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setAlbumInfo(AlbumInfoBean albumInfo) {
        this.albumInfo = albumInfo;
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
        AlbumInfoBean.AlbumSongInfo song = list.get(position);
        // A song counts as playing only when this album's column is the current column and its id
        // equals the current song's id, so the same id in another column is not marked.
        boolean playing = albumInfo != null && Constants.curSong != null
                && albumInfo.getColumnId().equals(Constants.curColumnId) && Constants.curSong.getId().equals(song.getId());
        // A song is marked downloaded only when the download service exists and holds a completed
        // task for its id. Without the service, no row is marked.
        boolean downloaded = DownloadService.mInstance != null && DownloadService.mInstance.getCompleteTask(song.getId()) != null;
        return row(context, convertView, song.getName(),
                song.getDuration() + "   播放 " + song.getListenNum() + "   评论 " + song.getReplyNum(), playing, downloaded);
    }

    /**
     * Fills a song row (album_item): the playing song is marked and coloured, a downloaded one gets
     * its mark.
     */
    public static View row(Context context, View convertView, String name, String info, boolean playing, boolean downloaded) {
        if (convertView == null) {
            // A recycled row is reused, so every field below, including both marks, is set again
            // each time.
            convertView = View.inflate(context, R.layout.album_item, null);
        }
        TextView nameTxt = (TextView) convertView.findViewById(R.id.album_item_name);
        nameTxt.setText(name);
        // The playing song's name uses the primary colour, and every other name is brown.
        nameTxt.setTextColor(context.getResources().getColor(playing ? R.color.colorPrimary : R.color.font_brown));
        ((TextView) convertView.findViewById(R.id.album_item_info)).setText(info);
        convertView.findViewById(R.id.album_item_playing).setVisibility(playing ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.album_item_downloaded).setVisibility(downloaded ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
