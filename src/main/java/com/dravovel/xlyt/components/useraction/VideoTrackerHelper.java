/*
 * Wraps one shared Gridsum VideoTracker instance and turns the app's current playback state into
 * tracking objects. Callers get the helper through getInstance, build a VideoInfo with
 * getVideoInfo, and pass it to one of the two getVodPlay overloads to start an on-demand or live
 * play session. getVideoInfo reads the global Constants.curEntity or Constants.curSong and
 * TrackerPath.videoWebChannel, so those must be set before it is called.
 */
package com.dravovel.xlyt.components.useraction;

import android.content.Context;

import com.gridsum.videotracker.VideoTracker;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.play.LivePlay;
import com.gridsum.videotracker.play.VodPlay;
import com.gridsum.videotracker.provider.ILiveInfoProvider;
import com.gridsum.videotracker.provider.IVodInfoProvider;
import com.solvitor.sdk.util.YLog;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.homepage.CntCenteApp;
import com.dravovel.xlyt.util.DeviceUtil;

public class VideoTrackerHelper {
    private VideoTracker tracker;
    private static VideoTrackerHelper mHelper ;
    /**
     * Creates the tracker once per helper; getInstance keeps the only helper it creates.
     */
    public VideoTrackerHelper(Context context){
        tracker = VideoTracker.getInstance("YOUR_GRIDSUM_VIDEO_ID","YOUR_GRIDSUM_SITE_ID",context);
    }
    /**
     * Only the context from the first call is used; later calls return the existing helper and
     * ignore their argument.
     */
    public static VideoTrackerHelper getInstance(Context mCtx){
     if(mHelper == null){
         mHelper = new VideoTrackerHelper(mCtx);
     }
        return  mHelper;
    }

    public VodPlay getVodPlay(VideoInfo videoInfo,IVodInfoProvider provider){
        return  tracker.newVodPlay(videoInfo,provider);
    }

    /**
     * Same name as the on-demand overload; the provider's static type picks which one runs, and
     * this one starts a live play.
     */
    public LivePlay getVodPlay(VideoInfo videoInfo,ILiveInfoProvider provider){
        return  tracker.newLivePlay(videoInfo,provider);
    }


    /**
     *
     * @param playType 1 取当前频道信息，2 取当前单曲信息
     * @param isVideoFlag true 有多个频道
     * @return
     */
    public VideoInfo getVideoInfo(int playType,boolean isVideoFlag){

        VideoInfo videoInfo = new VideoInfo("123456");
        // The flag only changes VideoTVChannel: the channel or song name when true, "-" when
        // false. The ID, name and URL are set the same way in both branches.
        if(isVideoFlag){//多频道的埋点方式
            // A playType other than 1 or 2 leaves ID, name and URL unset. Type 1 needs curEntity
            // to be non-null, and type 2 needs curSong to be non-null.
            if(playType==1){
                videoInfo.VideoID = Constants.curEntity.getId();
                videoInfo.VideoName = Constants.curEntity.getBroadcastName();
                videoInfo.VideoUrl = Constants.curEntity.getPlayUrl();
                videoInfo.VideoTVChannel = Constants.curEntity.getBroadcastName();
            }else if(playType==2){
                videoInfo.VideoID =  Constants.curSong.getId();
                videoInfo.VideoName =  Constants.curSong.getName();
                videoInfo.VideoUrl = Constants.curSong.getPlayUrl();
                videoInfo.VideoTVChannel = Constants.curSong.getName();
            }

        }else {//单频道的埋点方式,无频道名字
            if(playType==1){
                videoInfo.VideoID = Constants.curEntity.getId();
                videoInfo.VideoName = Constants.curEntity.getBroadcastName();
                videoInfo.VideoUrl = Constants.curEntity.getPlayUrl();
                videoInfo.VideoTVChannel = "-";
            }else if(playType==2){
                videoInfo.VideoID =  Constants.curSong.getId();
                videoInfo.VideoName =  Constants.curSong.getName();
                videoInfo.VideoUrl = Constants.curSong.getPlayUrl();
                videoInfo.VideoTVChannel = "-";
            }
        }

        videoInfo.VideoOriginalName = "-";//栏目名字
        videoInfo.Cdn = "ali";
        // Replaces every "null" substring, not just a whole "null" value, so "null_home" becomes
        // "-_home".
        videoInfo.VideoWebChannel =TrackerPath.videoWebChannel.replace("null","-");//入口
        videoInfo.extendProperty1 = "蓝天云听APP_Android";
        videoInfo.extendProperty2 =  "蓝天云听APP_Android_"+ CntCenteApp.getAppVersionName();
        //网络类型
        videoInfo.extendProperty3 = DeviceUtil.getNetworkType(CntCenteApp.getInstance());

        //设备信息
        VideoTracker.setMfrs(DeviceUtil.getPhoneModel());
        // These static setters change device fields for the whole tracker and run again on every
        // call.
        VideoTracker.setDevice("Android");
        VideoTracker.setChip("Android_" + DeviceUtil.getBuildVersion());
        YLog.e("MobileAppTrackervideoWebChannel = "+videoInfo.VideoWebChannel);
        YLog.e("MobileAppTrackervideoInfo.VideoID = "+videoInfo.VideoID+"" +
                "videoInfo.VideoName = "+videoInfo.VideoName+"videoInfo.VideoTVChannel = "+videoInfo.VideoTVChannel
        +"videoInfo.VideoUrl = "+videoInfo.VideoUrl);
        return  videoInfo;
    }

}
