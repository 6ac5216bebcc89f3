package com.dravovel.xlyt.module.single;

import android.content.Context;

import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.constant.Constants;

import java.util.ArrayList;

/**
 * Songs of the older album page: the rows of AlbumAdapter over the album's own song list.
 */
public class SingleAdapter extends AlbumAdapter {

    public SingleAdapter(Context context) {
        super(context, new ArrayList<AlbumInfoBean.AlbumSongInfo>());
    }

    public void setAlbumInfoBean(AlbumInfoBean albumInfo) {
        setAlbumInfo(albumInfo);
        list = albumInfo.getCon();
    }

    /** Index of the song now playing in the list, 0 when it is not there. */
    public int getCurrentIndex() {
        for (int i = 0; Constants.curSong != null && i < list.size(); i++) {
            if (Constants.curSong.getId().equals(list.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }
}
