/*
 * Fetches today's schedule for a station and shows one card per programme in a ZoomViewPager
 * scaled by ZoomOutPageTransformer. It also holds the static helpers requestToday, which asks the
 * server, and todayOf, which flattens the reply. RadioMode1Fragment reuses both, so the two
 * templates read the schedule the same way. Like that template, it keeps one static instance,
 * merges broadcastId into its arguments and reloads through songChange.
 */
package com.dravovel.xlyt.module.radio;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.DateUtil;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.constant.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Station zone template 2: today's programmes as cards in a gallery pager (ZoomAdapter), which
 * settles on the programme on air.
 */
public class RadioMode2Fragment extends CFragment {

    /**
     * The one instance handed out by getInstance. onDestroy clears it only while it still points
     * at this fragment.
     */
    private static RadioMode2Fragment f;
    private Activity activity;
    private ZoomViewPager viewPager;
    private String broadcastId;

    public static final RadioMode2Fragment getInstance(String radioStationId, String radioName, String broadcastId, String playUrl, String pic, String programId) {
        if (f == null)
            f = new RadioMode2Fragment();
        Bundle args = new Bundle();
        args.putString("broadcastId", broadcastId);
        if (f.getArguments() != null)
            f.getArguments().putAll(args);
        else
            f.setArguments(args);
        return f;
    }

    /** Asks for the station's schedule of today, as the logged-in user or as this device. */
    static void requestToday(Activity activity, String broadcastId, CallBack<ProgramListModel> callBack) {
        String today = DateUtil.getYMD(new Date());
        // When nobody is logged in, Constants.MAC is sent as the user id. Today is both the start
        // date and the end date, so the request covers a single day.
        String userId = Constants.userMode != null && Constants.isLogin ? Constants.userMode.getId() : Constants.MAC;
        new RadioApi().getProgramList(activity, Constants.MAC, broadcastId, today, today, userId, callBack);
    }

    /** Today's programmes, each given the station name and, unless a replay, the live stream. */
    static List<ProgramListModel.ProgramItem.ProgamlistEntity> todayOf(ProgramListModel result) {
        List<ProgramListModel.ProgramItem.ProgamlistEntity> list = new ArrayList<>();
        // Only the first day in con is read. A null or empty level at any depth yields an empty
        // list rather than an exception.
        if (result != null && result.getCon() != null && !result.getCon().isEmpty() && result.getCon().get(0) != null
                && result.getCon().get(0).getProgamlist() != null) {
            for (ProgramListModel.ProgramItem.ProgamlistEntity item : result.getCon().get(0).getProgamlist()) {
                item.setBroadcastName(result.getBroadcastName());
                // Items of type "2" keep their own playUrl, and every other item gets the
                // station's URL. The items are changed in place as well as collected.
                if (!"2".equals(item.getType())) {
                    item.setPlayUrl(result.getBroadcastPlayUrl());
                }
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (f == this)
            f = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        broadcastId = getArguments().getString("broadcastId");
        View view = inflater.inflate(R.layout.fragment_radio_mode2, container, false);
        viewPager = (ZoomViewPager) view.findViewById(R.id.zoom_view_pager);
        // Passing true makes the pager draw its pages in reverse order.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        getProgramList();
        return view;
    }

    public void songChange() {
        if (Constants.curColumnId.equals("-1") && Constants.curEntity != null && broadcastId.equals(Constants.curEntity.getChannelId())) {
            getProgramList();
        }
    }

    private void getProgramList() {
        requestToday(activity, broadcastId, new CallBack<ProgramListModel>(activity) {
            @Override
            public void onResultOk(ProgramListModel result) {
                super.onResultOk(result);
                // The reply may come after the fragment is gone, and then the pager is left alone.
                if (!isAdded()) {
                    return;
                }
                List<ProgramListModel.ProgramItem.ProgamlistEntity> list = todayOf(result);
                // Every card is built at once, so that ZoomAdapter moves the pager onto the live one
                // while the pager still takes that as its first position.
                viewPager.setAdapter(null);
                // The limit is the card count, but never below 1. For example, 12 programmes keep
                // 12 pages alive on each side.
                viewPager.setOffscreenPageLimit(Math.max(1, list.size()));
                viewPager.setAdapter(new ZoomAdapter(activity, viewPager, list));
            }
        });
    }
}
