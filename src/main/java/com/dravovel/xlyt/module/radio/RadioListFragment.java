/*
 * Shows the radio station list in a pull-to-refresh ListView and routes taps on a station to
 * playback. When the view is created, a RadioModel cached in SPUtils under "radiolist" is shown at
 * once, and RadioApi is asked for the list only when nothing is cached. Each successful response
 * overwrites that cache. handleData puts the response's entries into dataList, the same list the
 * adapter holds, either replacing or appending according to refresh_or_load. A failed response
 * swaps the list for a retry area, and taps either post a DingEvent on EventBus or start live
 * playback directly, depending on the entry's modelType.
 */
package com.dravovel.xlyt.module.radio;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.SPUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.Api.radio.RadioModel;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.events.DingEvent;
import com.dravovel.xlyt.module.play.PlayerUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播电台父Fragment
 */

public class RadioListFragment extends CFragment implements View.OnClickListener{

    public static final String TAG = "RadioListFragment";
    /**
     * Static reference behind getInstance; onDestroy clears it.
     */
    private static RadioListFragment instance;
    /**
     * Set in onAttach and used as the context for the adapter, SPUtils, RadioApi and toasts, so it
     * is null until the fragment is attached.
     */
    private Activity activity;
    private View view;
    private ImageView ivDingRadio;
    private ListView listView;
    private PtrClassicFrameLayout ptrFrameLayout;
    private LinearLayout load_fail_lly;
    private LinearLayout llChangeRadio;
    private TextView tvFailed;
    private RadioListAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is only cleared and filled in place and never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private List<RadioModel.Con> dataList = new ArrayList<>();
    /**
     * Page number sent to RadioApi; pull-to-refresh sets it back to 0.
     */
    private int pageIndex = 0;
    /**
     * When true, handleData clears dataList before adding the response (a refresh); when false,
     * the response is appended to the current entries.
     */
    private boolean refresh_or_load = true;
    private int currentPage = 0;
    private int totalPage = 1;

