/*
 * Shows the video list of a play screen. getInstance packs type, id and plateId into arguments,
 * and onCreateView binds the views and calls initView, which reads them back, builds a
 * VideoListAdapter and fetches the list through VideoApi. Results are appended to the adapter's
 * list and announced as a type-2 VideoRefreshEvent carrying the VideoListBean. The fragment
 * listens on the EventBus from onActivityCreated until onDestroyView, and a type-0 event clears
 * the list and fetches again with the stored arguments. The detail icon toggles the introduction
 * text, and the title asks the host VideoPlayActivity to hide the list.
 */
package com.dravovel.xlyt.module.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.CallBack;
import com.dravovel.xlyt.Api.video.VideoApi;
import com.dravovel.xlyt.Api.video.bean.VideoListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.events.VideoRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoListFragment extends CFragment implements View.OnClickListener {

    private View view;
    @Bind(R.id.show_detail_img)
    ImageView showDetailImg;
    @Bind(R.id.video_detail_txt)
    TextView videoDetailTxt;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.title_txt)
    TextView titleTxt;

    private VideoListAdapter adapter;
    private List<VideoListBean.VideosBean> dataList = new ArrayList<>();
    private int type;
    private int id;
    private int plateId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not applied against a
        // container.
        view = inflater.inflate(R.layout.fragment_video_list, null);
        // Must precede initView, which dereferences the bound views.
        ButterKnife.bind(this, view);

        initView();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }


    @Subscribe
    public void onEvent(VideoRefreshEvent event) {
        // An event can arrive while no activity is attached; the refetch is skipped then.
        if (getActivity() != null) {
            if (event.getType() == 0) {
                // Clearing first matters because onResultOk only appends, so a refetch would
                // otherwise duplicate rows.
                adapter.getList().clear();
                getVideoList(type, id, plateId);
            }
        }
    }

    /**
     * Keys written here must match the ones initView reads.
     */
    public final static VideoListFragment getInstance(int keyType, int key, int keyPlateId) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("type", keyType);
        bundle.putInt("id", key);
        bundle.putInt("plateId", keyPlateId);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void initView() {
        showDetailImg.setOnClickListener(this);
        //收起详情列表
        titleTxt.setOnClickListener(this);

        // Requires arguments set as in getInstance; a missing key reads as 0.
        type = getArguments().getInt("type");
        id = getArguments().getInt("id");
        plateId = getArguments().getInt("plateId");

        // Type 11 maps to adapter type 0 and any other type to 1, e.g. type 5 gives 1.
        int playType = type == 11 ? 0 : 1;

        adapter = new VideoListAdapter(getActivity(), dataList, id, playType);
        listView.setAdapter(adapter);


        getVideoList(type, id, plateId);
    }

    private void getVideoList(int tempType, int tempId, int tempPlateId) {
        VideoApi api = new VideoApi();

        api.getVideoList(getActivity(), String.valueOf(tempType), String.valueOf(tempId), String.valueOf(tempPlateId), new CallBack<VideoListBean>(getActivity()) {
            @Override
            public void onNull() {
                super.onNull();
                VideoRefreshEvent event = new VideoRefreshEvent();
                event.setType(2);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onResultOk(VideoListBean result) {
                super.onResultOk(result);
                // The callback may land after the fragment has left its activity; the views are
                // left untouched then.
                if (getActivity() != null) {
                    // Appends rather than replaces, so a reload relies on onEvent clearing the
                    // list first.
                    adapter.getList().addAll(result.getVideoList());
                    adapter.notifyDataSetChanged();
                    // Title and introduction change only when videoInfo is present; otherwise the
                    // previous texts stay.
                    if (result.getVideoInfo() != null) {
                        titleTxt.setText(result.getVideoInfo().getVideoTitle());
                        videoDetailTxt.setText(result.getVideoInfo().getVideoIntroduce());
                    }

                    VideoRefreshEvent event = new VideoRefreshEvent();
                    event.setType(2);

                    if (result != null) {
                        event.setVideoListBean(result);
                    }
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views through the binder; touching them afterwards would fail.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Reference comparison against the bound views picks the action.
        if (v == showDetailImg) {
            changeDetailState();
        } else if (v == titleTxt) {
            //隐藏列表
            ((VideoPlayActivity) getActivity()).hideVideoList();
        }
    }

    /**
     * 展开或收起视频简介
     */
    private void changeDetailState() {
        // Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE.
        if (videoDetailTxt.getVisibility() == View.VISIBLE) {
            videoDetailTxt.setVisibility(View.GONE);
        } else {
            videoDetailTxt.setVisibility(View.VISIBLE);
        }
    }
}
