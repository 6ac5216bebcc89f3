/*
 * Shows downloads on two tabs: finished ones in a fragment inside the complete container, and
 * unfinished ones in a list built from DownloadService's tasks. LoadFram wires the tabs, buttons
 * and list, opens the finished tab and fills the list once. Each DownloadEvent delivered to the
 * subscriber method rebuilds the list and relabels the pause-all button. Taps on queue rows and on
 * the pause-all and delete-all buttons act directly on DownloadService.mInstance.
 */
package com.dravovel.xlyt.module.mine.mydownload;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.download.DownAdapter;
import com.dravovel.xlyt.components.download.DownloadEvent;
import com.dravovel.xlyt.components.download.DownloadService;
import com.dravovel.xlyt.components.download.DownloadTask;
import com.dravovel.xlyt.components.download.DownloadUtil;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.ICallBack;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载: the downloaded songs (DownloadCompleteFragment) and the download queue, where a tap
 * pauses the running download or starts the tapped one.
 */
public class MyDownloadActivity extends CActivity implements View.OnClickListener {
    private View completeContainer;
    private View loadingLayout;
    private TextView tabComplete;
    private TextView tabLoading;
    private TextView pauseAllTxt;
    private DownAdapter adapter;
    /**
     * Shared by reference with the adapter, so refresh must clear and refill this same list rather
     * than assign a new one, or the adapter would go on showing the old rows.
     */
    private List<DownloadTask> loadingTasks = new ArrayList<>();

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_my_download);
        initHeader("我的下载");
        completeContainer = findViewById(R.id.complete_container);
        loadingLayout = findViewById(R.id.loading_layout);
        tabComplete = (TextView) findViewById(R.id.tab_complete);
        tabLoading = (TextView) findViewById(R.id.tab_loading);
        pauseAllTxt = (TextView) findViewById(R.id.pause_all_txt);
        tabComplete.setOnClickListener(this);
        tabLoading.setOnClickListener(this);
        pauseAllTxt.setOnClickListener(this);
        findViewById(R.id.delete_all_txt).setOnClickListener(this);
        // After the activity is recreated, the fragment manager restores the fragment already
        // placed in the container, so adding only when none is found avoids stacking a second
        // copy.
        if (getSupportFragmentManager().findFragmentById(R.id.complete_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.complete_container, DownloadCompleteFragment.getInstance()).commit();
        }
        ListView loadingList = (ListView) findViewById(R.id.loading_list);
        adapter = new DownAdapter(this, loadingTasks, true);
        loadingList.setEmptyView(findViewById(R.id.loading_empty));
        loadingList.setAdapter(adapter);
        loadingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DownloadService service = DownloadService.mInstance;
                DownloadTask task = loadingTasks.get(position);
                // A task in state 1 is paused and autoLoad is then called. A task in any other
                // state is started only when DownloadUtil.canDownload returns true for this
                // activity.
                if (task.getState() == 1) {
                    service.pauseTask(task.getSongId());
                    service.autoLoad();
                } else if (DownloadUtil.canDownload(MyDownloadActivity.this)) {
                    service.startDownload(task);
                }
            }
        });
        showTab(true);
        refresh();
    }

    @Override
    public void onClick(View v) {
        final DownloadService service = DownloadService.mInstance;
        switch (v.getId()) {
            case R.id.tab_complete:
                showTab(true);
                break;
            case R.id.tab_loading:
                showTab(false);
                break;
            case R.id.pause_all_txt:
                // One button toggles: while hasProcessingTask(true) reports a task it pauses
                // everything; otherwise it resumes everything, but only if canDownload allows.
                // refresh keeps its label in step.
                if (service.hasProcessingTask(true)) {
                    service.pauseAll();
                } else if (DownloadUtil.canDownload(this)) {
                    service.resumeAll();
                }
                break;
            case R.id.delete_all_txt:
                DialogShow.dialogShow(this, "确定删除全部下载任务吗？", null, getString(R.string.confirm_delete_btn), getString(R.string.confirm_cancel_btn),
                        new ICallBack() {
                            @Override
                            public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
                                // Runs without looking at bSucceed or obj. It pauses every task
                                // first, then asks the service to remove the unfinished ones.
                                service.pauseAll();
                                service.removeLoadingTasks();
                                return false;
                            }
                        });
                break;
        }
    }

    /**
     * Shows exactly one of the two panes and colours the chosen tab colorPrimary and the other
     * font_brown; true selects the finished pane.
     */
    private void showTab(boolean complete) {
        completeContainer.setVisibility(complete ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(complete ? View.GONE : View.VISIBLE);
        tabComplete.setTextColor(getResources().getColor(complete ? R.color.colorPrimary : R.color.font_brown));
        tabLoading.setTextColor(getResources().getColor(complete ? R.color.font_brown : R.color.colorPrimary));
    }

    /**
     * Rebuilds the queue from the service's full task list. When mInstance is null the list ends
     * up empty and the button reads 全部开始.
     */
    private void refresh() {
        loadingTasks.clear();
        if (DownloadService.mInstance != null) {
            for (DownloadTask task : DownloadService.mInstance.getTasks()) {
                // Tasks in state 4 are left out of this list; every other state is shown.
                if (task.getState() != 4) {
                    loadingTasks.add(task);
                }
            }
        }
        adapter.notifyDataSetChanged();
        pauseAllTxt.setText(DownloadService.mInstance != null && DownloadService.mInstance.hasProcessingTask(true) ? "全部暂停" : "全部开始");
    }

    /**
     * EventBus calls this for each posted DownloadEvent. It rereads the whole task list rather
     * than updating a single row.
     */
    @Subscribe
    public void onEvent(DownloadEvent event) {
        refresh();
    }
}
