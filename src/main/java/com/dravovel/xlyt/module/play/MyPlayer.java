/*
 * Drives playback for the app through one shared instance. Each play method first closes the
 * previous listening session with saveUserBehaviour. It then records what is playing in the static
 * fields of Constants (curColumnId, curAlbum, curSong, curEntity), persists it with Util, and
 * hands a URL or local file path to XlPlayerService.instance. The curColumnId value steers later
 * calls: an album's column id lets mPreSong and mNextSong step through curAlbum, "-4" makes them
 * step through DownloadService's completed tasks, and "-1" marks live playback for duration
 * reporting. Every call into the service is skipped while its instance is null.
 */
package com.dravovel.xlyt.module.play;

import android.content.Context;
import android.content.Intent;

import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.download.DownloadService;
import com.dravovel.xlyt.components.download.DownloadTask;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.util.FileUtils;
import com.dravovel.xlyt.util.NetWorkUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.view.FlowRemindDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyPlayer {

    private Context context;

    public MyPlayer(Context context) {
        this.context = context;
    }

    /**
     * Built from the application context, so the shared instance keeps no activity alive.
     */
    private static MyPlayer instance = null;

    /**
     * Creates the instance on the first call; later calls return that same object and their
     * context argument is not used.
     */
    public static MyPlayer getInstance(Context context) {

        if (instance == null) {
            instance = new MyPlayer(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Last network type read by mPlayAlbum; the value "MOBILE" is what brings up the data-usage
     * dialog.
     */
    public String NetWorkType;

    /**
     * Plays the song at index pos of albumInfo and makes that album current, so later next and
     * previous calls step through it. Returns at once when the album or its song list is null or
     * empty; pos is used as given, so it must lie inside the list.
     */
    public void mPlayAlbum(final Context context,boolean bStartActivity, final AlbumInfoBean albumInfo, final int pos) {/*
         * 点击播放按钮播放
         */

        if (albumInfo == null || albumInfo.getCon() == null || albumInfo.getCon().size() == 0)
            return;

        NetWorkType = NetWorkUtil.GetNetworkType(context);
        boolean mobile_play = SharePreferenceDataUtil.getSharedBooleanData(
                context, "mobile_play");
        // On a mobile connection, playback waits for the user to confirm the dialog unless the
        // "mobile_play" preference is already set; the else branch does the same work without
        // asking.
        if (NetWorkType.equals("MOBILE") && !mobile_play) {
            FlowRemindDialog dialog = new FlowRemindDialog(context,
                    R.style.remind_DialogTheme);
            dialog.show();

            dialog.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
                @Override
                public void onOKclick() {
                    // Runs before curColumnId and curSong change, so the closing duration report
                    // is charged to whatever was playing before.
                    saveUserBehaviour();


                    // Keeping the album's column id in memory and in preferences makes the album
                    // branch of mPreSong and mNextSong apply to this album.
                    Constants.curColumnId = albumInfo.getColumnId();
                    SharePreferenceDataUtil.setSharedStringData(context,"curColumnId", Constants.curColumnId);

                    Constants.curAlbum = albumInfo;

                    Constants.curSong = albumInfo.getCon().get(pos);
                    Util.saveSongToJson();
                    playSong(albumInfo.getCon().get(pos));
                    if(bStartActivity) {
                        Intent intent = new Intent(context, PlaySongActivity.class);
                        context.startActivity(intent);
                    }
                    // Stores the consent so later plays on a mobile connection skip the dialog.
                    SharePreferenceDataUtil.setSharedBooleanData(context,
                            "mobile_play", true);

                }
            });
        } else {


            saveUserBehaviour();

            Constants.curColumnId = albumInfo.getColumnId();
            SharePreferenceDataUtil.setSharedStringData(context,"curColumnId", Constants.curColumnId);
            Constants.curAlbum = albumInfo;
            Constants.curSong = albumInfo.getCon().get(pos);
            Util.saveSongToJson();
            playSong(albumInfo.getCon().get(pos));
            if(bStartActivity) {
                Intent intent = new Intent(context, PlaySongActivity.class);
                context.startActivity(intent);
            }
        }

    }


    /**
     * Starts a live program: marks live mode with column id "-1", stores the entity for duration
     * reporting and persistence, and plays its URL directly rather than through playSong, so no
     * downloaded file is looked up.
     */
    public void mPlayZhibo(final Context context,boolean bStartActivity, ProgramListModel.ProgramItem.ProgamlistEntity zhiboInfo) {/*
         * 点击播放按钮播放
         */


            saveUserBehaviour();

            Constants.curColumnId = "-1";
            SharePreferenceDataUtil.setSharedStringData(context,"curColumnId", Constants.curColumnId);
            Constants.curEntity = zhiboInfo;
            Util.saveZhiboToJson();
            play(zhiboInfo.getPlayUrl());
            if(bStartActivity) {
                Intent intent = new Intent(context, PlayActivity.class);
                context.startActivity(intent);
            }


    }

    /**
     * Plays one song without touching curColumnId or curAlbum; callers set the column id first, as
     * playSingleSong does.
     */
    public void mPlay(final Context context, AlbumInfoBean.AlbumSongInfo nowSong, boolean bStartActivity) {/*
         * 点击播放按钮播放
         */

            saveUserBehaviour();


            Constants.curSong = nowSong;
            Util.saveSongToJson();

            playSong(Constants.curSong);
            if(bStartActivity) {
                Intent intent = new Intent(context, PlaySongActivity.class);
                context.startActivity(intent);
            }

    }

    /**
     * Plays the completed download at index pos and always opens the song page. Does nothing while
     * DownloadService has no instance; pos must be a valid index into its completed tasks.
     */
    public void mPlayLocal(final Context context,int pos) {/*
         * 点击播放按钮播放
         */


        if (DownloadService.mInstance != null) {

            Constants.curColumnId = "-4";
            SharePreferenceDataUtil.setSharedStringData(context, "curColumnId", Constants.curColumnId);
            DownloadTask curTask = DownloadService.mInstance.getCompleteTasks().get(pos);

            // A new curSong object is filled, so an album song that curSong pointed at stays as it was.
            Constants.curSong = new AlbumInfoBean.AlbumSongInfo();

            Constants.curSong.setId(curTask.getSongId());
            Constants.curSong.setName(curTask.getName());
            Constants.curSong.setLogoUrl(curTask.getPicUrl());
            Constants.curSong.setPlayUrl(curTask.getPlayUrl());
            Constants.curSong.setArtist(curTask.getColumnName());
            Constants.curSong.setProviderName("19010");
            Util.saveSongToJson();

            // The task's file path is played, not the remote playUrl kept on curSong; that playUrl
            // is what mPreSong and mNextSong match to find the position again.
            play(FileUtils.getTaskPath(curTask));

            Intent intent = new Intent(context, PlaySongActivity.class);
            context.startActivity(intent);

        }
    }


    public void mPause() {/*
         * 暂停播放
         */

        if (XlPlayerService.instance != null) {

            XlPlayerService.instance.mUserPause();
        }
    }

    public void mSeekTo(int mesc) {/*
         * 跳转到指定位置
         */

        if (XlPlayerService.instance != null) {

            XlPlayerService.instance.mSeekTo(mesc);
        }
    }

    /**
     * Steps back one track, wrapping from the first entry to the last. The album branch needs
     * curColumnId to equal the current album's column id; failing that, column id "-4" steps
     * through completed downloads, and any other state does nothing.
     */
    public void mPreSong() {
        /*
         * 播放上一首
         */


        if (Constants.curAlbum != null && Constants.curAlbum.getCon() != null && Constants.curAlbum.getCon().size() > 0 && Constants.curAlbum.getColumnId().equals(Constants.curColumnId)) {
            // Finds curSong by play URL. When no entry matches, index stays 0 and the wrap below
            // picks the last entry; with three songs and the current one at 0 the result is index
            // 2.
            int index = 0;
            for (int i = 0; i < Constants.curAlbum.getCon().size(); i++) {
                if (Constants.curAlbum.getCon().get(i).getPlayUrl() != null && Constants.curAlbum.getCon().get(i).getPlayUrl().equals(Constants.curSong.getPlayUrl())) {
                    index = i;
                    break;
                }
            }

            if (index > 0)
                index--;
            else
                index = Constants.curAlbum.getCon().size() - 1;

            // Closes the duration for the song being left before curSong is replaced.
            saveUserBehaviour();

            Constants.curSong = Constants.curAlbum.getCon().get(index);
            Util.saveSongToJson();

            playSong(Constants.curSong);


        } else if(Constants.curColumnId.equals("-4") && DownloadService.mInstance != null && DownloadService.mInstance.getCompleteTasks().size() != 0){



            int index = 0;
            for (int i = 0; i < DownloadService.mInstance.getCompleteTasks().size(); i++) {
                if (DownloadService.mInstance.getCompleteTasks().get(i).getPlayUrl() != null && DownloadService.mInstance.getCompleteTasks().get(i).getPlayUrl().equals(Constants.curSong.getPlayUrl())) {
                    index = i;
                    break;
                }
            }

            if (index > 0)
                index--;
            else
                index = DownloadService.mInstance.getCompleteTasks().size() - 1;


            // The chosen task's fields are copied onto curSong so the next search matches its
            // playUrl.
            Constants.curSong.setId(DownloadService.mInstance.getCompleteTasks().get(index).getSongId());
            Constants.curSong.setName(DownloadService.mInstance.getCompleteTasks().get(index).getName());
            Constants.curSong.setLogoUrl(DownloadService.mInstance.getCompleteTasks().get(index).getPicUrl());
            Constants.curSong.setPlayUrl(DownloadService.mInstance.getCompleteTasks().get(index).getPlayUrl());
            Constants.curSong.setArtist(DownloadService.mInstance.getCompleteTasks().get(index).getColumnName());

            play(FileUtils.getTaskPath(DownloadService.mInstance.getCompleteTasks().get(index)));


        }

    }

    /**
     * Steps forward like mPreSong, wrapping from the last entry to the first. Returns true when a
     * track was started and false when neither the album branch nor the download branch applies.
     */
    public boolean mNextSong() {
        /*
         * 播放下一首
         */


        if (Constants.curAlbum != null && Constants.curAlbum.getCon() != null && Constants.curAlbum.getCon().size() > 0 &&  Constants.curAlbum.getColumnId().equals(Constants.curColumnId)) {
            // If curSong's URL is not found, index stays 0 and the increment plays entry 1; with
            // three songs and the current one at 2, the wrap gives 0.
            int index = 0;

            for (int i = 0; i < Constants.curAlbum.getCon().size(); i++) {
                if (Constants.curAlbum.getCon().get(i).getPlayUrl() != null && Constants.curAlbum.getCon().get(i).getPlayUrl().equals(Constants.curSong.getPlayUrl())) {
                    index = i;
                    break;
                }
            }

            if (index < Constants.curAlbum.getCon().size() - 1)
                index++;
            else
                index = 0;

            saveUserBehaviour();

            Constants.curSong = Constants.curAlbum.getCon().get(index);
            Util.saveSongToJson();
            playSong(Constants.curSong);

            return true;

        }

        else if(Constants.curColumnId.equals("-4") && DownloadService.mInstance != null && DownloadService.mInstance.getCompleteTasks().size() != 0){



            int index = 0;
            for (int i = 0; i < DownloadService.mInstance.getCompleteTasks().size(); i++) {
                if (DownloadService.mInstance.getCompleteTasks().get(i).getPlayUrl() != null && DownloadService.mInstance.getCompleteTasks().get(i).getPlayUrl().equals(Constants.curSong.getPlayUrl())) {
                    index = i;
                    break;
                }
            }

            if (index < DownloadService.mInstance.getCompleteTasks().size() - 1)
                index++;
            else
                index = 0;



            Constants.curSong.setId(DownloadService.mInstance.getCompleteTasks().get(index).getSongId());
            Constants.curSong.setName(DownloadService.mInstance.getCompleteTasks().get(index).getName());
            Constants.curSong.setLogoUrl(DownloadService.mInstance.getCompleteTasks().get(index).getPicUrl());
            Constants.curSong.setPlayUrl(DownloadService.mInstance.getCompleteTasks().get(index).getPlayUrl());
            Constants.curSong.setArtist(DownloadService.mInstance.getCompleteTasks().get(index).getColumnName());

            play(FileUtils.getTaskPath(DownloadService.mInstance.getCompleteTasks().get(index)));

            return true;
        }

        return false;

    }

    /**
     * Passes a URL or file path straight to the service; nothing is recorded in Constants.
     */
    public void play(String curPlayUrl){
        if (XlPlayerService.instance != null) {

            XlPlayerService.instance.mPlay(curPlayUrl);
        }
    }

    /**
     * Prefers a completed download with the same song id and plays its local file; otherwise it
     * streams playUrl.
     */
    public void playSong(AlbumInfoBean.AlbumSongInfo songInfo) {/*
         * 点击播放按钮播放
         */
        if (XlPlayerService.instance != null) {

            if(DownloadService.mInstance != null && DownloadService.mInstance.getCompleteTask(songInfo.getId()) != null)
            {

                String localPath = FileUtils.getTaskPath(DownloadService.mInstance.getCompleteTask(songInfo.getId()));
                XlPlayerService.instance.mPlay(localPath);
            }
            else {
                XlPlayerService.instance.mPlay(songInfo.getPlayUrl());
            }
        }
    }

    /**
     * Restarts whatever URL the service holds as current.
     */
    public void play() {/*
         * 点击播放按钮播放
         */
        if (XlPlayerService.instance != null) {

            XlPlayerService.instance.mPlay(XlPlayerService.instance.getCurPlayUrl());
        }
    }


    /**
     * Start time of the listening session now running; empty until saveUserBehaviour is first
     * called.
     */
    private String curStartTime = "";

    /**
     * Reports how long the previous item played, then starts a new session at the current time.
     * The first call only records the start.
     */
    public void saveUserBehaviour() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String nowTime = sdf.format(new Date());



        if (!curStartTime.isEmpty()) {
            // Live mode sends two records, codes "3" and "4", for the entity's column and channel;
            // album mode sends "5" and "6" for the album's column and the song. In any other state
            // the elapsed time is not reported.
            if (Constants.curEntity != null && Constants.curColumnId.equals("-1")) {
                UserBehaviourHttp.User_Duration("3", Constants.curEntity.getColumnId(), curStartTime, nowTime);

                UserBehaviourHttp.User_Duration("4", Constants.curEntity.getChannelId(), curStartTime, nowTime);
            } else if (Constants.curAlbum != null && Constants.curColumnId.equals(Constants.curAlbum.getColumnId())) {
                UserBehaviourHttp.User_Duration("5", Constants.curAlbum.getColumnId(), curStartTime, nowTime);

                UserBehaviourHttp.User_Duration("6", Constants.curSong.getId(), curStartTime, nowTime);
            }

        }

        // Reset on every call, so each report covers only the span since the previous play action.
        curStartTime = nowTime;
    }

}
