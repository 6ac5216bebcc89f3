/*
 * Shows one album, identified by the "zjId" and "providerCode" intent extras, as a song list and a
 * detail pane. The user switches between the two with tabs that appear in three places: the list
 * header, the detail pane and a pinned top bar. LoadFram builds the views, shows a wait dialog and
 * requests the album. The result is stored in albumInfo, and from there it fills the adapter, the
 * headers, the favourite buttons and the blurred cover art. Scroll position drives the title bar's
 * colour and the pinned tabs. The player service calls back through IChange to keep the bottom
 * play bar and the highlighted row current. Favourite, sort and share actions read the same
 * albumInfo, so most of them do nothing until the first load succeeds.
 */
package com.dravovel.xlyt.module.single;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.constant.Screen;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YLog;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.album.AlbumApi;
import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.Api.favourite.FavouriteApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.download.TaskChangeEvent;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.PlayUtil;
import com.dravovel.xlyt.util.PlayWxShareUtil;
import com.dravovel.xlyt.view.PlayButtomView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself as the click listener for tabs, sort, favourite and share, as the list's item
 * listener, and as the player service's change listener in onResume.
 */
public class SingleActivity extends CActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        XlPlayerService.IChange {
    private ListView songListView;
    private SingleAdapter singleAdapter;
    /**
     * singleHeader scrolls inside the list as a header view; singleDetail is a separate pane in
     * the layout, and it is shown instead of the list when the right tab is active.
     */
    private View singleHeader, singleDetail;
    /**
     * Each tab exists three times: Header in the list header, Detail in the detail pane, Top in
     * the pinned bar. They are kept in step by calling initTabs on all three sets.
     */
    private RelativeLayout rlTabLeftHeader, rlTabRightHeader, rlTabLeftDetail, rlTabRightDetail, rlTabLeftTop,
            rlTabRightTop;
    private TextView tvTabLeftHeader, tvTabRightHeader, tvTabLeftDetail, tvTabRightDetail, tvTabLeftTop, tvTabRightTop;
    /**
     * The header and detail favourite buttons mirror each other; only the header image's String
     * tag ("0" or "1") is read to decide between collecting and uncollecting.
     */
    private LinearLayout singleFavoriteLlyHeader, singleFavoriteLlyDetail;
    private ImageView singleFavoriteImgHeader, singleFavoriteImgDetail;
    private TextView singleFavoriteTextHeader, singleFavoriteTextDetail, single_sort_count;
    /**
     * single_sort_image carries an Integer tag, 1 or 2, that is both the current sort order and
     * the sortType sent to the album request.
     */
    private ImageView single_sort_image, single_pic_iv, single_pic_iv_detail, single_pic_background,
            single_pic_background_detail;
    /** 是否点击的歌曲列表选项 */
    private boolean isClickLeft = true;

    /**
     * Bottom play bar; it stays hidden until the player reports a nonzero state, after which the
     * list gets 50dp of bottom padding so its last rows are not covered.
     */
    private PlayButtomView buttomView;

