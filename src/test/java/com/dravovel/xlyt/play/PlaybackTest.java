/*
 * Exercises audio playback end to end under Robolectric. It covers the XlPlayerService started
 * before each test, the MyPlayer and PlayerUtil calls that choose what to play, and the views that
 * show and drive playback: PlayActivity for programmes, PlaySongActivity for album songs, the
 * PlayButtomView mini bar, the notification, the lock screen and the settings sleep timer.
 * Playback state is shared through static fields on Constants (curSong, curEntity, curAlbum,
 * curColumnId), which startPlayer() clears before every test. ShadowMediaPlayer reports every
 * source as 60 s long, so run(61000) reaches the end of a song. The tests expect service state 1
 * once playback runs, 2 after a pause, and 3 right after a play request before the looper has run.
 */
package com.dravovel.xlyt.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.album.AlbumApi;
import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.download.DownloadService;
import com.dravovel.xlyt.components.screenLock.ScreenLockActivity;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.mine.record.RecordDBHelper;
import com.dravovel.xlyt.module.mine.setting.AppSetActivity;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.module.play.PlayerUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.PlayButtomView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.DateUtil;
import com.solvitor.sdk.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class PlaybackTest extends AppTest {
    /**
     * Robolectric's application for the current test. The API calls, preferences and
     * system-service lookups below all use it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private XlPlayerService service;
    /**
     * Last position reported through the service's onPosChange callback; the mini-bar test reads
     * it.
     */
    private int pos;

    @Before
    public void startPlayer() {
        // Each data source reports a 60000 ms duration and a preparation delay of 0. A prepared
        // player therefore starts as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The static playback selection is cleared so a song, programme, album or column from the
        // previous test cannot leak in.
        Constants.curSong = null;
        Constants.curEntity = null;
        Constants.curAlbum = null;
        Constants.curColumnId = "";
        // Allows playback on mobile data so tests do not stop at the confirmation dialog.
        // mobileDataAsksBeforePlayingWhenTheSettingIsOff turns it off again.
        SharePreferenceDataUtil.setSharedBooleanData(app, "mobile_play", true);
        // setupService creates the service. The IChange listener set afterwards only records
        // position updates into pos.
        service = Robolectric.setupService(XlPlayerService.class);
        service.setChange(new XlPlayerService.IChange() {
            public void onSongChange() {
            }

            public void onStateChange(int state) {
            }

            public void onPosChange(int position, int total) {
                pos = position;
            }
        });
    }

    /**
     * Advances the paused main looper by ms, running every callback that falls due in that span.
     */
    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private AlbumInfoBean album() {
        final AlbumInfoBean[] album = {null};
        // Album "c1" is fetched through the real API call. The result arrives in a callback, so
        // the one-element array carries it out and await polls until it is set.
        new AlbumApi().getAlbumInfo(app, -1, "c1", "19010", 1, new CallBack<AlbumInfoBean>(app) {
            @Override
            public void onResultOk(AlbumInfoBean result) {
                album[0] = result;
            }
        });
        await(() -> album[0] != null);
        return album[0];
    }

    /** Programme 103 of station 1 as the schedule screens hand it over: typed, named, with a play URL. */
    private ProgramListModel.ProgramItem.ProgamlistEntity programme(String type) {
        final ProgramListModel[] list = {null};
        // Asks for station 1's schedule for today only, passing today's date as both start and
        // end.
        String today = DateUtil.getYMD(new Date());
        new RadioApi().getProgramList(app, Constants.MAC, "1", today, today, Constants.MAC, new CallBack<ProgramListModel>(app) {
            @Override
            public void onResultOk(ProgramListModel result) {
                list[0] = result;
            }
        });
        await(() -> list[0] != null);
        // Takes entry index 2 of the first day. The broadcast name and play URL come from the list
        // level and are copied onto the entry.
        ProgramListModel.ProgramItem.ProgamlistEntity p = list[0].getCon().get(0).getProgamlist().get(2);
        p.setBroadcastName(list[0].getBroadcastName());
        p.setType(type);
        p.setPlayUrl(list[0].getBroadcastPlayUrl());
        return p;
    }

    private void playAlbum(int index) {
        // Starts the album from a non-activity context. Running 100 ms lets the zero-delay
        // preparation finish, so the song is playing when this returns.
        MyPlayer.getInstance(app).mPlayAlbum(app, false, album(), index);
        run(100);
    }

    private static View header(PlayActivity screen) {
        // The header is the adapter's view at position 0, built fresh with no convert view, so it
        // reflects the state at the moment of the call.
        ListView list = (ListView) screen.findViewById(R.id.play_list_view);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void upcomingProgrammeCountsDownThenPlaysLiveWithItsHosts() {
        // The programme makes a round trip through Gson JSON so its startTime can be replaced. At
        // 10:15:30 the new value would be "10:17", 2 minutes ahead at minute precision.
        JsonObject json = new Gson().toJsonTree(programme("3")).getAsJsonObject();
        json.addProperty("startTime", new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + 120000)));
        ProgramListModel.ProgramItem.ProgamlistEntity p = new Gson().fromJson(json, ProgramListModel.ProgramItem.ProgamlistEntity.class);
        Constants.curColumnId = "-1";
        Constants.curEntity = p;
        PlayActivity screen = Robolectric.buildActivity(PlayActivity.class).setup().get();
        View header = header(screen);
        // A programme that has not started shows the countdown layout and hides the play/pause
        // button.
        assertEquals(View.VISIBLE, header.findViewById(R.id.timeleft_layout).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.iv_play_pause).getVisibility());
        // Host names are expected joined by a comma with no space, in list order.
        assertEquals(p.getAnchorpersonList().get(0).getAnchorpersonName() + "," + p.getAnchorpersonList().get(1).getAnchorpersonName(),
                text(header, R.id.tv_host_name));
        // The start time is 60 to 120 s away because of minute precision. 180 s clears it, so the
        // countdown ends and live playback of the programme's URL begins.
        run(180000);
        assertEquals(1, service.getState());
        assertEquals(p.getPlayUrl(), service.getCurPlayUrl());
        // The play/pause button, now visible on the same header view, pauses the stream.
        header.findViewById(R.id.iv_play_pause).performClick();
        assertEquals(2, service.getState());
    }

    @Test
    public void replaySeekShowsThePositionSought() {
        Constants.curColumnId = "-1";
        // A type "2" programme is played through mPlayZhibo, and the screen is built after it. One
        // second of looper time gets it playing.
        MyPlayer.getInstance(app).mPlayZhibo(app, false, programme("2"));
        PlayActivity screen = Robolectric.buildActivity(PlayActivity.class).setup().get();
        run(1000);
        SeekBar bar = (SeekBar) header(screen).findViewById(R.id.seekbar_song);
        // Setting progress to 10 and then calling onStopTrackingTouch does what releasing a drag
        // does. After 6 s the bar must read 14 to 16, so it has moved on from the sought position
        // instead of resetting.
        bar.setProgress(10);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        run(6000);
        assertTrue("at " + bar.getProgress(), bar.getProgress() >= 14 && bar.getProgress() <= 16);
    }

    @Test
    public void onDemandSongPlaysWithPreviousNextSeekAndSwipe() {
        playAlbum(0);
        PlaySongActivity screen = Robolectric.buildActivity(PlaySongActivity.class).setup().get();
        assertEquals(1, service.getState());
        assertEquals(Constants.curAlbum.getCon().get(0).getName(), text(screen.getWindow().getDecorView(), R.id.play_song_name));
        // Next and then previous step from s101 to s102 and back.
        screen.findViewById(R.id.play_song_next).performClick();
        assertEquals("s102", Constants.curSong.getId());
        screen.findViewById(R.id.play_song_previous).performClick();
        assertEquals("s101", Constants.curSong.getId());
        run(100);
        SeekBar bar = (SeekBar) screen.findViewById(R.id.play_song_seekbar);
        // Seek to 20, then run 1 s. Progress must stay within 20 to 21, neither jumping back nor
        // skipping ahead.
        bar.setProgress(20);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        run(1000);
        assertTrue("at " + bar.getProgress(), bar.getProgress() >= 20 && bar.getProgress() <= 21);
        ((ViewPager) screen.findViewById(R.id.play_song_viewpager)).setCurrentItem(2);
        // The swipe to page 2 takes effect after a delay. Within 1100 ms, s103 and its URL must be
        // current in both Constants and the service.
        run(1100);
        assertEquals("s103", Constants.curSong.getId());
        assertEquals(Constants.curSong.getPlayUrl(), service.getCurPlayUrl());
    }

    @Test
    public void miniBarRestoresTheLastSongAndOpensThePlayer() {
        Constants.curColumnId = "-2";
        // curSong is set to the album's second entry and "play_pos" is saved as 12 before the bar
        // exists.
        Constants.curSong = album().getCon().get(1);
        SPUtils.getInstance(app).putInt("play_pos", 12);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayButtomView bar = new PlayButtomView(host, null);
        // onSongChange is called by hand so the bar reads curSong into its label.
        bar.onSongChange();
        assertEquals(Constants.curSong.getName(), text(bar, R.id.play_bottom_text1));
        // Play on the bar must load curSong's URL and resume from the saved position, so the
        // reported pos is at least 12.
        bar.findViewById(R.id.bottom_plays).performClick();
        run(1100);
        assertEquals(Constants.curSong.getPlayUrl(), service.getCurPlayUrl());
        assertTrue("at " + pos, pos >= 12);
        // The intent_plage view must start PlaySongActivity from the host activity.
        bar.findViewById(R.id.intent_plage).performClick();
        assertEquals(PlaySongActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceMovesToTheNextSongAtTheEndAndKeepsTheHistory() {
        // Starting at index 3, the 60 s track ends inside run(61000) and play moves on to s101.
        // The service therefore wraps from that entry to the album's first song.
        playAlbum(3);
        run(61000);
        assertEquals("s101", Constants.curSong.getId());
        assertEquals(Constants.curSong.getPlayUrl(), service.getCurPlayUrl());
        await(() -> {
            // Both the ended song and the new one must be in play_record. The query runs again on
            // each poll, and its cursor is closed every time.
            Cursor c = RecordDBHelper.getInstance(app).getReadableDatabase().rawQuery("SELECT recordId FROM play_record", null);
            int n = c.getCount();
            c.close();
            return n == 2;
        });
    }

    @Test
    public void notificationButtonsActOnThePlayer() {
        playAlbum(0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(19010);
        // contentView.apply inflates a real view tree from the notification's RemoteViews so its
        // buttons can be clicked. The next button is clicked on a fresh apply.
        View bar = n.contentView.apply(app, null);
        assertEquals(Constants.curSong.getName(), text(bar, R.id.tv_song_name));
        bar.findViewById(R.id.iv_play_pause).performClick();
        run(200);
        assertEquals(2, service.getState());
        n.contentView.apply(app, null).findViewById(R.id.iv_play_next).performClick();
        run(200);
        // Pausing from the notification gives state 2. Next then moves to s102 within 200 ms.
        assertEquals("s102", Constants.curSong.getId());
    }

    @Test
    public void screenOffWhilePlayingOpensTheLockScreen() {
        playAlbum(0);
        // Screen-off is sent as an application broadcast, and run(0) delivers it to the registered
        // receiver. Because a song is playing, the lock screen must be started.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        run(0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenLockActivity.class.getName(), started.getComponent().getClassName());
        // The lock screen is built from the intent it was started with. It shows the current song,
        // and its play button pauses the service.
        ScreenLockActivity lock = Robolectric.buildActivity(ScreenLockActivity.class, started).setup().get();
        assertEquals(Constants.curSong.getName(), text(lock.getWindow().getDecorView(), R.id.lock_name));
        lock.findViewById(R.id.lock_play).performClick();
        assertEquals(2, service.getState());
    }

    @Test
    public void callPausesAndItsEndResumes() {
        playAlbum(0);
        TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's setCallState tells the registered phone-state listeners directly, so the
        // state can be asserted at once: ringing pauses and idle resumes.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(2, service.getState());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(1, service.getState());
    }

    @Test
    public void sleepTimerCountsDownInSettingsAndClosesTheAppAtZero() {
        // is_open_timer is static and outlives a test, so it is reset before the screen is built.
        AppSetActivity.is_open_timer = false;
        AppSetActivity settings = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        // Picks the first timer option and switches the timer on. Three seconds later the display
        // reads 09:57, which is 10:00 minus 3 s.
        settings.findViewById(R.id.timer_1).performClick();
        settings.findViewById(R.id.timer_is_open).performClick();
        run(3000);
        assertEquals("09:57", text(settings.getWindow().getDecorView(), R.id.timer_residue));
        // When the settings screen is built again, the static type is still "1".
        settings = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        assertEquals("1", AppSetActivity.type);
        // 600 s more brings the 10-minute timer to zero, and reaching zero must broadcast the
        // "wlmqyt_CLOSE" action.
        run(600000);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "wlmqyt_CLOSE".equals(i.getAction())));
    }

    @Test
    public void mobileDataAsksBeforePlayingWhenTheSettingIsOff() {
        SharePreferenceDataUtil.setSharedBooleanData(app, "mobile_play", false);
        AlbumInfoBean album = album();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With mobile_play off and an activity as context, mPlayAlbum shows a dialog instead of
        // playing, so the service URL is still empty.
        MyPlayer.getInstance(app).mPlayAlbum(host, false, album, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("", service.getCurPlayUrl());
        // The button labelled 继续播放 must play the first song and store mobile_play as true.
        click(dialog.getWindow().getDecorView(), "继续播放");
        assertEquals(album.getCon().get(0).getPlayUrl(), service.getCurPlayUrl());
        assertTrue(SharePreferenceDataUtil.getSharedBooleanData(app, "mobile_play"));
    }

    /**
     * Depth-first search for a TextView whose text equals label. It returns performClick's result,
     * so a match with no click listener returns false and the search goes on through later
     * siblings.
     */
    private static boolean click(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void withoutTheServiceTheMatchedAlbumSongIsCurrentAndPlayIsSafe() {
        // With the static service instance cleared, fastSongPlay must still load the album "c1"
        // and make s102 current. The play click afterwards must not throw.
        XlPlayerService.instance = null;
        PlayerUtil.fastSongPlay(app, "", "s102", "u102", "第二集 牧场", "c1", "", "", "", "19010");
        await(() -> Constants.curAlbum != null);
        assertEquals("s102", Constants.curSong.getId());
        Robolectric.buildActivity(PlaySongActivity.class).setup().get().findViewById(R.id.play_song_play).performClick();
    }

    @Test
    public void miniBarIgnoresATapWithNoProgrammeAndKeepsLoading() {
        Constants.curColumnId = "-1";
        // Under curColumnId "-1" with no curEntity, a tap on play must leave the service URL
        // empty.
        PlayButtomView bar = new PlayButtomView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        bar.findViewById(R.id.bottom_plays).performClick();
        assertEquals("", service.getCurPlayUrl());
        // After two state-3 updates in a row, the play button's tag must be "2".
        bar.onStateChange(3);
        bar.onStateChange(3);
        assertEquals("2", bar.findViewById(R.id.bottom_plays).getTag());
    }

    @Test
    public void songThatCannotBeDownloadedQueuesNoDownload() {
        // Creating and starting DownloadService sets its static mInstance, which getTask reads at
        // the end.
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 0);
        playAlbum(1);
        PlaySongActivity screen = Robolectric.buildActivity(PlaySongActivity.class).setup().get();
        ImageView download = (ImageView) screen.findViewById(R.id.play_song_download);
        // Waits for the icon to be tagged "0" on song index 1, then moves on to s103. That song's
        // icon must change to the clear_search drawable, and clicking it must queue no task for
        // s103.
        await(() -> "0".equals(download.getTag()));
        screen.findViewById(R.id.play_song_next).performClick();
        await(() -> shadowOf(download.getDrawable()).getCreatedFromResId() == R.drawable.clear_search);
        download.performClick();
        assertNull(DownloadService.mInstance.getTask("s103"));
    }

    @Test
    public void leavingTheLiveScreenReleasesTheIdleClipPlayer() {
        Constants.curColumnId = "-1";
        Constants.curEntity = programme("1");
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class).setup();
        // The private mediaPlayer field is read by reflection. Its END state after pause, stop and
        // destroy shows that release() was called.
        MediaPlayer clip = ReflectionHelpers.getField(screen.get(), "mediaPlayer");
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).getState());
    }

    @Test
    public void callResumesOnlyWhatItPaused() {
        playAlbum(0);
        TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Ringing, then off-hook, then idle resumes playback. After mUserPause, a ring and its end
        // must leave the player paused, so only a pause the call caused is undone.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(1, service.getState());
        service.mUserPause();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(2, service.getState());
    }

    @Test
    public void pauseWhileASongPreparesKeepsItPaused() {
        MyPlayer.getInstance(app).mPlayAlbum(app, false, album(), 0);
        // Without running the looper the song is still preparing (state 3). The user pause must
        // still hold after preparation completes during run(1000).
        assertEquals(3, service.getState());
        service.mUserPause();
        run(1000);
        assertEquals(2, service.getState());
        // mPlay on the current URL resumes to state 1.
        service.mPlay(service.getCurPlayUrl());
        assertEquals(1, service.getState());
    }

    @Test
    public void playerEndedDuringAReplayStopsItsTicker() {
        Constants.curColumnId = "-1";
        MyPlayer.getInstance(app).mPlayZhibo(app, false, programme("2"));
        run(1000);
        assertEquals(1, service.getState());
        // Destroys the service during a replay and runs 2 s more. The test passes only if no
        // callback still posted on the looper throws.
        service.onDestroy();
        run(2000);
    }
}
