/*
 * Lists the downloads whose task state is 4, taken from the running DownloadService instance.
 * onCreateView binds the views, subscribes to EventBus and then fills dataList before the adapter
 * is built, so the first display already has data. Each DownloadEvent rebuilds the adapter's list
 * from the tasks the event carries and updates the count in the header. The header's delete action
 * asks for confirmation and then asks the service to remove its completed tasks. Clicking a row
 * plays that local file by its index in the list.
 */
package com.dravovel.xlyt.module.mine.mydownload;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.ui.BaseFragment;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.download.DownAdapter;
import com.dravovel.xlyt.components.download.DownloadEvent;
import com.dravovel.xlyt.components.download.DownloadService;
import com.dravovel.xlyt.components.download.DownloadTask;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.ICallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 下载完成页
 */
public class DownloadCompleteFragment extends BaseFragment {
    private View view;
    private DownAdapter adapter;
    /**
     * Filled by initData before initView hands it to the adapter; later updates go through
     * adapter.getList().
     */
    private List<DownloadTask> dataList = new ArrayList<>();
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.empty_view)
    TextView emptyView;
    private TextView countTxt,deleteTxt;



    /**
     * The arguments bundle is empty; it is set so getArguments never returns null.
     */
    public static final DownloadCompleteFragment getInstance() {
        DownloadCompleteFragment fragment = new DownloadCompleteFragment();
        // 设置Fragment的参数
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_download_complete, null);
        ButterKnife.bind(this, view);
        // Registration pairs with the unregister in onDestroyView; this method must run before any
        // DownloadEvent can reach onEvent.
        EventBus.getDefault().register(this);
        initData();
        initView();
        return view;
    }

    private void initView() {
        adapter = new DownAdapter(getActivity(), dataList, false);
        // The empty view is shown only when the adapter has no rows, since the ListView does not
        // count header views for this.
        listView.setEmptyView(emptyView);
        initHeadView();
        // The header is added before setAdapter because older platform versions reject
        // addHeaderView once an adapter is set.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 减去列表头
                MyPlayer.getInstance(getActivity()).mPlayLocal(getActivity(), position-1);
            }
        });
    }

    private void initHeadView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_download_complete, null);
        countTxt = (TextView) headerView.findViewById(R.id.count_txt);
        deleteTxt = (TextView) headerView.findViewById(R.id.delete_txt);
        // This count reflects the list at creation time; onEvent rewrites it whenever the task
        // list changes.
        countTxt.setText("共"+adapter.getList().size()+"首");
        deleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogShow.dialogShow(getActivity(), getActivity().getString(R.string.download_confirm_delete_all), null,  getActivity().getString(R.string.confirm_delete_btn), getActivity().getString(R.string.confirm_cancel_btn),
                        new ICallBack() {
                            @Override
                            public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
                                // Removal happens only when the user confirms and the service is
                                // running; a cancel does nothing.
                                if (bSucceed && DownloadService.mInstance != null) {
                                    DownloadService.mInstance.removeCompleteTasks();
                                }
                                return false;
                            }
                        });
            }
        });
        // Passing false makes the header unselectable, but it still takes position 0, which is why
        // the item click subtracts one.
        listView.addHeaderView(headerView, null, false);
    }

    @Subscribe
    public void onEvent(DownloadEvent event) {
        // Rebuilds from scratch rather than merging, so a task that leaves state 4 drops out of
        // the list.
        adapter.getList().clear();
        for (DownloadTask downloadTask : event.getDownloadTasks()) {
            if (downloadTask.getState() == 4) {
                adapter.getList().add(downloadTask);
            }
        }
        adapter.notifyDataSetChanged();
        countTxt.setText("共"+adapter.getList().size()+"首");
    }

    private void initData() {
        dataList.clear();
        // With no running service the list stays empty until a DownloadEvent arrives.
        if (DownloadService.mInstance != null) {
            for (DownloadTask downloadTask : DownloadService.mInstance.getTasks()) {
                if (downloadTask.getState() == 4) {
                    dataList.add(downloadTask);
                }
            }
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events from touching countTxt and the adapter after the views
        // are gone.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }
}
