/*
 * Shows the video home screen: a pull-to-refresh list of plates loaded from VideoApi, with an
 * optional banner header. The sort field is a paging cursor. "0" asks for the first page, and
 * after each non-empty reply it holds the last item's sort value, which the next load-more sends.
 * A refresh resets the cursor and reloads both the banner and the list. Each successful list load
 * restarts a one-second timer that rebinds the adapter so countdowns advance. Replies that arrive
 * after detach are ignored, and onDetach stops the timer and the banner auto-flow.
 */
package com.dravovel.xlyt.module.video;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.video.VideoApi;
import com.dravovel.xlyt.Api.video.bean.VideoBannerBean;
import com.dravovel.xlyt.Api.video.bean.VideoHomeListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.view.flow.CircleFlowIndicator;
import com.dravovel.xlyt.view.flow.ViewFlow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class VideoHomeFragment extends CFragment {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.ptr_layout)
    PtrClassicFrameLayout ptrLayout;

    View view,bannerView;
    ViewFlow viewflow;
    CircleFlowIndicator flowIndicator;
    /**
     * This is kept from onAttach and used as the context for the adapter, the API calls and the
     * toasts.
     */
    Activity activity;

    private List<VideoHomeListBean.VideoPlateListBean> dataList = new ArrayList<>();
    private VideoHomeAdapter adapter;
    private VideoBannerAdapter bannerAdapter;
    private CountDownTimer timer;
    /**
     * The paging cursor sent with each list request; "0" means the first page.
     */
    private String sort = "0";
    /**
     * This flag is updated by the list's scroll listener and read by the timer, which skips
     * rebinding while it is true.
     */
    private boolean isScrolling = false;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_home_video, null);
        ButterKnife.bind(this, view);
        initRefresh();
        adapter = new VideoHomeAdapter(activity, dataList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isScrolling = scrollState != SCROLL_STATE_IDLE;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The list request is sent before the banner view is inflated, but both replies arrive
        // asynchronously. By the time initBanner runs, bannerView already exists.
        getVideoHomeList();
        bannerView = View.inflate(activity, R.layout.game_activity_head, null);
        getBannerList();
        return view;
    }

    private void initRefresh() {
        ptrLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout ptrFrameLayout, View content, View footer) {
                // Load-more and refresh are allowed only when the list itself can no longer scroll
                // in that direction.
                return PtrDefaultHandler2.checkContentCanBePulledUp(ptrFrameLayout, listView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                // A load-more keeps the current cursor, so it asks for the items after the last
                // loaded one.
                getVideoHomeList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The cursor is reset before the reload, so the reply clears the list rather than
                // appending to it.
                sort="0";
                getBannerList();
                getVideoHomeList();
            }
        });
    }

    private void initTimer() {
        if (timer != null)
            timer.cancel();
        // The duration is Integer.MAX_VALUE ms, about 2,147,483,647 ms or roughly 24.8 days, with
        // a tick every 1000 ms. In practice it acts as a repeating one-second tick until it is
        // cancelled.
        timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rows are rebound only while the list is idle, so a tick never rebinds rows in
                // the middle of a scroll.
                if (!isScrolling)
                    adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }



    private void getVideoHomeList() {
        new VideoApi().getVideoHomeList(activity, sort, new CallBack<VideoHomeListBean>(activity) {
            @Override
            public void onNull() {
                super.onNull();
                // The pull indicator is stopped even when the reply has no data; otherwise the
                // header or footer would keep spinning.
                ptrLayout.refreshComplete();
            }

            @Override
            public void onResultOk(VideoHomeListBean result) {
                super.onResultOk(result);
                ptrLayout.refreshComplete();
                // A reply after detach starts no timer, which onDetach could no longer stop, and
                // shows no toast, whose text needs the fragment attached.
                if (!isAdded())
                    return;

                // Any earlier timer is cancelled inside initTimer, so repeated loads leave only
                // one timer running.
                initTimer();
                if (sort.equals("0")) {
                    // The list is cleared only for a first-page request, and load-more replies are
                    // appended. For example, a refresh with sort "0" replaces the rows.
                    adapter.getList().clear();
                }
                if (result.getVideoPlateList() != null) {
                    adapter.getList().addAll(result.getVideoPlateList());
                }
                adapter.notifyDataSetChanged();

                if (result.getVideoPlateList() != null && result.getVideoPlateList().size() > 0) {
                    // For example, if the last loaded item has sort 37, the cursor becomes "37"
                    // and the next load-more sends it.
                    sort = String.valueOf(adapter.getLastItem().getSort());
                }

                // The toast appears only on a load-more that returned nothing. An empty first page
                // leaves the cursor at "0" and shows no toast.
                if (!sort.equals("0") && (result.getVideoPlateList() == null || result.getVideoPlateList().size() == 0)) {
                    YToast.shortToast(activity, getResources().getString(R.string.no_more_date_to_load));
                }
            }
        });
    }

    private void initBanner(VideoBannerBean result) {
        if (result.getBannerList() != null && result.getBannerList().size() > 0) {
            // The banner is the only header, so a count of 0 means it has not been added yet. The
            // flow views are looked up just once, at that point.
            if (listView.getHeaderViewsCount() == 0) {//添加headerview
                listView.addHeaderView(bannerView);
                viewflow=(ViewFlow)bannerView.findViewById(R.id.gamelist_viewflow);
                flowIndicator=(CircleFlowIndicator)bannerView.findViewById(R.id.gamelist_viewflowindic);
            }
            bannerAdapter = new VideoBannerAdapter(activity, result.getBannerList());
            viewflow.setAdapter(bannerAdapter);
            viewflow.setmSideBuffer(result.getBannerList().size());
            viewflow.setFlowIndicator(flowIndicator);
            viewflow.setTimeSpan(4500);
            // The start selection is the banner count times 1000; for 3 banners it is 3000.
            viewflow.setSelection(result.getBannerList().size() * 1000);
            viewflow.startAutoFlowTimer();
        } else {//移除
            // With no banners, the header is removed, so the list shows only plates.
            listView.removeHeaderView(bannerView);
        }
    }
    private void getBannerList() {
        // The banner request sends the current user's id from UserInfo.
        new VideoApi().getVideoBannerList(activity, UserInfo.getUser().getId(), new CallBack<VideoBannerBean>(activity) {
            @Override
            public void onNull() {
                super.onNull();
            }

            @Override
            public void onResultOk(VideoBannerBean result) {
                super.onResultOk(result);
                // After detach the banner's flow timer must not start again.
                if (isAdded())
                    initBanner(result);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The timer and the banner flow both keep running on their own, so they are stopped here.
        // Together with the isAdded checks, this keeps them from running for a fragment that is no
        // longer attached.
        if (timer != null)
            timer.cancel();
        if(viewflow!=null){
            viewflow.stopAutoFlowTimer();
        }
    }
}
