/*
 * Shows a pull-to-refresh list of today's programs for one broadcast. Each fetch refills
 * `programList` in place and then tells the adapter bound to that same list to redraw. A fetch
 * starts when the view is created, when the user pulls the list, and when the parent calls
 * `songChange` while the playing entry belongs to this broadcast. One static instance is reused
 * until it is destroyed, and it reads its broadcast id from its argument bundle.
 */
package com.dravovel.xlyt.module.radio;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.DateUtil;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.constant.Constants;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RadioMode4Fragment extends CFragment {

    private View view;
    private Activity activity;
    private PtrFrameLayout ptr_frame_layout_mode4;
    private ListView radio_list_view_mode4;
    private RadioMode4Adapter mode4Adapter;
    /**
     * The adapter is built over this same list object, so it is cleared and refilled rather than
     * replaced; a new list would leave the adapter showing stale rows.
     */
    private List<ProgramListModel.ProgramItem.ProgamlistEntity> programList = new ArrayList<>();

    private static RadioMode4Fragment f;
    private String broadcastId;

    /**
     * One static instance is reused across calls until it is destroyed. Once it has arguments, the
     * existing argument bundle is kept and the new broadcastId is merged into it rather than
     * replacing the bundle.
     */
    public static final RadioMode4Fragment getInstance(String broadcastId) {
        if (f == null)
            f = new RadioMode4Fragment();
        Bundle args = new Bundle();
        args.putString("broadcastId", broadcastId);
        if (f.getArguments() != null)
            f.getArguments().putAll(args);
        else
            f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept as the context for the adapter, the API call and its callback.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if this is still the shared instance, so destroying an older fragment does
        // not drop a newer one.
        if (f == this)
            f = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read again on every view creation, because `getInstance` may have merged a new id into
        // the bundle. It relies on the bundle that `getInstance` sets.
        broadcastId = getArguments().getString("broadcastId");

        // The inflated view is cached, so only the first `onCreateView` inflates the layout and
        // installs the pull handler; later calls reuse them.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_radio_mode4, null);
            radio_list_view_mode4 = (ListView) view.findViewById(R.id.radio_list_view_mode4);
            ptr_frame_layout_mode4 = (PtrFrameLayout) view.findViewById(R.id.ptr_frame_layout_mode4);
            ptr_frame_layout_mode4.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull is allowed only when the list can no longer scroll up, that is, when
                    // it is at its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, radio_list_view_mode4, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A pull runs the same fetch; the callback ends the pull animation.
                    getProgramList();
                }
            });
        }

        // The request is sent before the adapter below is created, and the callback's
        // `notifyDataSetChanged` relies on `mode4Adapter` being set when the reply arrives.
        getProgramList();

        // A fresh adapter is made on each view creation, but it wraps the same shared list.
        mode4Adapter = new RadioMode4Adapter(activity, programList);
        radio_list_view_mode4.setAdapter(mode4Adapter);

        return view;
    }


    public void songChange() {
        // Reloads only when `curColumnId` is "-1" and the current entity's channel is this
        // broadcast. For example, channel "12" reloads the fragment whose `broadcastId` is "12"
        // and no other.
        if (Constants.curColumnId.equals("-1")) {
            if (Constants.curEntity != null && Constants.curEntity.getChannelId().equals(broadcastId)) {
                getProgramList();
            }
        }
    }

    private void getProgramList() {
        // Start and end are both today's date, so the request covers a single day.
        String startdate = DateUtil.getYMD(new Date());
        String enddate = DateUtil.getYMD(new Date());
        String userId;
        // A logged-in user is identified by account id; otherwise the device MAC is sent as the
        // user id.
        if (Constants.userMode != null && Constants.isLogin) {
            userId = Constants.userMode.getId();
        } else {
            userId = Constants.MAC;
        }
        RadioApi api = new RadioApi();
        api.getProgramList(activity, Constants.MAC, broadcastId, startdate, enddate, userId, new CallBack<ProgramListModel>(activity) {
            @Override
            public void onResultOk(ProgramListModel result) {
                super.onResultOk(result);
                // A null result leaves the list untouched; a null reply ends a pull in onNull.
                if (result != null) {
                    programList.clear();
                    // Only the first element of `con` is used, and each level is null-checked
                    // before the list is read.
                    if (result.getCon() != null && !result.getCon().isEmpty() && result.getCon().get(0) != null && result.getCon().get(0).getProgamlist() != null) {
                        for (int i = 0; i < result.getCon().get(0).getProgamlist().size(); i++) {
                            // Every program gets the station name. Programs whose type is not "2"
                            // also get the station's stream URL, while type "2" programs keep
                            // their own URL.
                            result.getCon().get(0).getProgamlist().get(i).setBroadcastName(result.getBroadcastName());
                            if (!result.getCon().get(0).getProgamlist().get(i).getType().equals("2")) {
                                result.getCon().get(0).getProgamlist().get(i).setPlayUrl(result.getBroadcastPlayUrl());
                            }

                        }
                        programList.addAll(result.getCon().get(0).getProgamlist());
                    }

                    // Runs even when no programs came back, so the cleared list redraws as empty.
                    mode4Adapter.notifyDataSetChanged();
                    ptr_frame_layout_mode4.refreshComplete();
                }
            }

            @Override
            public void onNull() {
                super.onNull();
                ptr_frame_layout_mode4.refreshComplete();
            }
        });
    }
}
