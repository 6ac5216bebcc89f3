/*
 * Pages through the cover images of a song list it holds by reference. Each page is a new
 * centre-cropped ImageView that loads the song's logo URL, with default_play shown until it
 * arrives.
 */
package com.dravovel.xlyt.module.play;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.R;

import java.util.List;

/**
 * The player's cover pages, one a song of the list the player keeps and refills.
 */
public class PlaySongAdapter extends PagerAdapter {
    private Context context;
    private List<AlbumInfoBean.AlbumSongInfo> list;

    public PlaySongAdapter(Context context, List<AlbumInfoBean.AlbumSongInfo> list) {
        this.context = context;
        // Kept by reference, so the owner can refill this list and then call notifyDataSetChanged.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        YPic.with(context).into(cover).placeHolder(R.drawable.default_play).load(list.get(position).getLogoUrl());
        container.addView(cover);
        return cover;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes each notifyDataSetChanged destroy and rebuild every page, so a
        // refilled list never leaves an old cover at a reused position.
        return POSITION_NONE;
    }
}
