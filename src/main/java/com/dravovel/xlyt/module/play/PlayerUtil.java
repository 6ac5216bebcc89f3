/*
 * Starts playback from recommendation items, single songs and live broadcasts through MyPlayer.
 * Each path first plays at once from the data it was given, then asks a server API for fuller
 * data. The callback rewrites Constants.curSong, curAlbum or curEntity and calls
 * XlPlayerService.callSongChange rather than restarting the track. In some cases, such as when no
 * live play began or the service is absent, the callback starts playback itself through MyPlayer.
 */
package com.dravovel.xlyt.module.play;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.DateUtil;
import com.dravovel.xlyt.Api.album.AlbumApi;
import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.Api.song.SongApi;
import com.dravovel.xlyt.Api.song.SongInfoBean;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.Util;

import java.util.Date;
import java.util.List;

/**
 * 播放专辑、歌曲的工具
 */
public class PlayerUtil {
    /**
     * 点击点播专辑
     * @param isShow 是否打开播放页
     */
    public static void startPlayOndemandActivity(final Context context, final RecommendBean.ConBean.DetailListBean bean, boolean isShow){
        // An empty provider code on the bean falls back to the default in HttpClentLinkNet.
        String providerCode="";
        if(TextUtils.isEmpty(bean.getProviderCode())){
            providerCode= HttpClentLinkNet.providerCode;
        }else{
            providerCode=bean.getProviderCode();
        }
        String albumName = "";
        // Without an album id, the item's user names serve as the artist shown for the song.
        if(TextUtils.isEmpty(bean.getAlbumId())) {
            albumName = bean.getUserNames();
        }

        if(XlPlayerService.instance != null) {

            // Skipped when the service already plays this URL, so reopening the same item does not
            // restart it; with no service instance nothing plays, but the page can still open.
            if (!XlPlayerService.instance.getCurPlayUrl().equals(bean.getPlayUrl())) {

                fastSongPlay(context,"",bean.getId(),bean.getPlayUrl(),bean.getName(),bean.getAlbumId(),bean.getLogo(),"",albumName,providerCode);
            }
        }

        if (isShow) {


            Intent intent = new Intent(context, PlaySongActivity.class);
            context.startActivity(intent);
        }

    }





    /**
     * Plays the song at once as a lone item, then fetches details. With no albumId it copies reply
     * and listen counts, duration and the download flag from the song API onto curSong; with an
     * albumId it loads the album and makes the matching song current.
     */
    static public void fastSongPlay(final Context context, final String tag, final String songId, String playUrl, String songName, final String albumId, final String songPic, String albumPic, String albumName, final String providerCode){
        playSingleSong(context,songId,playUrl,songName,songPic,albumPic,albumName,providerCode);
        if(TextUtils.isEmpty(albumId)){

            new SongApi().getSongInfo(context, songId,providerCode, new CallBack<SongInfoBean>(context) {
                @Override
                public void onResultOk(SongInfoBean result) {
                    super.onResultOk(result);

                    SongInfoBean.SongInfo  songInfo = result.getSongInfo();
                    // These fields go onto whatever curSong holds when the reply arrives, which is
                    // the song built by playSingleSong unless another play action ran in between.
                    if(songInfo!=null){

                        Constants.curSong.setReplyNum(songInfo.getReplyNum());
                        Constants.curSong.setListenNum(songInfo.getListenNum());
                        Constants.curSong.setDuration(songInfo.getDuration());
                        Constants.curSong.setIfDownload(songInfo.getIfDownload());
                        Util.saveSongToJson();
                    }



                }
            });
        }else{

            new AlbumApi().getAlbumInfo(context,-1,albumId,providerCode,1,new CallBack<AlbumInfoBean>(context) {
                @Override
                public void onResultOk(AlbumInfoBean result) {
                    super.onResultOk(result);
                    if(!TextUtils.isEmpty(tag)) {

                    }

                    if(result!=null && result.getCon().size()>0){

                        for(int i=0;i<result.getCon().size();i++){

                            // A null songId matches the first song; otherwise entries with another
                            // id are skipped, and a list without a match leaves the state
                            // unchanged.
                            if(songId != null && !result.getCon().get(i).getId().equals(songId))
                                continue;

                            // Switching curColumnId to the album's column lets mPreSong and
                            // mNextSong step through this album.
                            Constants.curColumnId = result.getColumnId();
                            SharePreferenceDataUtil.setSharedStringData(context,"curColumnId", Constants.curColumnId);
                            Constants.curAlbum = result;
                            Constants.curSong = result.getCon().get(i);
                            Util.saveSongToJson();

                            // The song is already playing from playSingleSong, so the service is
                            // only told that the current song changed.
                            if(XlPlayerService.instance != null && songId != null)
                            {
                                //接口请求成功完才更新ui
                                XlPlayerService.instance.callSongChange();
                            }else {
                                // Reached when the service is absent or songId is null. This
                                // plays the matched song at index i.
                                MyPlayer.getInstance(context).mPlayAlbum(context, false, result, i);
                            }


                            break;
                        }
                    }


                }
            });

        }
    }



    /**
     * Builds a bare song object from the arguments, sets the column id to "-2" before calling
     * mPlay (which does not set it), and plays without opening a page.
     */
    private static void  playSingleSong(final Context context, String songId, String playUrl, String songName, String songPic, String albumPic, String albumName, final String providerCode){

        AlbumInfoBean.AlbumSongInfo nowSong = new AlbumInfoBean.AlbumSongInfo();
        nowSong.setPlayUrl(playUrl);
        nowSong.setName(songName);
        // An empty song picture falls back to the album picture.
        if(TextUtils.isEmpty(songPic)){
            nowSong.setLogoUrl(albumPic);
        }else {
            nowSong.setLogoUrl(songPic);
        }
        nowSong.setId(songId);
        nowSong.setArtist(albumName);
        nowSong.setProviderName(providerCode);


        Constants.curColumnId = "-2";
        SharePreferenceDataUtil.setSharedStringData(context,"curColumnId", Constants.curColumnId);



        MyPlayer.getInstance(context).mPlay(context,nowSong,false);

    }

