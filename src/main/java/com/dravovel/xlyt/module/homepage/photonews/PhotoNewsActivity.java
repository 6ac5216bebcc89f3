/*
 * Shows a paged list of photo news items and opens each tapped item as a web page. LoadFram sets
 * the layout, reads the category and title from the intent, wires the views and sends the first
 * request. sendDataReq loads the page in pageIndex and appends it, or replaces the list when
 * pageIndex is 0. The callback itself moves pageIndex on to the next page. Pull-down refresh and
 * the failure view reset the page to 0 before sending a request; pull-up sends the next request
 * without changing it.
 */
package com.dravovel.xlyt.module.homepage.photonews;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.photonews.PhotoNewsApi;
import com.dravovel.xlyt.Api.photonews.PhotoNewsListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.DialogUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class PhotoNewsActivity extends CActivity implements View.OnClickListener {
    private ListView listView;
    private PhotoNewsAdapter adapter;
    private List<PhotoNewsListBean.photoNewsListItem> newsItems = new ArrayList<PhotoNewsListBean.photoNewsListItem>();
    private PtrClassicFrameLayout ptrFrameLayout;
    private String categoryId;
    private String title;
    /**
     * Next page to request. The success callback raises it, so load-more needs no change of its
     * own, and refresh or retry set it back to 0.
     */
    private int pageIndex = 0;
    private LinearLayout photonews_load_fail_lly;//加载失败
    @Override
    protected void InitView() {

    }

    @Override
    protected void LoadFram() {
        // The content view is set before initView, because initView looks up views from it.
        setContentView(R.layout.photonews_layout);
        categoryId = getIntent().getStringExtra("categoryId");
        title = getIntent().getStringExtra("titleName");
        initHeader(title);
        initView();
        sendDataReq();
    }

    private void initView() {
        photonews_load_fail_lly = (LinearLayout) findViewById(R.id.photonews_load_fail_lly);
        photonews_load_fail_lly.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.photonews_list);
        adapter = new PhotoNewsAdapter(this, newsItems);
        listView.setAdapter(adapter);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 0;
                sendDataReq();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page number was already advanced by the previous success callback, so this
                // requests the following page.
                sendDataReq();
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                String url = "";
                Intent intent = null;
                // Type 0 builds a news page address on the app's server from the item id. Type 1
                // uses the item's content field as the address. For any other type the address
                // stays an empty string.
                PhotoNewsListBean.photoNewsListItem item = newsItems.get(pos);
                String path = "/radio/news_detail/" + item.getId();
                if (newsItems.get(pos).getType() == 0) {
                    url = HttpClentLinkNet.BaseAddr + path;
                } else if (newsItems.get(pos).getType() == 1) {
                    url = item.getCon();
                }
                intent = new Intent(PhotoNewsActivity.this, MusicHtmlActivity.class);
                intent.putExtra("htmlurl", url);
                intent.putExtra("htmltitle", item.getTitle());
                intent.putExtra("providerLogo", "-2");
                intent.putExtra("eventid", String.valueOf(item.getId()));
                intent.putExtra("imgurl", item.getCover());
                intent.putExtra("time", item.getCreateTime());
                intent.putExtra("type", "1");
                startActivity(intent);
            }

        });
    }

    public void sendDataReq() {
        // The wait dialog appears for every request, including pull-to-refresh and load-more.
        DialogUtils.showWaitDialog(this,"加载中");
        PhotoNewsApi photoNewsApi = new PhotoNewsApi();
        photoNewsApi.getPhotoNewsList(this, categoryId, pageIndex, new CallBack<PhotoNewsListBean>(this) {
            @Override
            public void onResultOk(PhotoNewsListBean result) {
                super.onResultOk(result);
                ptrFrameLayout.refreshComplete();
                ptrFrameLayout.setVisibility(View.VISIBLE);
                photonews_load_fail_lly.setVisibility(View.GONE);
                DialogUtils.dismissDialog();
                // A page-0 response replaces the list, so a refresh does not show duplicates.
                if (pageIndex == 0) {
                    newsItems.clear();
                }
                if (result.getCon() != null) {
                    newsItems.addAll(result.getCon());
                }
                adapter.notifyDataSetChanged();
                // The page number advances whenever the reported current page is not past the
                // total. For example, current 3 of total 3 still advances it, while 4 of 3 does
                // not.
                if (result.getCurrentPage() <= result.getTotalPage())// 当前页小于等于最大页加载
                { // 页数加1，除刷新外首页永远为零
                    pageIndex++;
                }
                // This check runs after the increment, so pageIndex is usually non-zero here even
                // for the first page. An empty first page therefore also shows the "no more data"
                // toast.
                if (pageIndex != 0) {
                    if (result.getCon() == null || result.getCon().size() == 0) {
                        YToast.shortToast(PhotoNewsActivity.this, getResources().getString(R.string.no_more_date_to_load));
                    }
                }
            }

            @Override
            public void onNetError() {
                super.onNetError();
                DialogUtils.dismissDialog();
                ptrFrameLayout.refreshComplete();
                ptrFrameLayout.setVisibility(View.GONE);
                photonews_load_fail_lly.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photonews_load_fail_lly:
                pageIndex=0;
                sendDataReq();
                break;

            default:
                break;
        }
    }
}
