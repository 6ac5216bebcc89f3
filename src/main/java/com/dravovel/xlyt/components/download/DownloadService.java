/*
 * Keeps an in-memory download queue, backed by DownloadDBHelpler, and allows at most one task in
 * state 1 (downloading) at a time. addToQueue, autoLoad and the pause/resume methods move tasks
 * between waiting (2), paused (3), complete (4) and failed (5). download() hands the current task
 * to a single ProgressDownloader. Progress callbacks are throttled, written to each task's sizes
 * and the database, and a finished task triggers autoLoad so the next waiting one starts. Every
 * change is announced as a DownloadEvent (the whole list) or a TaskChangeEvent (one task), passed
 * through a Handler onto EventBus. Other classes reach the service through the static mInstance,
 * which is set only once the service has been started.
 */
package com.dravovel.xlyt.components.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.solvitor.sdk.net.ProgressDownloader;
import com.solvitor.sdk.net.ProgressResponseBody;
import com.solvitor.sdk.util.YLog;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.util.FileUtils;
import com.dravovel.xlyt.util.NetWorkUtil;
import com.dravovel.xlyt.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DownloadService extends Service {
    /**
     * Waiting tasks are started in this list's order. The list object itself is placed in each
     * DownloadEvent, so subscribers see the live queue.
     */
    private List<DownloadTask> taskList = new ArrayList<>();
    private static final String TAG = "DownloadService";
    /**
     * Only one transfer runs at a time: this field is replaced on each download, and the old
     * downloader is paused first.
     */
    private ProgressDownloader downloader;
    /**
     * Time of the last progress emission, used to throttle updates to one every 1.5 s.
     */
    private long currentTime;
    /**
     * Set in onStartCommand. It stays null until the service has been started, which is why
     * callers such as the adapter test it for null.
     */
    public static DownloadService mInstance;
    /**
     * Both message kinds post their obj to EventBus. Routing through the handler delivers events
     * later, on the handler's thread, instead of inside the calling method.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                EventBus.getDefault().post(msg.obj);
            } else if (msg.what == 1) {
                EventBus.getDefault().post(msg.obj);
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Util.showNotification(this);
    }

    public DownloadService getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadService();
        }
        return mInstance;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command reloads the queue from the database, replacing whatever is held in
        // memory.
        mInstance = this;
        currentTime = System.currentTimeMillis();
        initData();
        return START_STICKY;

    }

    public void initData() {
        taskList.clear();
        taskList.addAll(DownloadDBHelpler.getInstance(this).getAllTasks());
    }

    /**
     * After a reload, the first task still marked as downloading is resumed. Only when there is
     * none does autoLoad start the first waiting task.
     */
    public void restartAutoDownload() {
        boolean downloading = false;
        Iterator<DownloadTask> iter = taskList.iterator();
        while (iter.hasNext()) {
            DownloadTask task = iter.next();
            if (task.getState() == 1) {
                downloading = true;
                download(task);
                break;
            }
        }
        if (!downloading) {
            autoLoad();
        }
    }

    private void download(final DownloadTask task) {
        //下载的LOG
        Log.i(TAG, task.toString());
        // A non-http URL marks the task failed and lets the next waiting one start; no network sends
        // a task marked downloading back to waiting. Neither keeps the downloading slot.
        if (!isUrl(task.getPlayUrl())) {
            task.setState(5);
            autoLoad();
            return;
        }
        if (!NetWorkUtil.hasNet(this)) {
            YToast.shortToast(DownloadService.this, "无网络，不可下载");
            Log.i(TAG, "无网络，不可下载");
            if (task.getState() == 1) task.setState(2);
            return;
        }
        //任务顺序执行
        new Runnable() {
            @Override
            public void run() {
                // The runnable is called with run() directly, so this code runs on the calling
                // thread. The list's own instance is looked up by id so that the state change
                // lands in taskList.
                final DownloadTask task1 = getTask(task.getSongId());
                task1.setState(1);
                File file = new File(FileUtils.getTaskPath(task));
                // The previous transfer is paused before the field is replaced, so two downloads
                // never write at once.
                if (downloader != null) {
                    downloader.pause();
                }
                downloader = new ProgressDownloader(task.getPlayUrl(), file, new ProgressResponseBody.ProgressResponseListener() {
                    @Override
                    public void onResponseProgress(long progress, long total, boolean finish) {
                        long cTime = System.currentTimeMillis();
                        // throttle updates to once every 1.5 s, except for the final one
                        if (cTime - currentTime > 1500 || finish) {
                            YLog.i("" + System.currentTimeMillis());
                            for (DownloadTask task : taskList) {
                                if (task.getSongId().equals(task1.getSongId())) {
                                    // The downloader reports sizes counted from the resume offset,
                                    // so breakSize is added back: with breakSize 400, progress 100
                                    // and total 600, the task records 500 of 1000.
                                    task.setTotalSize(total + task.getBreakSize());
                                    task.setProgressSize(progress + task.getBreakSize());
                                    if (finish) {
                                        if (downloader != null) {
                                            downloader.pause();
                                        }
                                        task.setState(4);
                                        // The finished task is now in state 4, so no task is
                                        // downloading, and autoLoad starts the next waiting task.
                                        autoLoad();
                                        notifySingleTask(task);
                                    }
                                    //下载的LOG
                                    Log.i(TAG, "下载进度：" + task.getProgressSize() + "/" + task.getTotalSize() + "  state = " + task.getState());
                                    // Each throttled update is written to the database, so
                                    // progress survives a restart.
                                    DownloadDBHelpler.getInstance(DownloadService.this).update(task);
                                    break;
                                }
                            }
                            notifyChange();
                            currentTime = cTime;
                        }
                    }
                });
                downloader.download(task.getBreakSize());
            }
        }.run();
    }

    /**
     * The task now downloading is moved back to waiting, with its offset kept, before the
     * requested task takes the slot. The displaced task resumes later through autoLoad.
     */
    public void startDownload(DownloadTask task) {
        resumeCurrent();
        download(task);
    }

    /**
     * Does nothing while any task is in state 1. Otherwise the first waiting task in list order is
     * started. A task with a bad URL becomes failed, and download calls autoLoad again, so bad
     * URLs are skipped one after another.
     */
    public void autoLoad() {
        if (!hasProcessingTask(false)) {
            for (DownloadTask task : taskList) {
                if (task.getState() == 2) {
                    task.setState(1);
                    download(task);
                    break;
                }
            }
            notifyChange();
        }
    }

    public List<DownloadTask> getTasks() {
        return taskList;
    }

    /**
     * With showWaitingTask true, waiting tasks count as well as the downloading one. With false,
     * only state 1 counts.
     */
    public boolean hasProcessingTask(boolean showWaitingTask) {
        boolean hasLoadingTask = false;
        for (DownloadTask task : taskList) {
            if (showWaitingTask) {
                if (task.getState() == 2 || task.getState() == 1) {
                    hasLoadingTask = true;
                    break;
                }
            } else {
                if (task.getState() == 1) {
                    hasLoadingTask = true;
                    break;
                }
            }
        }
        return hasLoadingTask;
    }

    /**
     * A task whose songId is already queued is ignored. The task joins the list before autoLoad
     * runs, so it can start at once if it is waiting and the slot is free.
     */
    public void addToQueue(DownloadTask task) {
        if (!checkInQueue(task.getSongId())) {
            taskList.add(task);
            autoLoad();
            DownloadDBHelpler.getInstance(this).insert(task);
        }
    }

    public void removeFromQueue(DownloadTask task) {
        removeFromQueue(task, true);
    }

    /**
     * Bulk removals pass false and remove the task through their own iterator. Calling
     * taskList.remove during that loop would break the iteration with a
     * ConcurrentModificationException.
     */
    public void removeFromQueue(DownloadTask task, boolean isSingleTask) {
        // The running transfer is stopped first, so it writes no more into the deleted file.
        if (task.getState() == 1 && downloader != null) {
            downloader.pause();
        }
        DownloadDBHelpler.getInstance(this).delete(task);
        boolean result = FileUtils.deleteFile(FileUtils.getTaskPath(task));
        //下载的LOG
        Log.i(TAG, "delete success = " + result);
        if (isSingleTask) {
            taskList.remove(task);
            notifyChange();
        }
        notifySingleTask(task);
    }

    /**
     * Only completed tasks are removed, and their files are deleted along with their database
     * rows.
     */
    public void removeCompleteTasks() {
        Iterator<DownloadTask> iter = taskList.iterator();
        while (iter.hasNext()) {
            DownloadTask task = iter.next();
            if (task.getState() == 4) {
                removeFromQueue(task, false);
                iter.remove();
            }
        }
        notifyChange();
    }

    public List<DownloadTask> getCompleteTasks() {
        List<DownloadTask> list = new ArrayList<>();
        for (DownloadTask task : taskList) {
            if (task.getState() == 4) {
                list.add(task);
            }
        }
        return list;
    }

    public DownloadTask getCompleteTask(String id) {
        for (DownloadTask task : taskList) {
            if (task.getSongId().equals(id) && task.getState() == 4) {
                return task;
            }
        }
        return null;
    }

    /**
     * Removes every task not in state 4, including the one downloading, which has its transfer
     * paused first.
     */
    public void removeLoadingTasks() {
        Iterator<DownloadTask> iter = taskList.iterator();
        while (iter.hasNext()) {
            DownloadTask task = iter.next();
            if (task.getState() != 4) {
                removeFromQueue(task, false);
                iter.remove();
            }
        }
        notifyChange();
    }

    public boolean checkInQueue(String id) {
        for (DownloadTask task : taskList) {
            if (task.getSongId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public DownloadTask getTask(String id) {
        for (DownloadTask task : taskList) {
            if (task.getSongId().equals(id)) {
                return task;
            }
        }
        return null;
    }

    public void pauseTask(String id) {
        // The transfer is stopped unless another task is the one downloading.
        DownloadTask paused = getTask(id);
        // Example: when A is downloading and B, which is waiting, is paused, B's state is 2 and a
        // task is still in state 1, so A's transfer keeps running.
        if (downloader != null && (paused == null || paused.getState() == 1 || !hasProcessingTask(false))) {
            downloader.pause();
        }
        for (DownloadTask task : taskList) {
            if (task.getState() == 1 && task.getSongId().equals(id)) {
                Log.i(TAG, "shouldAuto");
            }
            if (task.getSongId().equals(id)) {
                //下载的LOG
                Log.i(TAG, "pauseTask");
                task.setState(3);
                // The bytes already received become the resume offset that download passes to the
                // downloader.
                task.setBreakSize(task.getProgressSize());
            }
        }
        notifyChange();
    }

    /**
     * Each task is set to paused before pauseTask runs. For the downloading task this leaves no
     * task in state 1, so pauseTask's check still stops the transfer.
     */
    public void pauseAll() {
        for (DownloadTask task : taskList) {
            if (task.getState() == 1 || task.getState() == 2) {
                task.setState(3);
                pauseTask(task.getSongId());
            }
        }
        notifyChange();
        saveTasks();
    }

    /**
     * Paused tasks become waiting, and autoLoad then starts the first of them, provided nothing is
     * already downloading.
     */
    public void resumeAll() {
        for (DownloadTask task : taskList) {
            if (task.getState() == 3) {
                task.setState(2);
            }
        }
        autoLoad();
        notifyChange();
    }

    /**
     * The running task is put back to waiting. Its offset is saved only when a downloader exists
     * to pause.
     */
    public void resumeCurrent() {
        for (DownloadTask task : taskList) {
            if (task.getState() == 1) {
                //下载的LOG
                Log.i(TAG, "resumecurrent");
                task.setState(2);
                if (downloader != null){
                    downloader.pause();
                    task.setBreakSize(task.getProgressSize());
                }
            }
        }
        notifyChange();
    }

    private void notifyChange() {
        DownloadEvent event = new DownloadEvent();
        event.setDownloadTasks(taskList);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = event;
        handler.sendMessage(msg);
    }

    /**
     * Announces one task, for example one that was removed or has just finished, separately from
     * the full-list event.
     */
    private void notifySingleTask(DownloadTask task) {
        TaskChangeEvent event = new TaskChangeEvent();
        event.setTask(task);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = event;
        handler.sendMessage(msg);
    }

    /**
     * Writes the whole in-memory queue, states and offsets included, to the database.
     */
    public void saveTasks() {
        Log.i(TAG, "onDestroy....save data");
        DownloadDBHelpler.getInstance(DownloadService.this).saveTasks(taskList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        saveTasks();
    }

    /**
     * Only checks the prefix, ignoring case, so "https" URLs pass as well. An empty or null URL
     * fails.
     */
    public static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase(Locale.CHINA).startsWith("http");
    }
}