    /**
     * Refreshes the rows when a download task changes, so each row's per-song download state is
     * redrawn; events with no task are ignored.
     */
    @Subscribe
    public void onEvent(TaskChangeEvent event) {
        if (event.getTask() != null) {
            singleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters here: the list header is built before the detail header, because
     * initDetailHeader reads singleDetail, which initHeaderLayout assigns. initTopTab must run
     * before the scroll listener uses topTab. The sort header must exist before its tag is read
     * for the first request.
     */
    @Override
    protected void LoadFram() {
        setContentView(R.layout.single_song_lly);
        initHeader("");
        // The right title-bar image is repurposed as the share button; the title bar starts
        // transparent with white icons over the cover art.
        rightImg.setVisibility(View.VISIBLE);
        setColorAndIcon(R.color.translucent, R.color.white, R.drawable.icon_back_white, R.drawable.icon_share_white);
        rightImg.setOnClickListener(this);

        songListView = (ListView) findViewById(R.id.single_song_lv);
        buttomView = (PlayButtomView) findViewById(R.id.bottom_play);

        singleAdapter = new SingleAdapter(this);
        songListView.setAdapter(singleAdapter);
        songListView.setOnItemClickListener(this);

        initHeaderLayout();
        initSortHeader();
        initTopTab();
        initDetailHeader();
        HandleListViewScroll();

        // The wait dialog is dismissed in every callback of getSongListXQ, whether the request
        // returns a result, an error or nothing.
        DialogUtils.showWaitDialog(this, "正在加载...");
        zjId = getIntent().getStringExtra("zjId");
        providerCode = getIntent().getStringExtra("providerCode");
        // The first request uses the sort header's initial tag, 1.
        getSongListXQ(zjId, providerCode, (Integer) single_sort_image.getTag());

    }

    /**
     * The detail pane's favourite button stays disabled until setXiangQingData enables it, so it
     * cannot be tapped before albumInfo exists.
     */
    private void initDetailHeader() {
        rlTabLeftDetail = (RelativeLayout) singleDetail.findViewById(R.id.rl_tab_left);
        rlTabLeftDetail.setOnClickListener(this);
        rlTabRightDetail = (RelativeLayout) singleDetail.findViewById(R.id.rl_tab_right);
        rlTabRightDetail.setOnClickListener(this);
        tvTabLeftDetail = (TextView) singleDetail.findViewById(R.id.tv_tab_left);
        tvTabRightDetail = (TextView) singleDetail.findViewById(R.id.tv_tab_right);
        singleFavoriteLlyDetail = (LinearLayout) singleDetail.findViewById(R.id.single_favorite_lly);
        singleFavoriteImgDetail = (ImageView) singleDetail.findViewById(R.id.single_favorite_img);
        singleFavoriteTextDetail = (TextView) singleDetail.findViewById(R.id.single_favorite_text);
        singleFavoriteLlyDetail.setOnClickListener(this);
        singleFavoriteLlyDetail.setEnabled(false);
    }

    /**
     * The sort row is added as the second list header, after singleHeader, so list positions 0 and
     * 1 are headers and songs start at position 2.
     */
    private void initSortHeader() {
        View sortHeader = LayoutInflater.from(this).inflate(R.layout.single_sort, null);
        single_sort_count = (TextView) sortHeader.findViewById(R.id.single_sort_count);
        single_sort_image = (ImageView) sortHeader.findViewById(R.id.single_sort_image);
        // Initial sort order 1, matching the downward arrow that onClick sets when it toggles back
        // to 1.
        single_sort_image.setTag(1);
        sortHeader.findViewById(R.id.single_sort).setOnClickListener(this);
        // Passing false makes the header unselectable, so tapping it never reaches onItemClick.
        songListView.addHeaderView(sortHeader, null, false);
    }

    private View topTab;

    /**
     * The pinned tab bar is part of the activity layout rather than the list; the scroll listener
     * shows it once the list header has scrolled out of view.
     */
    private void initTopTab() {
        topTab = findViewById(R.id.top_tab);
        rlTabLeftTop = (RelativeLayout) topTab.findViewById(R.id.rl_tab_left);
        rlTabLeftTop.setOnClickListener(this);
        rlTabRightTop = (RelativeLayout) topTab.findViewById(R.id.rl_tab_right);
        rlTabRightTop.setOnClickListener(this);
        tvTabLeftTop = (TextView) topTab.findViewById(R.id.tv_tab_left);
        tvTabRightTop = (TextView) topTab.findViewById(R.id.tv_tab_right);
    }

    /**
     * Builds the list header, then looks up the detail pane and hides it at first, because the
     * list tab is the initial selection.
     */
    private void initHeaderLayout() {
        singleHeader = View.inflate(this, R.layout.single_header, null);
        rlTabLeftHeader = (RelativeLayout) singleHeader.findViewById(R.id.rl_tab_left);
        rlTabLeftHeader.setOnClickListener(this);
        rlTabRightHeader = (RelativeLayout) singleHeader.findViewById(R.id.rl_tab_right);
        rlTabRightHeader.setOnClickListener(this);
        tvTabLeftHeader = (TextView) singleHeader.findViewById(R.id.tv_tab_left);
        tvTabRightHeader = (TextView) singleHeader.findViewById(R.id.tv_tab_right);
        singleFavoriteLlyHeader = (LinearLayout) singleHeader.findViewById(R.id.single_favorite_lly);
        singleFavoriteImgHeader = (ImageView) singleHeader.findViewById(R.id.single_favorite_img);
        singleFavoriteTextHeader = (TextView) singleHeader.findViewById(R.id.single_favorite_text);
        singleFavoriteLlyHeader.setOnClickListener(this);
        // Disabled until an album has loaded; onClick reads the image tag, and that tag is set
        // only by checkSelecet or the favourite callbacks.
        singleFavoriteLlyHeader.setEnabled(false);

        singleDetail = findViewById(R.id.single_detail);
        singleDetail.setVisibility(View.GONE);

        single_pic_iv_detail = (ImageView) singleDetail.findViewById(R.id.single_pic_iv);
        single_pic_iv = (ImageView) singleHeader.findViewById(R.id.single_pic_iv);

        single_pic_background = (ImageView) singleHeader.findViewById(R.id.single_pic_background);
        single_pic_background_detail = (ImageView) singleDetail.findViewById(R.id.single_pic_background);

        // First header added, so it takes list position 0.
        songListView.addHeaderView(singleHeader, null, false);

    }

    private void HandleListViewScroll() {
        songListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Three zones are used while the list tab is active, with dY = 160dp (320px at density
            // 2). When y is 0 the title bar is transparent. When y is between 0 and dY the title
            // bar fades in; for example, y = 160 gives alpha 255*160/320 = 127. When y reaches dY
            // the bar is opaque with black icons and the pinned tabs appear. On the detail tab the
            // pinned tabs are always hidden.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int y = getScrollY();
                int dY = (int) (160 * Screen.density);
                if (isClickLeft) {
                    if (y > 0 && y < dY) {
                        // Integer arithmetic; the multiply happens before the divide, so the alpha
                        // moves smoothly from 0 up to 254 instead of collapsing to 0.
                        int alpha = 255 * y / dY;
                        setColorAndIcon(R.color.bg_lightwhite, R.color.white, R.drawable.icon_back_white,
                                R.drawable.icon_share_white);
                        // setColorAndIcon has just replaced the background with a fresh colour,
                        // and here its alpha is set to match the scroll distance.
                        headerLayout.getBackground().setAlpha(alpha);
                        topTab.setVisibility(View.GONE);
                    } else if (y >= dY) {
                        topTab.setVisibility(View.VISIBLE);
                        setColorAndIcon(R.color.bg_lightwhite, R.color.black, R.drawable.icon_back_black,
                                R.drawable.icon_share_black);
                    } else {
                        setColorAndIcon(R.color.transparent, R.color.white, R.drawable.icon_back_white,
                                R.drawable.icon_share_white);
                    }
                } else {
                    topTab.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Estimates how far the list has scrolled, in pixels. While the first item (the album header)
     * is still visible, the result is how far its top has moved above the list's top edge; for
     * example, a top of -100 gives 100. After that header has scrolled away, the result is a fixed
     * 500dp, which is always above the 160dp threshold, so the bar stays opaque. An empty list
     * returns 0.
     */
    public int getScrollY() {
        int y = 0;
        View c = songListView.getChildAt(0);
        if (c == null) {
            return y;
        }
        int firstVisiblePosition = songListView.getFirstVisiblePosition();
        if (firstVisiblePosition == 0) {
            int top = c.getTop();
            y = -top + firstVisiblePosition * c.getHeight();
        } else {
            y = (int) (500 * Screen.density);
        }
        return y;
    }

    private String zjId;
    private String providerCode;

    /**
     * Sent unchanged with every album request; nothing in this class modifies it.
     */
    private int pageIndex = -1;
    /**
     * Set only by a successful album request; null until then, and most actions and views check it
     * before use.
     */
    private AlbumInfoBean albumInfo;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_img://分享
                 onClickWXShare();
                break;
            // Users who are not logged in are sent to the login screen. Otherwise the header
            // image's tag picks the action: "0" collects and anything else uncollects. The tag is
            // only read after the login check, and checkSelecet sets it for logged-in users.
            case R.id.single_favorite_lly:
                if (Constants.isLogin && Constants.userMode != null) {
                    if (singleFavoriteImgHeader.getTag().equals("0")) {
                        favouriteAlbum();
                    } else {
                        cancelFavoriteAlbum();
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Toggles between the two sort orders and reloads the whole album with the new
            // sortType; tag 1 becomes 2 (upward arrow), and 2 becomes 1.
            case R.id.single_sort:
                if (single_sort_image.getTag().equals(1)) {
                    single_sort_image.setTag(2);
                    single_sort_image.setImageResource(R.drawable.single_sort_top);
                    getSongListXQ(zjId, providerCode, 2);
                } else {
                    single_sort_image.setTag(1);
                    single_sort_image.setImageResource(R.drawable.single_sort_buttom);
                    getSongListXQ(zjId, providerCode, 1);
                }
                break;
            // Selecting the list tab restores the list and the transparent title bar. The pinned
            // bar is not hidden here; the scroll listener shows or hides it according to the
            // current scroll position.
            case R.id.rl_tab_left:
                isClickLeft = true;
                initTabs(0, tvTabLeftTop, tvTabRightTop, rlTabLeftTop, rlTabRightTop);
                initTabs(0, tvTabLeftHeader, tvTabRightHeader, rlTabLeftHeader, rlTabRightHeader);
                initTabs(0, tvTabLeftDetail, tvTabRightDetail, rlTabLeftDetail, rlTabRightDetail);
                initTabs(0, tvTabLeftTop, tvTabRightTop, rlTabLeftTop, rlTabRightTop);
                initTabs(0, tvTabLeftHeader, tvTabRightHeader, rlTabLeftHeader, rlTabRightHeader);
                initTabs(0, tvTabLeftDetail, tvTabRightDetail, rlTabLeftDetail, rlTabRightDetail);
                songListView.setVisibility(View.VISIBLE);
                singleDetail.setVisibility(View.GONE);
                setColorAndIcon(R.color.transparent, R.color.white, R.drawable.icon_back_white,
                        R.drawable.icon_share_white);
                break;
            // Selecting the detail tab hides the list and the pinned tabs, and it clears
            // isClickLeft so that scroll events keep the pinned tabs hidden.
            case R.id.rl_tab_right:
                topTab.setVisibility(View.GONE);
                songListView.setVisibility(View.GONE);
                singleDetail.setVisibility(View.VISIBLE);
                isClickLeft = false;
                initTabs(1, tvTabLeftTop, tvTabRightTop, rlTabLeftTop, rlTabRightTop);
                initTabs(1, tvTabLeftHeader, tvTabRightHeader, rlTabLeftHeader, rlTabRightHeader);
                initTabs(1, tvTabLeftDetail, tvTabRightDetail, rlTabLeftDetail, rlTabRightDetail);
                initTabs(1, tvTabLeftTop, tvTabRightTop, rlTabLeftTop, rlTabRightTop);
                initTabs(1, tvTabLeftHeader, tvTabRightHeader, rlTabLeftHeader, rlTabRightHeader);
                initTabs(1, tvTabLeftDetail, tvTabRightDetail, rlTabLeftDetail, rlTabRightDetail);

                // Redraws the cover and blurred background in the detail pane, which
                // setXiangQingData does not fill itself.
                setBackgroundPic(single_pic_iv_detail, single_pic_background_detail);
                setColorAndIcon(R.color.transparent, R.color.white, R.drawable.icon_back_white,
                        R.drawable.icon_share_white);
                break;
        }
    }

    /**
     * Sets the title bar's background, the title text colour, and the back and share icons in one
     * call. Each arg is a resource ID, not a resolved colour.
     */
    private void setColorAndIcon(int resColorId, int colorId, int resIconBack, int resIconShare) {
        headerLayout.setBackgroundColor(getResources().getColor(resColorId));
        titleTxt.setTextColor(getResources().getColor(colorId));

        backImg.setImageResource(resIconBack);
        rightImg.setImageResource(resIconShare);
    }

    /**
     * pos 0 highlights the left tab (the song list); any other value highlights the right tab (the
     * details). Only colours change here, never visibility.
     */
    private void initTabs(int pos, TextView tvLeft, TextView tvRight, View rlLeft, View rlRight) {
        if (pos == 0) {
            tvLeft.setTextColor(this.getResources().getColor(R.color.tab_selected_font));
            tvRight.setTextColor(this.getResources().getColor(R.color.tab_normal_font));

            rlLeft.setBackgroundColor(getResources().getColor(R.color.tab_selected_bg));
            rlRight.setBackgroundColor(getResources().getColor(R.color.tab_normal_bg));

        } else {
            tvLeft.setTextColor(this.getResources().getColor(R.color.tab_normal_font));
            tvRight.setTextColor(this.getResources().getColor(R.color.tab_selected_font));

            rlLeft.setBackgroundColor(getResources().getColor(R.color.tab_normal_bg));
            rlRight.setBackgroundColor(getResources().getColor(R.color.tab_selected_bg));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (albumInfo != null) {
            if (TrackerPath.videoWebChannel.contains("\u7535\u53f0/") && !TrackerPath.POSITION_NAME.equals("\u5927\u56fe\u63a8\u8350")) {
            }
            if (XlPlayerService.instance != null
                    && !XlPlayerService.instance.getCurPlayUrl().equals(
                    albumInfo.getCon().get(pos - 2).getPlayUrl())) {
                MyPlayer.getInstance(this).mPlayAlbum(this, true, albumInfo, pos - 2);
            } else {
                Intent intent = new Intent(this, PlaySongActivity.class);
                this.startActivity(intent);
            }
        }
    }

    /**
     * Fetches the album with the given sort order. On success, the result replaces albumInfo, is
     * handed to the adapter and redraws every header. Error and empty results only close the
     * dialog, and whatever data was shown before stays on screen.
     */
    private void getSongListXQ(String columnId, String providerCode, int sortType) {
        new AlbumApi().getAlbumInfo(this, pageIndex, columnId, providerCode, sortType, new
                CallBack<AlbumInfoBean>(this) {
            @Override
            public void onResultOk(AlbumInfoBean result) {
                super.onResultOk(result);
                DialogUtils.dismissDialog();
                albumInfo = result;

                singleAdapter.setAlbumInfoBean(albumInfo);
                setXiangQingData();
                singleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultError(AlbumInfoBean result) {
                super.onResultError(result);
                DialogUtils.dismissDialog();
            }

            @Override
            public void onNull() {
                super.onNull();
                DialogUtils.dismissDialog();
            }
        });
    }

    /**
     * With a null album both panes are hidden. Otherwise the favourite buttons are enabled and
     * only the pane for the current tab is made visible. The detail texts, favourite state, title
     * and cover are then filled in. The cover starts as a default image until setBackgroundPic
     * loads the logo.
     */
    private void setXiangQingData() {
        if (albumInfo == null) {
            songListView.setVisibility(View.GONE);
            singleDetail.setVisibility(View.GONE);
        } else {
            singleFavoriteLlyHeader.setEnabled(true);
            singleFavoriteLlyDetail.setEnabled(true);
            if (isClickLeft) {
                songListView.setVisibility(View.VISIBLE);
            } else {
                singleDetail.setVisibility(View.VISIBLE);
            }
            setSingleDetail();
            checkSelecet();
            single_pic_iv.setImageResource(R.drawable.default_play);
            setBackgroundPic(single_pic_iv, single_pic_background);
            titleTxt.setText(albumInfo.getColumnName());
            singleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the detail pane's texts and the sort header's song count. An empty description falls
     * back to a fixed placeholder text.
     */
    private void setSingleDetail() {
        TextView tvName = (TextView) singleDetail.findViewById(R.id.tv_name);
        TextView tvDes = (TextView) singleDetail.findViewById(R.id.tv_des);
        TextView tvPrvidername = (TextView) singleDetail.findViewById(R.id.tv_prvidername);
        TextView tvNumer = (TextView) singleDetail.findViewById(R.id.tv_numer);
        tvName.setText(albumInfo.getColumnName());
        if (StringUtils.isNotEmpty(albumInfo.getDescriptions())) {
            tvDes.setText(albumInfo.getDescriptions());
        } else {
            tvDes.setText("暂无专辑简介");
        }
        tvPrvidername.setText(albumInfo.getProviderName());
        // Appending "" turns the number into text, so setText is not handed an int, which it would
        // treat as a string resource ID.
        tvNumer.setText(albumInfo.getListenNum()+"");
        single_sort_count.setText("共" + albumInfo.getCount() + "首");
    }

    @Override
    public void onSongChange() {
        singleAdapter.notifyDataSetChanged();
        if (buttomView != null) {
            buttomView.onSongChange();
        }
    }

    @Override
    public void onStateChange(int state) {
        if (buttomView != null) {
            buttomView.setVisibility(View.VISIBLE);
            songListView.setPadding(0, 0, 0, (int) (50 * Screen.density));
            buttomView.onStateChange(state);
        }
    }

    @Override
    public void onPosChange(int position, int total) {
        if (buttomView != null) {
            buttomView.onPosChange(position, total);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        singleAdapter.notifyDataSetChanged();
        if (XlPlayerService.instance != null) {
            XlPlayerService.instance.setChange(this);
            if (XlPlayerService.instance.getState() != 0) {
                buttomView.setVisibility(View.VISIBLE);
                songListView.setPadding(0, 0, 0, (int) (50 * Screen.density));
                buttomView.onStateChange(XlPlayerService.instance.getState());
                buttomView.onSongChange();
            }
        }
        checkSelecet();
        YLog.e("position=" + singleAdapter.getCurrentIndex());
        // Scrolls after a one-second delay, giving the list time to lay out. When there are more
        // than two adapter items, the current index is shifted by 2 for the two headers; for
        // example, index 3 scrolls to list position 5.
        songListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (singleAdapter.getCount() > 2) {
                    songListView.smoothScrollToPosition((singleAdapter.getCurrentIndex() + 2));
                } else {
                    songListView.smoothScrollToPosition((singleAdapter.getCurrentIndex()));
                }
            }
        }, 1000);

    }

    /**
     * Sets both favourite buttons from albumInfo's collect flag: 1 shows the collected state with
     * tag "1", and anything else, including a null album, shows the normal state with tag "0". For
     * users who are not logged in nothing changes, and the tags stay unset.
     */
    public void checkSelecet() {
        if (Constants.userMode != null && Constants.isLogin) {
            if (albumInfo != null && albumInfo.getCollect() == 1) {

                singleFavoriteImgHeader.setImageResource(R.drawable.play_collect_select_white);
                singleFavoriteImgHeader.setTag("1");
                singleFavoriteTextHeader.setText("已收藏");

                singleFavoriteImgDetail.setImageResource(R.drawable.play_collect_select_white);
                singleFavoriteImgDetail.setTag("1");
                singleFavoriteTextDetail.setText("已收藏");
            } else {
                singleFavoriteImgHeader.setImageResource(R.drawable.play_collect_normal);
                singleFavoriteImgHeader.setTag("0");
                singleFavoriteTextHeader.setText("收藏");

                singleFavoriteImgDetail.setImageResource(R.drawable.play_collect_normal);
                singleFavoriteImgDetail.setTag("0");
                singleFavoriteTextDetail.setText("收藏");
            }
        }
    }

    /**
     * Sends the collect request and reports the action to UserBehaviourHttp right away, without
     * waiting for the response. Both buttons change only on success, and albumInfo's collect flag
     * changes with them, so checkSelecet on resume keeps the same state.
     */
    public void favouriteAlbum() {
        doTracker(TrackerPath.WHERE);
        new FavouriteApi().favouriteAlbum(this, String.valueOf(albumInfo.getProviderCode()), albumInfo
                .getColumnId(), albumInfo.getColumnName(), albumInfo.getLogoUrl(), new CallBack<BaseBean>
                (this) {

            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                singleFavoriteImgHeader.setImageResource(R.drawable.play_collect_select_white);
                singleFavoriteTextHeader.setText("已收藏");
                singleFavoriteImgHeader.setTag("1");

                singleFavoriteImgDetail.setImageResource(R.drawable.play_collect_select_white);
                singleFavoriteTextDetail.setText("已收藏");
                singleFavoriteImgDetail.setTag("1");

                YToast.shortToast(SingleActivity.this, "收藏成功！");
                // albumInfo's collect flag, which checkSelecet reads on resume, follows the tap.
                albumInfo.setCollect(1);
            }
        });
        UserBehaviourHttp.User_Album("3", albumInfo.getColumnId(), albumInfo.getColumnName());
    }

    /**
     * Mirror of favouriteAlbum: the buttons revert and the collect flag goes to 0 only on success,
     * while the behaviour report is sent right away.
     */
    public void cancelFavoriteAlbum() {
        doTracker(TrackerPath.WHERE);
        new FavouriteApi().cancelFavoriteAlbum(this, String.valueOf(albumInfo.getProviderCode()), albumInfo
                .getColumnId(), new CallBack<BaseBean>(this) {

            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);

                singleFavoriteImgHeader.setImageResource(R.drawable.play_collect_normal);
                singleFavoriteImgHeader.setTag("0");
                singleFavoriteTextHeader.setText("收藏");

                singleFavoriteImgDetail.setImageResource(R.drawable.play_collect_normal);
                singleFavoriteImgDetail.setTag("0");
                singleFavoriteTextDetail.setText("收藏");

                YToast.shortToast(SingleActivity.this, "取消收藏成功！");
                albumInfo.setCollect(0);
            }
        });
        UserBehaviourHttp.User_Album("4", albumInfo.getColumnId(), albumInfo.getColumnName());
    }

    /**
     * With a logo URL, the logo is loaded twice: once directly into icon, and once into a
     * throwaway ImageView, resized to screen width by 250. The second copy is passed to
     * PlayUtil.blur, which draws the blurred image into bgIcon. Without a logo, only the
     * background is drawn, from the default drawable. Load errors are ignored, and nothing happens
     * while albumInfo is null.
     */
    public void setBackgroundPic(final ImageView icon, final ImageView bgIcon) {
        if (albumInfo != null) {
            if (StringUtils.isNotEmpty(albumInfo.getLogoUrl())) {
                YPic.with(this).into(new ImageView(this)).resize(YPic.screenWidth, 250).listener(new YPic.listener() {
                    public void onSuccess(Bitmap bitmap) {
                        PlayUtil.blur(SingleActivity.this, bitmap, bgIcon);
                    }
                    public void onError() {
                    }
                }).load(albumInfo.getLogoUrl());
                YPic.with(this).into(icon).load(albumInfo.getLogoUrl());
            }
            //默认背景图
            else {
                YPic.with(this).into(new ImageView(this)).resize(YPic.screenWidth, 250).listener(new YPic.listener() {

                    public void onSuccess(Bitmap bitmap) {
                        PlayUtil.blur(SingleActivity.this, bitmap, bgIcon);
                    }

                    public void onError() {
                    }
                }).loadRes(R.drawable.logopic);
            }
        }
    }

    // 微信分享
    private synchronized void onClickWXShare() {
        // Builds the share page link from the intent's album id and provider code; sharing only
        // happens once albumInfo has loaded, because the title, logo and description come from it.
        String curUrl = HttpClentLinkNet.UMENG_SHARE_IP + "/audiolist?" + "columnId=" + zjId
                + "&" + "providerCode=" + providerCode + "&version=2.8.5&appCode=19010";
        if (albumInfo != null) {
            PlayWxShareUtil.getInstance(this).share(curUrl, albumInfo.getLogoUrl(), albumInfo.getColumnName(),
                    albumInfo.getDescriptions(), "", "", 0);
        }
    }

    /**
     * Sends one tracking record for a favourite action. The record's category is chosen by where:
     * 1, 2 and 3 each use a different category and position, and any other value records nothing.
     * Callers pass the shared TrackerPath.WHERE, so the category follows whichever screen set it.
     */
    private void doTracker(int where) {
        switch (where) {
            case 1:
                UploadUserAction.appTracker(this, albumInfo.getColumnName(), "推荐", "-", albumInfo.getColumnName(),
                        TrackerPath.POSITION_NAME, "收藏");
                break;
            case 2:
                UploadUserAction.appTracker(this, albumInfo.getColumnName(), "电台", "-", albumInfo.getColumnName(),
                        "-", "收藏");
                break;
            case 3:
                UploadUserAction.appTracker(this, albumInfo.getColumnName(), "分类", TrackerPath.CLASSIFY_LEVEL_NAME,
                        albumInfo.getColumnName(), "-", "收藏");
                break;

            default:
                break;
        }

    }
}