    /**
     * Runs the main overload, then attaches the anchor list to the entity current at that point,
     * which is the one just built there when playurl is non-empty.
     */
    static public void fastZhiboPlay(final Context context,String broadcastId,String broadcastName,String playurl,String programId,String programName, List<AnchorpersonListEntity> anchorList,boolean bStartActivity)
    {
        fastZhiboPlay(context,broadcastId,broadcastName,playurl,programId,programName,bStartActivity);

        Constants.curEntity.setAnchorpersonList(anchorList);
    }

    /**
     * With a non-empty playurl, starts live playback at once from a temporary entity and may open
     * the live page. It then always requests today's program list for the broadcast, whose
     * callback replaces or starts the entity. playurl must not be null.
     */
    static public void fastZhiboPlay(final Context context,String broadcastId,String broadcastName,String playurl,String programId,String programName,boolean bStartActivity) {

        boolean bPLay = false;

        if (!playurl.isEmpty()) {

                ProgramListModel.ProgramItem.ProgamlistEntity tempEntity = new ProgramListModel.ProgramItem.ProgamlistEntity();
                tempEntity.setChannelId(broadcastId);
                tempEntity.setPlayUrl(playurl);
                tempEntity.setBroadcastName(broadcastName);
                tempEntity.setType("1");
                tempEntity.setId("");
                tempEntity.setName(programName);
                Constants.curEntity = tempEntity;

                Constants.curColumnId = "-1";
                SharePreferenceDataUtil.setSharedStringData(context,"curColumnId",Constants.curColumnId);

                MyPlayer.getInstance(context).play(playurl);

                bPLay = true;

            if(bStartActivity){
                Intent intent = new Intent(context, PlayActivity.class);
                context.startActivity(intent);

            }

        }
        // Both dates come from today, so the request covers a single day.
        String startdate = DateUtil.getYMD(new Date());
        String enddate = DateUtil.getYMD(new Date());

        String userId = "";
        // Logged-in users are identified by account id, others by the MAC value in Constants.
        if (Constants.userMode != null && Constants.isLogin)
            userId = Constants.userMode.getId();
        else
            userId = Constants.MAC;

        // Copied into a final local so the anonymous callback can read it.
        final boolean bHavePLay = bPLay;

        new RadioApi().getProgramList(context, Constants.MAC, broadcastId, startdate, enddate, userId, new CallBack<ProgramListModel>(context) {
            @Override
            public void onResultOk(ProgramListModel result) {
                super.onResultOk(result);

                // Only the first con entry is read; an empty list plays nothing.
                if (result != null && result.getCon() != null && !result.getCon().isEmpty() && result.getCon().get(0) != null && result.getCon().get(0).getProgamlist() != null) {

                    // Each program gets the broadcast name, and entries of type "1" get the
                    // broadcast's play URL. The loop does not stop at a match, so with several
                    // type "1" entries the last one ends up current.
                    for (int i = 0; i < result.getCon().get(0).getProgamlist().size(); i++) {

                        result.getCon().get(0).getProgamlist().get(i).setBroadcastName(result.getBroadcastName());


                        if (result.getCon().get(0).getProgamlist().get(i).getType().equals("1")) {
                            result.getCon().get(0).getProgamlist().get(i).setPlayUrl(result.getBroadcastPlayUrl());
                            // Playback already runs, so only the stored entity is swapped and the
                            // service told; otherwise playback starts here through mPlayZhibo.
                            if(bHavePLay){
                                Constants.curEntity = result.getCon().get(0).getProgamlist().get(i);
                                Util.saveZhiboToJson();
                                if (XlPlayerService.instance != null) {
                                    //接口请求成功完才更新ui
                                    XlPlayerService.instance.callSongChange();
                                }
                            }else {

                                MyPlayer.getInstance(context).mPlayZhibo(context,bStartActivity,result.getCon().get(0).getProgamlist().get(i));
                            }
                        }
                    }
                }

                // Only filled when the current entity has no end time. nextLiveTime is added to
                // the current time in milliseconds and kept as hour:minute without zero padding;
                // at 14:50 with 900000 it gives "15:5".
                if (result != null && bHavePLay && TextUtils.isEmpty(Constants.curEntity.getEndTime())) {
                    Date nextLiveDate=new Date(System.currentTimeMillis()+result.getNextLiveTime());
                    Constants.curEntity.setEndTime(nextLiveDate.getHours()+":"+nextLiveDate.getMinutes());
                }
            }

        });
    }



    /**
     * Items of type "12" go through startPlayOndemandActivity without opening a page. Any other
     * non-null item is played by fastSongPlay, with radioId as the song id, descriptions as the
     * name, linkUrl as the song picture and logo as the album picture. A null item is ignored.
     */
    static public void playAlbumOrSong(Context context, String tag, RecommendBean.ConBean.DetailListBean album){

        if(album!=null && "12".equals(album.getType())){

            startPlayOndemandActivity(context,album,false);
        }else if(album!=null) {

            String albumName = "";
            if(TextUtils.isEmpty(album.getAlbumId())) {
                albumName = album.getUserNames();
            }
            fastSongPlay(context, tag, album.getRadioId(), album.getPlayUrl(), album.getDescriptions(), album.getAlbumId(), album.getLinkUrl(), album.getLogo(), albumName, album.getProviderCode());

        }
    }

}