    /**
     * Created on first call, and the same instance is returned after that until it is destroyed.
     */
    public static final RadioListFragment getInstance() {
        if (instance == null) {
            instance = new RadioListFragment();
        }
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_radio_list, null);
        initView();
        // A cached list skips the network request entirely here, so fresh data only arrives later
        // through pull-to-refresh or the retry area.
        RadioModel radioModel = SPUtils.getInstance(activity).getObj("radiolist", RadioModel.class);
        if (radioModel != null) {
            handleData(radioModel);
        } else {
            initData();
        }
        return view;
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.list_view_radio);
        load_fail_lly = (LinearLayout) view.findViewById(R.id.load_fail_lly);
        tvFailed = (TextView) view.findViewById(R.id.tv_failed);
        ivDingRadio = (ImageView) view.findViewById(R.id.iv_ding_radio);
        llChangeRadio = (LinearLayout) view.findViewById(R.id.ll_change_radio);
        llChangeRadio.setOnClickListener(this);
        ivDingRadio.setOnClickListener(this);
        load_fail_lly.setOnClickListener(this);
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame_layout);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list cannot scroll further up, so an ordinary
                // scroll inside the list is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 0;
                refresh_or_load = true;
                initData();
            }
        });
        // Emptied before the adapter is built, so a recreated view starts without rows left over
        // from an earlier view of this same fragment.
        dataList.clear();
        adapter = new RadioListAdapter(activity, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                UploadUserAction.appTracker(RadioListFragment.this, dataList.get(position).getBroadCastName(), "电台", "-", "-", "-", "点击");
                // Stored globally before the type is checked, so it is overwritten even for
                // entries whose type matches no branch below, including an empty one.
                Constants.modelType = dataList.get(position).getModelType();
                if (!TextUtils.isEmpty(dataList.get(position).getModelType())) {
                    // Types 1, 2 and 4 hand the station to subscribers through a DingEvent. Type 3
                    // starts playback here. Any other type does nothing beyond the tracking call
                    // above.
                    if (dataList.get(position).getModelType().equals("1") || dataList.get(position).getModelType().equals("2") || dataList.get(position).getModelType().equals("4")) {
                        String radioId = dataList.get(position).getRadioId();
                        String broadcastId = dataList.get(position).getBroadCastId();
                        String name = dataList.get(position).getBroadCastName();
                        String url = dataList.get(position).getPlayUrl();
                        String pic = dataList.get(position).getLogoUrl();
                        // An entry without a radio id posts no event and only shows a toast.
                        if (!TextUtils.isEmpty(radioId)) {
                            DingEvent event = new DingEvent();
                            event.setDing(true);
                            event.setRadioStationId(radioId);
                            event.setRadioName(name);
                            event.setBroadcastId(broadcastId);
                            event.setPlayurl(url);
                            event.setPic(pic);
                            if(dataList.get(position).getCon() != null) {
                                event.setProgramId(dataList.get(position).getCon().getId());
                                event.setProgramName(dataList.get(position).getCon().getName());
                            }else{
                                // A programme id of -1 with an empty name marks that no programme
                                // is currently airing; the type 3 branch below uses the same
                                // defaults.
                                event.setProgramId("-1");
                                event.setProgramName("");
                            }
                            EventBus.getDefault().post(event);
                        } else {
                            YToast.shortToast(activity, "暂无电台专区");
                        }

                    } else if (dataList.get(position).getModelType().equals("3")) {
                        adapter.notifyDataSetChanged();
                        String programId = "-1";
                        String programName = "";
                        if(dataList.get(position).getCon() != null){
                            programId = dataList.get(position).getCon().getId();
                            programName = dataList.get(position).getCon().getName();
                        }
                        PlayerUtil.fastZhiboPlay(activity, dataList.get(position).getBroadCastId(), dataList.get(position).getBroadCastName(),
                                dataList.get(position).getPlayUrl(), programId, programName, true);
                        // Sets the tracking origin to the radio list before the click is reported.
                        TrackerPath.WHERE = TrackerPath.RADIO;
                        UploadUserAction.appTracker(RadioListFragment.this, dataList.get(position).getBroadCastName(), "电台", "-", "-", "-", "点击");
                    }
                }
            }
        });
    }

    private void initData() {
        // Requests page pageIndex for Constants.MAC; the result comes back through one of the two
        // callbacks below.
        new RadioApi().getRadioList(activity, Constants.MAC, pageIndex,
                new CallBack<RadioModel>(activity) {
                    @Override
                    public void onResultOk(RadioModel result) {
                        super.onResultOk(result);
                        // Both callbacks end the pull-to-refresh animation, whichever way the
                        // request finished.
                        ptrFrameLayout.refreshComplete();
                        ptrFrameLayout.setVisibility(View.VISIBLE);
                        load_fail_lly.setVisibility(View.GONE);
                        // The response is saved before it is handled, so the next onCreateView can
                        // show it without a request.
                        SPUtils.getInstance(activity).putObj("radiolist", result);
                        handleData(result);
                    }

                    @Override
                    public void onNull() {
                        // Hides the list and shows the retry area with a failure message; dataList
                        // keeps whatever it held before.
                        super.onNull();
                        ptrFrameLayout.refreshComplete();
                        ptrFrameLayout.setVisibility(View.GONE);
                        load_fail_lly.setVisibility(View.VISIBLE);
                        tvFailed.setText("加载失败，请重试！");
                    }
                });
    }

    /**
     * Copies one response into dataList. A null or empty entry list leaves a refresh with an empty
     * list and leaves an append unchanged, and the adapter is notified in every case.
     */
    private void handleData(RadioModel result){
        if (refresh_or_load) {
            dataList.clear();
        }
        currentPage = result.getCurrentPage();
        totalPage = result.getTotalPage();
        if (result.getCon() != null && result.getCon().size() > 0) {
            dataList.addAll(result.getCon());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the retry area requests the list again with refresh_or_load set, so the
            // result replaces whatever is listed.
            case R.id.load_fail_lly:
                refresh_or_load = true;
                initData();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the instance that is registered clears the static reference, so destroying an older
        // instance cannot drop a newer one.
        if (instance == this) {
            instance = null;
        }
    }
}
