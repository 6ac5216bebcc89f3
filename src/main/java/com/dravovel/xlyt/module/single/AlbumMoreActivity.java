/*
 * Builds a small sheet for the current song showing its title, a link to its album and a
 * horizontal strip of its anchors. Everything comes from Intent extras. The title falls back to
 * Constants.curSong when no song bean is passed. Every click on the sheet closes it. Only the
 * album line opens AlbumActivity first.
 */
package com.dravovel.xlyt.module.single;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravovel.xlyt.Api.song.SongInfoBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.util.Util;

/**
 * The "more" sheet of the playing song: its album (unless opened from that album, or the song has
 * none: ids below 0) and its anchors.
 */
public class AlbumMoreActivity extends CActivity implements View.OnClickListener {

    @Override
    protected void LoadFram() {
        setContentView(R.layout.album_more);
        findViewById(R.id.album_more_up).setOnClickListener(this);
        findViewById(R.id.album_more_cancel).setOnClickListener(this);
        String albumId = getIntent().getStringExtra("albumId");
        TextView album = (TextView) findViewById(R.id.album_more_album);
        album.setText("专辑：" + getIntent().getStringExtra("albumName"));
        album.setOnClickListener(this);
        // The album line is hidden when the sheet was opened from that album, or when the id is
        // null, empty or negative, for example "-1".
        if (getIntent().getBooleanExtra("bFromAlbum", false) || albumId == null || albumId.isEmpty() || albumId.startsWith("-")) {
            album.setVisibility(View.GONE);
        }
        // Title order: the passed song's name, then the globally playing song's name, then an
        // empty string.
        SongInfoBean.SongInfo song = (SongInfoBean.SongInfo) getIntent().getSerializableExtra("curSongBean");
        ((TextView) findViewById(R.id.album_more_title)).setText(song != null ? song.getName()
                : Constants.curSong != null ? Constants.curSong.getName() : "");
        RecyclerView anchors = (RecyclerView) findViewById(R.id.album_more_anchors);
        // The anchor strip shows only when the song has at least one anchor; otherwise it is
        // removed from the layout.
        if (song != null && song.getAnchorpersonList() != null && song.getAnchorpersonList().size() > 0) {
            anchors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Adds a 16dp gap between anchors, converted to pixels for this screen.
            anchors.addItemDecoration(new SpacesItemDecoration(Util.dip2px(this, 16)));
            anchors.setAdapter(new AlbumMoreAdapter(this, song.getAnchorpersonList()));
        } else {
            anchors.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_more_album) {
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("zjId", getIntent().getStringExtra("albumId"));
            intent.putExtra("providerCode", getIntent().getStringExtra("providerCode"));
            startActivity(intent);
        }
        // Every handled click ends here, so the up, cancel and album views all close the sheet.
        finish();
    }
}
