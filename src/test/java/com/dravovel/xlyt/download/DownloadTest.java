/*
 * Robolectric tests of the download queue: DownloadService is started directly and fed
 * DownloadTask objects, and the download, album and player screens are driven against it. Tasks
 * point at song files on the server named by the xlyt.server system property, and finished files
 * are compared byte for byte with a fresh fetch of the same URL. Before each test the player
 * service is set up, mobile-network downloading is allowed and the queue is emptied.
 * restartService stores a seed queue and starts a new service, so a test can check what survives a
 * restart.
 */
package com.dravovel.xlyt.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.download.DownloadDBHelpler;
import com.dravovel.xlyt.components.download.DownloadService;
import com.dravovel.xlyt.components.download.DownloadTask;
import com.dravovel.xlyt.components.download.DownloadUtil;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.mine.mydownload.MyDownloadActivity;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.module.single.AlbumDownloadActivity;
import com.dravovel.xlyt.util.FileUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DownloadTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the service now running; restartService destroys it before building the next
     * one.
     */
    private ServiceController<DownloadService> controller;
    private DownloadService service;

    @Before
    public void startServices() {
        // Every song opens as a 5000 ms clip that prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Robolectric.setupService(XlPlayerService.class);
        // Allowed by default; tests that check the mobile-network refusal switch it off
        // themselves.
        SharePreferenceDataUtil.setSharedBooleanData(app, "mobile_download", true);
        restartService(null);
        // Clears queued and finished tasks persisted by an earlier test.
        service.removeLoadingTasks();
        service.removeCompleteTasks();
    }

    /** Ends the running download service (it saves its queue), stores seed, and starts a new one, which reloads the queue. */
    private void restartService(List<DownloadTask> seed) {
        if (controller != null) {
            controller.destroy();
        }
        if (seed != null) {
            // Seeds are stored before the new service is created so they are in place when it
            // reloads the queue.
            DownloadDBHelpler.getInstance(app).saveTasks(seed);
        }
        controller = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        service = controller.get();
    }

    private static String url(String songId) {
        // Used both for the task's play URL and by fetch, so downloaded files can be checked
        // against the same bytes.
        return System.getProperty("xlyt.server") + "/media/song/" + songId + ".wav";
    }

    private static DownloadTask task(String songId, String name) {
        DownloadTask task = new DownloadTask();
        task.setSongId(songId);
        task.setName(name);
        task.setPlayUrl(url(songId));
        task.setColumnId("c1");
        task.setColumnName("草原故事");
        return task;
    }

    private static byte[] fetch(String songId) throws IOException {
        return new OkHttpClient().newCall(new Request.Builder().url(url(songId)).build()).execute().body().bytes();
    }

    private void downloadAll(String... songIds) {
        for (String id : songIds) {
            service.addToQueue(task(id, "第" + id + "集"));
        }
        // Waits until as many tasks have finished as songs were given.
        await(() -> service.getCompleteTasks().size() == songIds.length);
    }

    private static AlbumInfoBean.AlbumSongInfo song(String id, String name, int ifDownload) {
        // Builds the song through Gson from a JSON string, so fields are filled as from a server
        // reply.
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"playUrl\":\"" + url(id) + "\",\"ifDownload\":"
                + ifDownload + "}", AlbumInfoBean.AlbumSongInfo.class);
    }

    @Test
    public void currentSongDownloadsIntoTheDownloadFolder() throws IOException {
        // State 1 saved before a restart stands for a download cut off mid-run; it sits ahead of
        // the current song.
        DownloadTask interrupted = task("s102", "第二集 牧场");
        interrupted.setState(1);
        restartService(Arrays.asList(interrupted));
        Constants.curSong = song("s101", "第一集 启程", 1);
        Constants.curColumnId = "c1";
        PlaySongActivity activity = Robolectric.buildActivity(PlaySongActivity.class).setup().get();
        View button = activity.findViewById(R.id.play_song_download);
        // The tag is read as the button's state; the test waits for "0" before tapping and for
        // "-1" once the song is saved.
        await(() -> "0".equals(button.getTag()));
        button.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_song_download_progress).getVisibility());
        // Called after the tap, before the wait for the download to finish.
        service.restartAutoDownload();

        await(() -> "-1".equals(button.getTag()) && button.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.play_song_download_progress).getVisibility());
        DownloadTask task = service.getCompleteTask("s101");
        File file = new File(FileUtils.getTaskPath(task));
        // The saved file lies under Constants.filePath and holds exactly the server's bytes.
        assertTrue(file.getPath().startsWith(Constants.filePath));
        assertArrayEquals(fetch("s101"), java.nio.file.Files.readAllBytes(file.toPath()));
        assertEquals("c1", task.getColumnId());
        Constants.curSong = song("s103", "第三集 雪山", 1);
        Robolectric.buildActivity(PlaySongActivity.class).setup();
        // Opening the player for a song with ifDownload 1 that has no file resets that flag to 0.
        await(() -> Constants.curSong.getIfDownload() == 0);
    }

    @Test
    public void albumSongsArePickedAndQueued() {
        // s101 is already queued, so its row is disabled; s103 has ifDownload 0, so its row is
        // disabled as well.
        service.addToQueue(task("s101", "第一集 启程"));
        ArrayList<AlbumInfoBean.AlbumSongInfo> songs = new ArrayList<>(Arrays.asList(song("s101", "第一集 启程", 1),
                song("s102", "第二集 牧场", 1), song("s103", "第三集 雪山", 0), song("s104", "第四集 归来", 1)));
        Intent intent = new Intent(app, AlbumDownloadActivity.class).putExtra("songList", (Serializable) songs)
                .putExtra("albumId", "c1").putExtra("albumName", "草原故事");
        AlbumDownloadActivity activity = Robolectric.buildActivity(AlbumDownloadActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertFalse(list.getAdapter().isEnabled(0));
        assertFalse(list.getAdapter().isEnabled(2));

        activity.findViewById(R.id.select_all_box).performClick();
        // Select-all picks only enabled rows, 1 and 3, so two of four songs are selected.
        assertEquals("共4首，已选2首", ((TextView) activity.findViewById(R.id.count_txt)).getText().toString());
        SharePreferenceDataUtil.setSharedBooleanData(app, "mobile_download", false);
        activity.findViewById(R.id.download_btn).performClick();
        // With mobile downloads off nothing is added: the queue keeps its one task and a toast is
        // shown.
        assertEquals(1, service.getTasks().size());
        assertEquals("当前为移动网络，请在设置中允许移动网络下载", ShadowToast.getTextOfLatestToast());

        SharePreferenceDataUtil.setSharedBooleanData(app, "mobile_download", true);
        activity.findViewById(R.id.download_btn).performClick();
        // Allowed now, s102 and s104 join s101, giving three tasks; the queued rows become
        // disabled and the selection empties.
        assertEquals(3, service.getTasks().size());
        DownloadTask queued = service.getTask("s104");
        assertEquals("c1", queued.getColumnId());
        assertEquals("第四集 归来", queued.getName());
        assertFalse(list.getAdapter().isEnabled(3));
        assertEquals("共4首，已选0首", ((TextView) activity.findViewById(R.id.count_txt)).getText().toString());
        await(() -> service.getCompleteTasks().size() == 3);
    }

    @Test
    public void queuePausesResumesFromItsBreakAndSurvivesARestart() throws IOException {
        byte[] whole = fetch("s102");
        DownloadTask paused = task("s102", "第二集 牧场");
        paused.setState(3);
        // The first 1000 bytes are already on disk, matching the break and progress sizes.
        paused.setBreakSize(1000);
        paused.setProgressSize(1000);
        paused.setTotalSize(whole.length);
        try (FileOutputStream out = new FileOutputStream(FileUtils.getTaskPath(paused))) {
            out.write(whole, 0, 1000);
        }
        restartService(Arrays.asList(paused, task("s103", "第三集 雪山")));
        // Both seeded tasks are reloaded by the new service.
        assertEquals(2, service.getTasks().size());

        MyDownloadActivity activity = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        activity.findViewById(R.id.tab_loading).performClick();
        ListView list = (ListView) activity.findViewById(R.id.loading_list);
        shadowOf(list).populateItems();
        assertEquals("已暂停", ((TextView) list.getChildAt(0).findViewById(R.id.state_txt)).getText().toString());
        TextView pauseAll = (TextView) activity.findViewById(R.id.pause_all_txt);
        assertEquals("全部暂停", pauseAll.getText().toString());
        pauseAll.performClick();
        // Pause-all sets the waiting task s103 to state 3, the same state as the paused seed.
        assertEquals(3, service.getTask("s103").getState());

        // Tapping the paused row resumes it; the finished file equals the whole download, so the
        // transfer continued from byte 1000.
        shadowOf(list).performItemClick(0);
        await(() -> service.getCompleteTask("s102") != null);
        assertArrayEquals(whole, java.nio.file.Files.readAllBytes(new File(FileUtils.getTaskPath(paused)).toPath()));
        assertEquals(whole.length, service.getTask("s102").getTotalSize());
        // s102 leaves the loading list, leaving only s103, and the button offers start-all since
        // nothing runs.
        await(() -> list.getCount() == 1);
        assertEquals("全部开始", pauseAll.getText().toString());

        shadowOf(list).populateItems();
        // Deletes the one loading row left, s103.
        list.getChildAt(0).findViewById(R.id.delete_img).performClick();
        await(() -> list.getCount() == 0);
        restartService(null);
        assertEquals(1, service.getTasks().size());
        // After a restart the one task left is the finished s102, reloaded with state 4.
        assertEquals(4, service.getTasks().get(0).getState());
    }

    @Test
    public void downloadedListPlaysAndDeletes() {
        downloadAll("s101", "s102");
        MyDownloadActivity activity = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals("共2首", ((TextView) activity.findViewById(R.id.count_txt)).getText().toString());
        // List positions are offset by one: position 2 is s102 here and position 1 is s101 in the
        // next test.
        shadowOf(list).performItemClick(2);
        assertEquals("-4", Constants.curColumnId);
        assertEquals("s102", Constants.curSong.getId());
        assertEquals(PlaySongActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        String file = FileUtils.getTaskPath(service.getCompleteTask("s101"));
        shadowOf(list).populateItems();
        // Child 1 is the first song, s101; deleting it also removes its file.
        list.getChildAt(1).findViewById(R.id.delete_img).performClick();
        await(() -> "共1首".equals(((TextView) activity.findViewById(R.id.count_txt)).getText().toString()));
        assertFalse(new File(file).exists());

        activity.findViewById(R.id.delete_txt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        // Delete-all empties the service while the list adapter still reports one item.
        await(() -> service.getTasks().isEmpty() && list.getAdapter().getCount() == 1);
    }

    @Test
    public void localPlaybackStepsThroughTheDownloads() {
        downloadAll("s101", "s102", "s103");
        MyDownloadActivity downloads = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        shadowOf((ListView) downloads.findViewById(R.id.listView)).performItemClick(1);
        assertEquals("s101", Constants.curSong.getId());
        // The player service is given the downloaded file's path, not the remote URL.
        assertEquals(FileUtils.getTaskPath(service.getCompleteTask("s101")), XlPlayerService.instance.getCurPlayUrl());
        PlaySongActivity activity = Robolectric.buildActivity(PlaySongActivity.class).setup().get();
        // Next and previous wrap: from s101 next gives s102, previous twice gives s101 then s103,
        // and next from s103 gives s101.
        activity.findViewById(R.id.play_song_next).performClick();
        assertEquals("s102", Constants.curSong.getId());
        activity.findViewById(R.id.play_song_previous).performClick();
        activity.findViewById(R.id.play_song_previous).performClick();
        assertEquals("s103", Constants.curSong.getId());
        activity.findViewById(R.id.play_song_next).performClick();
        assertEquals("s101", Constants.curSong.getId());
    }

    /** A download cut off by the end of the app (saved as running) is paused on mobile data, and resumed once the user allows downloads there. */
    @Test
    public void startResumesUnfinishedDownloadsOnlyWhereAllowed() {
        DownloadTask running = task("s201", "达坂城的姑娘");
        running.setState(1);
        // The seed is saved with state 1, as if the app ended mid-download.
        restartService(Arrays.asList(running));
        SharePreferenceDataUtil.setSharedBooleanData(app, "mobile_download", false);
        DownloadUtil.checkDownload(app);
        // With mobile downloads off the start check pauses it (state 3) and shows the toast.
        assertEquals(3, service.getTask("s201").getState());
        assertEquals("当前为移动网络，请在设置中允许移动网络下载", ShadowToast.getTextOfLatestToast());

        // The same seed is stored again so the second check starts from state 1 and not from the
        // pause above.
        restartService(Arrays.asList(running));
        SharePreferenceDataUtil.setSharedBooleanData(app, "mobile_download", true);
        DownloadUtil.checkDownload(app);
        await(() -> service.getCompleteTask("s201") != null);
    }

    @Test
    public void taskWithoutAPlayUrlFailsAndTheQueueMovesOn() {
        DownloadTask noUrl = task("s104", "第四集 归来");
        noUrl.setPlayUrl("");
        service.addToQueue(noUrl);
        downloadAll("s101");
        // The task with an empty URL ends at state 5, and s101 queued after it still completes.
        assertEquals(5, service.getTask("s104").getState());
    }

    @Test
    public void pausingAWaitingTaskLeavesTheRunningOneDownloading() {
        service.addToQueue(task("s101", "第一集 启程"));
        service.addToQueue(task("s102", "第二集 牧场"));
        // s102 is waiting behind s101; pausing it must not stop s101.
        service.pauseTask("s102");
        await(() -> service.getCompleteTask("s101") != null);
        assertEquals(3, service.getTask("s102").getState());
    }

    @Test
    public void removingTheRunningTaskStopsItsTransfer() {
        service.addToQueue(task("s101", "第一集 启程"));
        File file = new File(FileUtils.getTaskPath(service.getTask("s101")));
        service.removeFromQueue(service.getTask("s101"));
        // Waits up to 1500 ms; the wait ends at once if the file appears, otherwise on timeout.
        long end = System.currentTimeMillis() + 1500;
        await(() -> file.exists() || System.currentTimeMillis() > end);
        // Removing the running task leaves no file at its path.
        assertFalse(file.exists());
    }
}
