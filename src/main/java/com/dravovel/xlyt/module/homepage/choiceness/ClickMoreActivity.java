/*
 * Shows a paged "more" list of recommended items in one of three layouts chosen by the "layout"
 * intent extra, and lets the user open or play each item. getMoreList fetches the page in
 * pageIndex through RecommendApi. Its callback either replaces or extends dataList, and for the
 * two-column layout the double-grid adapter's own list as well, then notifies the adapter that
 * matches the layout. Pull-down refresh, pull-up load-more and the load-failure view all change
 * pageIndex and then call getMoreList. In onResume the screen registers with XlPlayerService, and
 * from then on the player callbacks drive the bottom play bar.
 */
package com.dravovel.xlyt.module.homepage.choiceness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.recommend.ClickMoreBean;
import com.dravovel.xlyt.Api.recommend.RecommendApi;
import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.module.play.PlayerUtil;
import com.dravovel.xlyt.module.single.AlbumActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.view.PlayButtomView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class ClickMoreActivity extends CActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XlPlayerService.IChange, IFastPlay {
    /**
     * 底部播放view
     */
    private PlayButtomView buttomView;
    private String categoryId;
    private String sectionId;
    private String type;
    /**
     * Zero-based page to request. 0 means a refresh that replaces the list; load-more raises it by
     * one before each request.
     */
    private int pageIndex = 0;
    private LinearLayout loadFailLly;//加载失败
    private GridView gridView;
    private ListView listView;
    private ChoicenessGridViewAdapter gridViewAdapter;
    private ChoicenessDoubleGridAdapter doubleGridAdapter;
    private ChoicenessListViewAdapter listViewAdapter;
    private RelativeLayout rlLayout;
    /**
     * Read once in initView: 1 is a list, 3 is a two-column grid, and any other value is a
     * three-column grid. It decides which adapter exists and which view the pull checks test.
     */
    private int layout = 0;
    /**
     * Items in display order. onItemClick reads the tapped item from this list by its adapter
     * position.
     */
    private List<RecommendBean.ConBean.DetailListBean> dataList = new ArrayList<>();
    private PtrClassicFrameLayout ptrFrameLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_click_more);
        loadFailLly = (LinearLayout) findViewById(R.id.load_fail_lly);
        loadFailLly.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.grid_view);
        listView = (ListView) findViewById(R.id.list_view);
        rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        buttomView = (PlayButtomView) findViewById(R.id.bottom_play);

        //0表示gridview一行三个  1表示listview   3一行两个
        layout = getIntent().getIntExtra("layout", 0);
        categoryId = getIntent().getStringExtra("categoryId");
        sectionId = getIntent().getStringExtra("sectionId");
        type = getIntent().getStringExtra("type");
        String titleName = getIntent().getStringExtra("titleName");

        // initLayout runs after layout is read from the intent, because it picks the view and
        // adapter from that value. The wait dialog shown here is closed by the request callback,
        // on both success and onNull.
        initHeader(titleName);
        initLayout();
        initRefreshLoadMore();
        DialogUtils.showWaitDialog(this, "正在加载...");
        getMoreList();
    }

    /**
     * Builds only the adapter for the chosen layout and leaves the other two null. For example,
     * layout 2 takes the last branch and gets a three-column grid with gridViewAdapter set.
     * getMoreList relies on this when it null-checks doubleGridAdapter and notifies by layout.
     */
    private void initLayout() {
        //1表示列表list_view
        if (layout == 1) {
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listViewAdapter = new ChoicenessListViewAdapter(this,dataList, type, sectionId);
            listViewAdapter.setFastPlay(this);
            listView.setAdapter(listViewAdapter);
            listView.setOnItemClickListener(this);
            //3表示一行两个列表
        } else if (layout == 3) {
            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            gridView.setNumColumns(2);
            doubleGridAdapter = new ChoicenessDoubleGridAdapter(this,dataList, sectionId);
            doubleGridAdapter.setFastPlay(this);
            gridView.setAdapter(doubleGridAdapter);
            gridView.setOnItemClickListener(this);
            //一行三个列表
        } else {
            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            gridView.setNumColumns(3);
            gridViewAdapter = new ChoicenessGridViewAdapter(this,dataList, type, sectionId);
            gridViewAdapter.setFastPlay(this);
            gridView.setAdapter(gridViewAdapter);
            gridView.setOnItemClickListener(this);
        }
    }

    private void getMoreList() {
        RecommendApi recommendApi = new RecommendApi();
        // The callback runs later, so it reads pageIndex as it stands when the response arrives,
        // not as it was when the request was sent.
        recommendApi.getClickMore(this, categoryId, pageIndex, sectionId, type, UserInfo.getUser().getId(), new CallBack<ClickMoreBean>(this) {
            @Override
            public void onResultOk(ClickMoreBean result) {
                super.onResultOk(result);
                DialogUtils.dismissDialog();
                ptrFrameLayout.refreshComplete();
                ptrFrameLayout.setVisibility(View.VISIBLE);
                loadFailLly.setVisibility(View.GONE);
                if (result != null && result.getCon() != null) {
                    // Page 0 comes from a refresh or a retry, so old items are dropped before the
                    // new ones are added. The double-grid adapter's list is cleared on its own
                    // because the code keeps it in step with dataList by hand.
                    if (pageIndex == 0) {
                        dataList.clear();
                        if (doubleGridAdapter!=null)
                        {
                            doubleGridAdapter.getList().clear();
                        }
                    }
                    dataList.addAll(result.getCon());
                    if (doubleGridAdapter!=null)
                    {
                        doubleGridAdapter.getList().addAll(result.getCon());
                    }
                    // Only the adapter for the current layout is notified; the adapters for the
                    // other layouts are null.
                    if (layout == 1) {
                        listViewAdapter.notifyDataSetChanged();
                    } else if (layout == 3) {
                        doubleGridAdapter.notifyDataSetChanged();
                    } else {
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }
                // On a load-more page with no items, the user gets a "no more data" toast and the
                // list is left as it was.
                if (pageIndex != 0) {
                    if (result.getCon() == null || result.getCon().size() == 0)
                    {
                        YToast.shortToast(ClickMoreActivity.this,getResources().getString(R.string.no_more_date_to_load));
                    }
                }
            }

            @Override
            public void onNull() {
                super.onNull();
                DialogUtils.dismissDialog();
                ptrFrameLayout.refreshComplete();
                ptrFrameLayout.setVisibility(View.GONE);
                loadFailLly.setVisibility(View.VISIBLE);
            }
        });
    }


    private void initRefreshLoadMore() {
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Tests whichever view initLayout made visible, so a pull-up starts only when that
                // view can scroll no further.
                return layout == 1 ? PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, footer) : PtrDefaultHandler2.checkContentCanBePulledUp(frame, gridView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page number is raised before the request; for example, after page 0 is
                // loaded, the first pull-up asks for page 1.
                pageIndex++;
                getMoreList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return layout == 1 ? PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header) : PtrDefaultHandler.checkContentCanBePulledDown(frame, gridView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always starts over from the first page, and the callback then clears
                // the old items.
                pageIndex = 0;
                getMoreList();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleOnItemClick(dataList, position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_fail_lly:
                // A retry after failure starts from page 0, so the list is rebuilt from the
                // beginning.
                pageIndex = 0;
                getMoreList();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        // While no player service is running, nothing is registered and the bottom bar keeps its
        // layout state. A non-zero state shows the bar and pads the content by 55 dp so the bar
        // does not cover the last rows.
        if (XlPlayerService.instance != null) {
            XlPlayerService.instance.setChange(this);
            if (XlPlayerService.instance.getState() != 0) {//相当于正在播放
                buttomView.setVisibility(View.VISIBLE);
                rlLayout.setPadding(0, 0, 0, Util.dip2px(this, 55));//在小窗口播放的时候，实时更新view
                buttomView.onStateChange(XlPlayerService.instance.getState());
                buttomView.onSongChange();
            }
        }
        super.onResume();
    }

    @Override
    public void onSongChange() {
        if (buttomView != null)
            buttomView.onSongChange();
    }

    @Override
    public void onStateChange(int state) {
        if (buttomView != null) {
            // Any state change shows the bar and adds the padding; nothing here hides it again.
            buttomView.setVisibility(View.VISIBLE);
            buttomView.onStateChange(state);
            rlLayout.setPadding(0, 0, 0, Util.dip2px(this, 55));//在小窗口播放的时候，实时更新view
        }
    }

    @Override
    public void onPosChange(int pos, int duration) {
        if (buttomView != null)
            buttomView.onPosChange(pos, duration);
    }

    @Override
    public void play(RecommendBean.ConBean.DetailListBean bean, int clickPos) {
        // Plays the item with an empty string as the second argument; clickPos is not used.
        PlayerUtil.playAlbumOrSong(this, "", bean);

    }

    //更多--listView
    private void handleOnItemClick(List<RecommendBean.ConBean.DetailListBean> list, int pos) {
        // The local type, taken from the item, hides the field of the same name. Types 1, 2, 5 and
        // 6 open AlbumActivity with the album id. Type 12 starts the on-demand player. Types 3 and
        // -3 open a web page, and any other type does nothing.
        String id = list.get(pos).getId();
        String type = String.valueOf(list.get(pos).getType());
        String albumId = list.get(pos).getAlbumId();
        String providerCode = list.get(pos).getProviderCode();
        String name = list.get(pos).getName();
        String linkUrl = list.get(pos).getLinkUrl();
        String logo = list.get(pos).getLogo();
        String createTime = list.get(pos).getCreateTime();
        // The web address starts as the item's link. Type 3 replaces it with a news page on the
        // app's server; for example, id "42" gives BaseAddr + "/radio/news_detail/42". Type -3
        // keeps the link.
        String url = list.get(pos).getLinkUrl();

        if ("1".equals(type) || "2".equals(type) || "5".equals(type) || "6".equals(type)) {
            Intent in = new Intent(this, AlbumActivity.class);
            in.putExtra("zjId", albumId);
            in.putExtra("providerCode", providerCode);
            startActivity(in);
        } else if ("12".equals(type)) {
            PlayerUtil.startPlayOndemandActivity(this, list.get(pos), true);
        } else if ("3".equals(type) || "-3".equals(type)) {
            // 详情
            if (type.equals("3")) {
                // 新闻
                url = HttpClentLinkNet.BaseAddr + "/radio/news_detail/" + id;
            } else if (type.equals("-3")) {
                // 进外链
                url = linkUrl;
            }

            // The web screen gets the address and title, and also the item's id, logo and creation
            // time as event id, image and time. It also gets fixed values: "-2" for providerLogo
            // and "1" for type.
            Intent intent = new Intent(this, MusicHtmlActivity.class);
            intent.putExtra("htmlurl", url);
            intent.putExtra("htmltitle", name);
            intent.putExtra("providerLogo", "-2");
            intent.putExtra("eventid", id);
            intent.putExtra("imgurl", logo);
            intent.putExtra("time", createTime);
            intent.putExtra("type", "1");

            startActivity(intent);
        }

    }


}
