/*
 * Shows one album's detail screen: a header with cover, blurred background, title, description and
 * anchor strip, then a sortable song list with favourite, share, download and play actions.
 * LoadFram builds the views and starts the first load through getSongListXQ, which
 * pull-to-refresh, onNewIntent for a different album and onResume after a login also call. Only a
 * response arriving while albumInfo is null fills the header through setAlbumInfo; every response
 * replaces songList, which then also becomes albumInfo's song list so that playback indexes match
 * the adapter. Sort order and favourite state are kept in view tags, and onResume registers the
 * activity with the player service so song, state and position updates reach the adapter and
 * bottom play bar.
 */
package com.dravovel.xlyt.module.single;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.album.AlbumApi;
import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.Api.favourite.FavouriteApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.PlayUtil;
import com.dravovel.xlyt.util.PlayWxShareUtil;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.view.PlayButtomView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 专辑详情
 */
public class AlbumActivity extends CActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XlPlayerService.IChange {
    /**
     * Read from the "zjId" and "providerCode" intent extras and sent again on every reload and in
     * the share link.
     */
    private String albumId = "";
    private String providerCode = "";
    /**
     * Null until the first successful load, and reset to null by onNewIntent when the album
     * changes; the info, download, share and item-click handlers do nothing while it is null.
     */
    private AlbumInfoBean albumInfo; //专辑信息
    private PtrClassicFrameLayout ptrFrameLayout;
    private AlbumAdapter adapter;
    /**
     * The same list instance the adapter draws from; after each load it also becomes albumInfo's
     * song list, so reversing it reorders both the display and what onItemClick indexes.
     */
    private List<AlbumInfoBean.AlbumSongInfo> songList = new ArrayList<>();
    /**
     * The two sort views, one in the scrolling middle bar and one in the pinned bar, always carry
     * the same Integer tag, 1 or 2, which is sent as the sort type of the album request.
     */
    private TextView album_activity_sort, album_activity_headsort, album_activity_favorite;
    private ListView album_activity_list; //下层列表
    /**
     * The second head is a pinned copy of the middle bar, shown once the list scrolls past its
     * first row.
     */
    private View album_activity_function, album_activity_header, album_activity_middle, album_activity_secondhead;  //顶部功能栏
    private ImageView album_activity_background, album_activity_image;
    private TextView album_activity_name, album_activity_describe, album_activity_count, album_activity_headcount;
    private RecyclerView album_activity_recyclerview;
    private AlbumMoreAdapter albumMoreAdapter;
    private PlayButtomView buttomView;      //播放条
    /**
     * Set when a logged-out user taps favourite; onResume then reloads, and the load callback
     * applies the favourite state and clears the flag.
     */
    private boolean isToLogin = false;

