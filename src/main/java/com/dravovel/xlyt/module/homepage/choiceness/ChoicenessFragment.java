/*
 * Fetches the recommendation sections from RecommendApi into a list that the fragment owns and
 * that RecommendAdapter reads by reference. Each result replaces the list contents in place and
 * notifies the adapter. The first load runs when the view is made; later loads come from
 * pull-to-refresh. The fragment is handed to the adapter as its fast play and plays tapped items
 * straight through PlayerUtil.
 */
package com.dravovel.xlyt.module.homepage.choiceness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvitor.sdk.net.CallBack;
import com.dravovel.xlyt.Api.recommend.RecommendApi;
import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.module.homepage.template.RecommendAdapter;
import com.dravovel.xlyt.module.play.PlayerUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: the recommendation sections, reloaded by pulling down. Fast play from any
 * section lands here.
 */
public class ChoicenessFragment extends CFragment implements IFastPlay {
    /**
     * The same instance for the fragment's life: the adapter holds it, so it is cleared and
     * refilled, never replaced.
     */
    private final List<RecommendBean.ConBean> list = new ArrayList<>();
    private RecommendAdapter adapter;
    private PtrClassicFrameLayout ptrFrameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choiceness, container, false);
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame_layout);
        final ListView listView = (ListView) view.findViewById(R.id.list_view);
        adapter = new RecommendAdapter(getActivity(), list);
        adapter.setFastPlay(this);
        listView.setAdapter(adapter);
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list cannot scroll further up, so a pull in mid-list
                // scrolls instead of refreshing.
                return checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getRecommendList();
            }
        });
        getRecommendList();
        return view;
    }

    private void getRecommendList() {
        new RecommendApi().getRecommendList(getActivity(), new CallBack<RecommendBean>(getActivity()) {
            @Override
            public void onResultOk(RecommendBean result) {
                // Each callback here ends the refresh, so the header closes on success, on an
                // empty result and on a network error alike.
                ptrFrameLayout.refreshComplete();
                // A null section list leaves the previous sections on screen.
                if (result.getCon() != null) {
                    list.clear();
                    list.addAll(result.getCon());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNull() {
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onNetError() {
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    @Override
    public void play(RecommendBean.ConBean.DetailListBean bean, int clickPos) {
        PlayerUtil.playAlbumOrSong(getActivity(), "", bean);
    }
}
