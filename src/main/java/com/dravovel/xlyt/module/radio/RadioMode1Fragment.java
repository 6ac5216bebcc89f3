/*
 * Shows which programme of a station is on air now and which starts next, and a tap on the live
 * programme's logo starts live playback. getInstance reuses one static instance and merges
 * broadcastId into its arguments. onCreateView reads the id and calls getProgramList, which
 * fetches today's schedule through RadioMode2Fragment.requestToday, flattens it with todayOf and
 * passes it to show. The host calls songChange to refresh when the station's current stream is
 * playing.
 */
package com.dravovel.xlyt.module.radio;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.play.MyPlayer;

import java.util.List;

/**
 * Station zone template 1: the programme on air (tap plays it live) and the one that follows.
 */
public class RadioMode1Fragment extends CFragment {

    /**
     * The one instance handed out by getInstance. onDestroy clears it only while it still points
     * at this fragment, so a newer instance is not dropped.
     */
    private static RadioMode1Fragment f;
    private Activity activity;
    private String broadcastId;
    private ImageView ivLogo;
    private TextView tvLive, tvInfo, tvNext;

    public static final RadioMode1Fragment getInstance(String radioStationId, String radioName, String broadcastId) {
        if (f == null)
            f = new RadioMode1Fragment();
        Bundle args = new Bundle();
        args.putString("broadcastId", broadcastId);
        // On reuse the new broadcastId is merged into the existing arguments, and no new Bundle is
        // set on a fragment that already has one.
        if (f.getArguments() != null)
            f.getArguments().putAll(args);
        else
            f.setArguments(args);
        return f;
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
        View view = inflater.inflate(R.layout.fragment_radio_mode1, container, false);
        ivLogo = (ImageView) view.findViewById(R.id.iv_mode1_logo);
        tvLive = (TextView) view.findViewById(R.id.tv_mode1_live);
        tvInfo = (TextView) view.findViewById(R.id.tv_mode1_info);
        tvNext = (TextView) view.findViewById(R.id.tv_mode1_next);
        getProgramList();
        return view;
    }

    public void songChange() {
        // A refresh happens only when curColumnId is "-1" and the current entity's channel id
        // equals this station's broadcastId.
        if (Constants.curColumnId.equals("-1") && Constants.curEntity != null && broadcastId.equals(Constants.curEntity.getChannelId())) {
            getProgramList();
        }
    }

    private void getProgramList() {
        RadioMode2Fragment.requestToday(activity, broadcastId, new CallBack<ProgramListModel>(activity) {
            @Override
            public void onResultOk(ProgramListModel result) {
                super.onResultOk(result);
                // The reply can arrive after the fragment has left its activity, and isAdded keeps
                // show from touching views then.
                if (isAdded()) {
                    show(RadioMode2Fragment.todayOf(result));
                }
            }
        });
    }

    private void show(List<ProgramListModel.ProgramItem.ProgamlistEntity> list) {
        ProgramListModel.ProgramItem.ProgamlistEntity live = null, next = null;
        // Each item's state comes from the clock. The last LIVE item wins, while next keeps the
        // first UPCOMING one in list order. For example, [replay, live, upcoming A, upcoming B]
        // gives live and A.
        for (ProgramListModel.ProgramItem.ProgamlistEntity item : list) {
            int state = RadioMode4Adapter.stateOf(item);
            if (state == RadioMode4Adapter.LIVE) {
                live = item;
            } else if (state == RadioMode4Adapter.UPCOMING && next == null) {
                next = item;
            }
        }
        tvNext.setText(next == null ? "" : "下一节目：" + next.getStartTime() + " " + next.getName());
        // With nothing on air the texts are reset and the logo's listener is removed, so an
        // earlier programme cannot be started from it.
        if (live == null) {
            tvLive.setText("暂无直播节目");
            tvInfo.setText("");
            ivLogo.setOnClickListener(null);
            return;
        }
        // The info line reads start-end, then the anchor names separated by spaces, as in
        // "08:00-09:00  主播：A B". The trailing space is trimmed when it is set.
        StringBuilder info = new StringBuilder(live.getStartTime() + "-" + live.getEndTime());
        if (live.getAnchorpersonList() != null && !live.getAnchorpersonList().isEmpty()) {
            info.append("  主播：");
            for (AnchorpersonListEntity anchor : live.getAnchorpersonList()) {
                info.append(anchor.getAnchorpersonName()).append(' ');
            }
        }
        tvLive.setText("正在直播：" + live.getName());
        tvInfo.setText(info.toString().trim());
        // The logo loads only when a first entry exists. Otherwise the image keeps whatever it
        // showed before.
        if (live.getLogoList() != null && !live.getLogoList().isEmpty() && live.getLogoList().get(0) != null) {
            YPic.with(activity).into(ivLogo).placeHolder(R.drawable.default_play).load(live.getLogoList().get(0).getUrl());
        }
        final ProgramListModel.ProgramItem.ProgamlistEntity program = live;
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPlayer.getInstance(activity).mPlayZhibo(activity, true, program);
            }
        });
    }
}