    @Override
    protected void LoadFram() {
        super.LoadFram();
        setContentView(R.layout.album_activity);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
        album_activity_list = (ListView) findViewById(R.id.album_activity_list);
        album_activity_function = findViewById(R.id.album_activity_function);
        album_activity_favorite = (TextView) findViewById(R.id.album_activity_favorite);
        album_activity_favorite.setOnClickListener(this);
        // Tag "-1" means the favourite state is not known yet; onClick acts only on "0" or "1", so
        // taps before the first load do nothing.
        album_activity_favorite.setTag("-1");
        findViewById(R.id.album_activity_back).setOnClickListener(this);
        findViewById(R.id.album_activity_share).setOnClickListener(this);
        album_activity_secondhead = findViewById(R.id.album_activity_secondhead);
        album_activity_headcount = (TextView) album_activity_secondhead.findViewById(R.id.album_activity_count);
        album_activity_headsort = (TextView) album_activity_secondhead.findViewById(R.id.album_activity_sort);
        album_activity_headsort.setOnClickListener(this);
        // Integer tags, compared with equals(1) in onClick and cast to int for the request, so
        // they must stay Integer rather than String.
        album_activity_headsort.setTag(1);
        album_activity_secondhead.findViewById(R.id.album_activity_download).setOnClickListener(this);
        album_activity_secondhead.setOnClickListener(this);
        album_activity_header = LayoutInflater.from(this).inflate(R.layout.album_activity_header, null);
        album_activity_background = (ImageView) album_activity_header.findViewById(R.id.album_activity_background);
        album_activity_image = (ImageView) album_activity_header.findViewById(R.id.album_activity_image);
        album_activity_header.findViewById(R.id.album_activity_info).setOnClickListener(this);
        album_activity_name = (TextView) album_activity_header.findViewById(R.id.album_activity_name);
        album_activity_describe = (TextView) album_activity_header.findViewById(R.id.album_activity_describe);
        album_activity_recyclerview = (RecyclerView) album_activity_header.findViewById(R.id.album_activity_recyclerview);
        album_activity_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Headers are added before setAdapter and are not selectable, so they never reach
        // onItemClick.
        album_activity_list.addHeaderView(album_activity_header, null, false);
        album_activity_middle = LayoutInflater.from(this).inflate(R.layout.album_activity_middle, null);
        album_activity_count = (TextView) album_activity_middle.findViewById(R.id.album_activity_count);
        album_activity_middle.findViewById(R.id.album_activity_download).setOnClickListener(this);
        album_activity_sort = (TextView) album_activity_middle.findViewById(R.id.album_activity_sort);
        album_activity_sort.setOnClickListener(this);
        album_activity_sort.setTag(1);
        // With both headers in place, list positions 0 and 1 are headers and the first song sits
        // at position 2.
        album_activity_list.addHeaderView(album_activity_middle, null, false);
        adapter = new AlbumAdapter(this, songList);
        album_activity_list.setAdapter(adapter);
        album_activity_list.setOnItemClickListener(this);
        album_activity_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A first visible item above 0 means the big header row has scrolled away, so the
                // pinned bar takes the place of the middle bar.
                if (firstVisibleItem > 0) {
                    album_activity_secondhead.setVisibility(View.VISIBLE);
                } else {
                    album_activity_secondhead.setVisibility(View.GONE);
                }
                // The function bar stays visible while the middle bar's top is more than
                // Util.dip2px(this, 56) pixels below the list top, and is hidden, not removed,
                // once it moves higher.
                if (album_activity_middle.getY() > Util.dip2px(AlbumActivity.this, 56)) {
                    album_activity_function.setVisibility(View.VISIBLE);
                } else {
                    album_activity_function.setVisibility(View.INVISIBLE);
                }
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the song list itself can be pulled down,
                // meaning it is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, album_activity_list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh sends the current sort tag, so the server returns the list already in
                // the order the user picked.
                getSongListXQ(albumId, providerCode, (int) album_activity_sort.getTag());
            }
        });
        // The extras are read after the handlers are set up; the first request then uses the
        // initial sort tag 1.
        albumId = getIntent().getStringExtra("zjId");
        providerCode = getIntent().getStringExtra("providerCode");
        getSongListXQ(albumId, providerCode, (int) album_activity_sort.getTag());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newAlbumId = intent.getStringExtra("zjId");
        // For the same album id nothing reloads, so the current list and sort order stay as they
        // are.
        if (!newAlbumId.equals(albumId)) {
            albumId = newAlbumId;
            providerCode = intent.getStringExtra("providerCode");
            // Clearing albumInfo makes the next response rebuild the header for the new album
            // through setAlbumInfo.
            albumInfo = null;
            getSongListXQ(albumId, providerCode, (int) album_activity_sort.getTag());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when this screen sent the user to log in and the login has since succeeded;
        // the load callback then applies the favourite state for the logged-in user.
        if (isToLogin && Constants.userMode != null && Constants.isLogin) {
            getSongListXQ(albumId, providerCode, (int) album_activity_sort.getTag());
        }
        // State 0 is treated as nothing loaded; any other state shows the play bar and pads the
        // list bottom by 50dp so the last rows are not hidden under it.
        if (XlPlayerService.instance != null) {
            XlPlayerService.instance.setChange(this);
            if (XlPlayerService.instance.getState() != 0) {
                buttomView.setVisibility(View.VISIBLE);
                album_activity_list.setPadding(0, 0, 0, Util.dip2px(this, 50));
                buttomView.onStateChange(XlPlayerService.instance.getState());
                buttomView.onSongChange();
            }
        }
    }

    /**
     * The second request argument is always -1, and every callback path ends the refresh animation
     * whether the load succeeded, failed or came back empty.
     */
    private void getSongListXQ(String columnId, String providerCode, int sortType) {
        new AlbumApi().getAlbumInfo(this, -1, columnId, providerCode, sortType, new CallBack<AlbumInfoBean>(this) {
            @Override
            public void onResultOk(AlbumInfoBean result) {
                super.onResultOk(result);
                ptrFrameLayout.refreshComplete();
                // The list is cleared inside the callback, so a failed reload keeps the rows
                // already on screen.
                songList.clear();
                // Only the first response after a load or album switch updates the header and
                // favourite state; later refreshes change just the songs.
                if (albumInfo == null) {
                    setAlbumInfo(result);
                }
                songList.addAll(result.getCon());
                // Pointing albumInfo at songList keeps onItemClick and mPlayAlbum indexing the
                // same order the adapter shows, including after a sort reverse.
                albumInfo.setCon(songList);
                adapter.notifyDataSetChanged();
                // After a login the favourite state is taken from this response once, and the flag
                // reset stops later refreshes from doing it again.
                if (isToLogin) {
                    isToLogin = false;
                    setFavouriteInfo(result);
                }
            }

            @Override
            public void onResultError(AlbumInfoBean result) {
                super.onResultError(result);
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onNull() {
                super.onNull();
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * 设置专辑信息
     *
     * @param result
     */
    public void setAlbumInfo(AlbumInfoBean result) {
        albumInfo = result;
        adapter.setAlbumInfo(result);
        album_activity_name.setText(result.getColumnName());
        album_activity_describe.setText(result.getDescriptions());
        // The episode count is shown in both the middle and pinned bars; for example a count of 12
        // becomes "共12集" in each.
        album_activity_count.setText("共" + result.getCount() + "集");
        album_activity_headcount.setText("共" + result.getCount() + "集");
        setFavouriteInfo(result);
        setBackgroundPic(result);
        // The 16dp item decoration is added only once, so repeated calls do not stack spacing.
        // Later calls, for another album, give the strip a new adapter over that album's anchors.
        if (albumMoreAdapter == null) {
            albumMoreAdapter = new AlbumMoreAdapter(this, albumInfo.getAnchorpersonList());
            album_activity_recyclerview.addItemDecoration(new SpacesItemDecoration(Util.dip2px(this, 16)), 0);
            album_activity_recyclerview.setAdapter(albumMoreAdapter);
        } else {
            albumMoreAdapter = new AlbumMoreAdapter(this, albumInfo.getAnchorpersonList());
            album_activity_recyclerview.setAdapter(albumMoreAdapter);
        }
    }

    /**
     * 设置收藏
     *
     * @param result
     */
    public void setFavouriteInfo(AlbumInfoBean result) {
        // A collect value of 1 marks the album as favourited and any other value as not; the tag
        // written here decides whether the next tap favourites or cancels.
        if (result.getCollect() == 1) {
            album_activity_favorite.setTag("1");
            album_activity_favorite.setText("已收藏");
            album_activity_favorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play_song_favourite, 0, 0, 0);
        } else {
            album_activity_favorite.setTag("0");
            album_activity_favorite.setText("收藏");
            album_activity_favorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play_song_unfavourite, 0, 0, 0);
        }
        setBackgroundPic(result);
    }

    /**
     * 设置图片
     *
     * @param result
     */
    public void setBackgroundPic(AlbumInfoBean result) {
        // An empty logo URL skips both image loads, so the cover and background keep whatever they
        // showed before.
        if (StringUtils.isNotEmpty(result.getLogoUrl())) {
            // The first load goes into a throwaway ImageView resized to screen width by 225, so
            // its listener receives a bitmap that is blurred into the background view.
            YPic.with(AlbumActivity.this).into(new ImageView(AlbumActivity.this))
                    .resize(YPic.screenWidth, 225).listener(new YPic.listener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    PlayUtil.blur(AlbumActivity.this, bitmap, album_activity_background);
                }

                @Override
                public void onError() {
                }
            }).load(result.getLogoUrl());
            YPic.with(AlbumActivity.this).into(album_activity_image).load(result.getLogoUrl());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_activity_back:
                finish();
                break;
            case R.id.album_activity_share:
                onClickWXShare();
                break;
            case R.id.album_activity_favorite:
                // A tap counts as logged in only when both the login flag and the user model are
                // set; otherwise it opens the login screen and sets isToLogin.
                if (Constants.isLogin && Constants.userMode != null) {
                    if (album_activity_favorite.getTag().equals("0")) {
                        favouriteAlbum();
                    } else if (album_activity_favorite.getTag().equals("1")) {
                        cancelFavoriteAlbum();
                    }
                } else {
                    loginInfo();
                }
                break;
            case R.id.album_activity_info:
                if (albumInfo != null) {
                    Intent intent = new Intent(this, AlbumIntroductionActivity.class);
                    intent.putExtra("logoUrl", albumInfo.getLogoUrl());
                    intent.putExtra("columnName", albumInfo.getColumnName());
                    intent.putExtra("descriptions", albumInfo.getDescriptions());
                    intent.putExtra("providerName", albumInfo.getProviderName());
                    startActivity(intent);
                }
                break;
            case R.id.album_activity_download:
                if (albumInfo != null) {
                    // The songs are copied into a new ArrayList so the extra is a Serializable
                    // snapshot of the current display order.
                    List<AlbumInfoBean.AlbumSongInfo> songsCanDownload = new ArrayList<>();
                    songsCanDownload.addAll(songList);
                    Intent intent = new Intent(AlbumActivity.this, AlbumDownloadActivity.class);
                    intent.putExtra("songList", (Serializable) songsCanDownload);
                    intent.putExtra("albumId", albumInfo.getColumnId());
                    intent.putExtra("albumName", albumInfo.getColumnName());
                    startActivity(intent);
                }
                break;
            case R.id.album_activity_sort:
                // Sorting reverses the loaded list locally without a request, then flips the tags
                // of both sort views together so a later refresh asks the server for the same
                // order; an empty list leaves tags and icons unchanged.
                if (songList.size() > 0) {
                    Collections.reverse(songList);
                    adapter.notifyDataSetChanged();
                    // Tag 1 switches to 2 with the single_sort_top icon, and any other tag
                    // switches back to 1 with single_sort_buttom.
                    if (album_activity_sort.getTag().equals(1)) {
                        album_activity_sort.setTag(2);
                        album_activity_headsort.setTag(2);
                        album_activity_sort.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_sort_top, 0, 0, 0);
                        album_activity_headsort.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_sort_top, 0, 0, 0);
                    } else {
                        album_activity_sort.setTag(1);
                        album_activity_headsort.setTag(1);
                        album_activity_sort.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_sort_buttom, 0, 0, 0);
                        album_activity_headsort.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_sort_buttom, 0, 0, 0);
                    }
                }
                break;
        }
    }

    /**
     * 微信分享
     */
    private synchronized void onClickWXShare() {
        // providerCode fills both the providerCode and appCode parameters of the share link.
        String curUrl = HttpClentLinkNet.UMENG_SHARE_IP + "/audiolist?columnId=" + albumId + "&providerCode=" + providerCode + "&version=" + "2.8.5" + "&appCode=" + providerCode;//采集地址
        // Nothing is shared until the album has loaded.
        if (albumInfo != null) {
            String anchorpersonId = "";
            if (albumInfo.getAnchorpersonList() != null) {
                StringBuffer sb = new StringBuffer();
                // Joins the non-null anchor ids with commas and trims the last one; for example
                // ids a and b build "a,b," and end up as "a,b", while an empty or null list leaves
                // an empty string.
                for (int i = 0; i < albumInfo.getAnchorpersonList().size(); i++) {
                    if (albumInfo.getAnchorpersonList().get(i) != null) {
                        sb.append(albumInfo.getAnchorpersonList().get(i).getAnchorpersonId());
                        sb.append(",");
                    }
                }
                // 去掉末尾的逗号
                if (sb.length() > 0) {
                    anchorpersonId = sb.toString().substring(0, sb.length() - 1);
                }
            }
            PlayWxShareUtil.getInstance(this).share(curUrl, albumInfo.getLogoUrl(), albumInfo.getColumnName(), albumInfo.getDescriptions(), anchorpersonId, albumInfo.getColumnId(), 3);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Taps before the album loads are ignored; after it loads the player screen opens on every
        // tap, even when neither branch below changes playback.
        if (albumInfo != null) {
            if (TrackerPath.videoWebChannel.contains("电台/") && !TrackerPath.POSITION_NAME.equals("大图推荐")) {
            }
            // 列表前有两个头部视图，所以位置减 2
            if (Constants.curSong != null && Constants.curSong.getId().equals(albumInfo.getCon().get(pos - 2).getId()) && XlPlayerService.instance != null && XlPlayerService.instance.getCurPlayUrl().isEmpty()) {
                // Taken when the tapped song is the remembered current song but the service has no
                // play URL loaded, so that song is replayed with its saved position restored.
                Constants.isRestorePlayPos = true;
                MyPlayer.getInstance(this).playSong(Constants.curSong);
            } else if (XlPlayerService.instance != null && !XlPlayerService.instance.getCurPlayUrl().equals(albumInfo.getCon().get(pos - 2).getPlayUrl())) {
                // Taken when the service is playing a different URL, so the whole album is handed
                // to the player starting at the tapped song; tapping the song already playing
                // leaves playback alone.
                MyPlayer.getInstance(this).mPlayAlbum(this, false, albumInfo, pos - 2);
            }
            Intent intent = new Intent(this, PlaySongActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 登录
     */
    private void loginInfo() {
        // The flag makes onResume reload this album once the user comes back logged in.
        isToLogin = true;
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 收藏专辑
     */
    public void favouriteAlbum() {
        // The screen shows the new state only when the request succeeds, but the behaviour event
        // "3" is sent right away whatever the outcome.
        doTracker(TrackerPath.WHERE);
        new FavouriteApi().favouriteAlbum(this, String.valueOf(albumInfo.getProviderCode()), albumInfo.getColumnId(), albumInfo.getColumnName(), albumInfo.getLogoUrl(), new CallBack<BaseBean>(this) {
            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                album_activity_favorite.setTag("1");
                album_activity_favorite.setText("已收藏");
                album_activity_favorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play_song_favourite, 0, 0, 0);
                YToast.shortToast(AlbumActivity.this, "收藏成功！");
            }
        });

        UserBehaviourHttp.User_Album("3", albumInfo.getColumnId(), albumInfo.getColumnName());
    }

    /**
     * 取消收藏专辑
     */
    public void cancelFavoriteAlbum() {
        // Mirrors favouriteAlbum, with the state set back to "0" on success and behaviour event
        // "4" sent right away.
        doTracker(TrackerPath.WHERE);
        new FavouriteApi().cancelFavoriteAlbum(this, String.valueOf(albumInfo.getProviderCode()), albumInfo.getColumnId(), new CallBack<BaseBean>(this) {
            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                album_activity_favorite.setTag("0");
                album_activity_favorite.setText("收藏");
                album_activity_favorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play_song_unfavourite, 0, 0, 0);
                YToast.shortToast(AlbumActivity.this, "取消收藏成功！");
            }
        });

        UserBehaviourHttp.User_Album("4", albumInfo.getColumnId(), albumInfo.getColumnName());
    }

    /**
     * 播放歌曲改变
     */
    @Override
    public void onSongChange() {
        // Redraws the rows so they reflect the new current song, and passes the change on to the
        // play bar.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (buttomView != null) {
            buttomView.onSongChange();
        }
    }

    @Override
    public void onStateChange(int state) {
        if (buttomView != null) {
            // Unlike onResume, any state change, including 0, shows the play bar and pads the
            // list.
            buttomView.setVisibility(View.VISIBLE);
            album_activity_list.setPadding(0, 0, 0, Util.dip2px(this, 50));
            buttomView.onStateChange(state);
        }
    }

    @Override
    public void onPosChange(int position, int total) {
        if (buttomView != null) {
            buttomView.onPosChange(position, total);
        }
    }

    /**
     * Where values 1, 2 and 3 each log the favourite action under a different source category, and
     * any other value logs nothing; albumInfo must already be loaded.
     */
    private void doTracker(int where) {
        switch (where) {
            case 1:
                UploadUserAction.appTracker(this, albumInfo.getColumnName(), "推荐", "-", albumInfo.getColumnName(), TrackerPath.POSITION_NAME, "收藏");
                break;
            case 2:
                UploadUserAction.appTracker(this, albumInfo.getColumnName(), "电台", "-", albumInfo.getColumnName(), "-", "收藏");
                break;
            case 3:
                UploadUserAction.appTracker(this, albumInfo.getColumnName(), "分类", TrackerPath.CLASSIFY_LEVEL_NAME, albumInfo.getColumnName(), "-", "收藏");
                break;
        }
    }

}
