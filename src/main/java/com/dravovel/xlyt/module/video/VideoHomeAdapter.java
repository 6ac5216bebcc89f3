/*
 * Binds the rows of the video home list. Each plate bean fills a cached ViewHolder with its title,
 * play count, cover and host, then branches on the bean's type. Type 1 opens a web page built from
 * its play URL, type 12 opens VideoPlayActivity as a replay, and type 11 opens it as a live
 * broadcast; each of these clicks also records a user action. Types 1 and 11 show a countdown in
 * place of the play icon while their start time lies ahead. The countdown text is recomputed on
 * every bind, so it only advances when the list is rebound, which VideoHomeFragment does once a
 * second.
 */
package com.dravovel.xlyt.module.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.pic.YImageView;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.video.bean.VideoHomeListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.ConvertUtils;
import com.dravovel.xlyt.util.TimerUtils;

import java.io.Serializable;
import java.util.List;

public class VideoHomeAdapter extends YAdapter<VideoHomeListBean.VideoPlateListBean> {
    private int count;
    public VideoHomeAdapter(final Context context, List<VideoHomeListBean.VideoPlateListBean> mList) {
        super(context, mList, R.layout.item_video_home, null);
        // The binder is set in the constructor and runs for every row. When viewNull is true the
        // view is freshly inflated, so a new holder is built and stored in its tag; otherwise the
        // view is recycled and its tagged holder is reused.
        setBinder(new ViewBind() {
            @Override
            public void bindData(int position, View view, ViewGroup parent, boolean viewNull) {
                ViewHolder holder;

                if (viewNull) {
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // The position indexes getList(), the same list that VideoHomeFragment clears and
                // extends through adapter.getList().
                final VideoHomeListBean.VideoPlateListBean bean = getList().get(position);
                holder.titleTxt.setText(bean.getTitle());
                if (bean.getVideoExpand()!=null){
                    // The play count is turned into a string and formatted by ConvertUtils. This
                    // step is skipped when the bean has no expand data, and types 11 and 12 repeat
                    // it below.
                    holder.numTxt.setText(ConvertUtils.getFormatNumString(String.valueOf(bean.getVideoExpand().getVideoPv())));
                }

                // The countdown is hidden first, because a recycled row may still show it from an
                // earlier bean. Only the future branches of types 1 and 11 show it again.
                holder.timeLeftLayout.setVisibility(View.GONE);

                //视频封面
                YPic.with(context).into(holder.videoImg).placeHolder(R.drawable.default_play).scaleType(YPic.Scale.CENTER_CROP).load(bean.getCover());
                //直播
                if(bean.getType()==1){
                    // The countdown needs a non-empty start time that TimerUtils reports as
                    // future. An empty or missing start time is treated as a live show in
                    // progress.
                    if(!TextUtils.isEmpty(bean.getLiveStartTime())&&TimerUtils.isFuture(bean.getLiveStartTime())){
                        //直播未开始
                        holder.playLogoImg.setVisibility(View.GONE);
                        holder.timeLeftLayout.setVisibility(View.VISIBLE);
                        // The remaining time is recalculated on each bind. The fragment's
                        // one-second timer calls notifyDataSetChanged, so this text refreshes
                        // roughly every second while the list is not scrolling.
                        holder.timeLeftTxt.setText(TimerUtils.douToTime(TimerUtils.getTimeLeft(bean.getLiveStartTime())));
                    }else{
                        //直播进行中
                        holder.playLogoImg.setVisibility(View.VISIBLE);
                        holder.timeLeftLayout.setVisibility(View.GONE);
                    }
                    //直播
                    holder.videoImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url ;
                            // Both the login flag and a non-null userMode are needed before
                            // CLIENT_ID_PLACEHOLDER is replaced with the user id. Otherwise the
                            // placeholder stays in the URL unchanged.
                            if(Constants.isLogin && Constants.userMode!=null){//登录状态，url携带 userid
                                url =bean.getPlayUrl().replace("CLIENT_ID_PLACEHOLDER",Constants.userMode.getId());
                            }else{
                                url =bean.getPlayUrl();
                            }
                            // The provider code is joined with '&', so the play URL is expected to
                            // already carry a query string.
                            url = url+ "&providerCode="+HttpClentLinkNet.providerCode;
                            // The web page is opened with the finished URL plus the title,
                            // description and cover as extras, and the click is then recorded
                            // through UploadUserAction.
                            context.startActivity(new Intent(context, MusicHtmlActivity.class)
                                    .putExtra("htmlurl", url)
                                    .putExtra("CHANNEL", 12)
                                    .putExtra("htmltitle", bean.getTitle())
                                    .putExtra("type", "3")
                                    .putExtra("content", bean.getPlayDescribe())
                                    .putExtra("imgurl", bean.getCover())
                                    .putExtra("ts_type", "1"));
                            //统计
                            UploadUserAction.UploadAction("0",String.valueOf(bean.getId()),HttpClentLinkNet.providerCode,"19","0");
                        }
                    });
                }

                //视频
                if(bean.getType()==12){
                    // Replay rows always show the play icon and never a countdown, whatever their
                    // times.
                    holder.playLogoImg.setVisibility(View.VISIBLE);
                    holder.timeLeftLayout.setVisibility(View.GONE);

                    holder.videoTagTxt.setText("视频");
                    if(bean.getVideoExpand()!=null){
                        // Both the host image and the name come from the first anchor. The play
                        // count is set here again, just as in the general step above.
                        holder.numTxt.setText(ConvertUtils.getFormatNumString(String.valueOf(bean.getVideoExpand().getVideoPv())));

                        //主播
                        YPic.with(context).into(holder.videoHostImg).shape(YPic.Shape.CIRCLE).load(bean.getVideoExpand().getAnchorpersonList().get(0).getAnchorpersonPic());
                        // Reads the first anchor, so a non-empty anchor list is expected with the
                        // expand data for type 12.
                        holder.stateTxt.setText(bean.getVideoExpand().getAnchorpersonList().get(0).getAnchorpersonName());
                    }

                    holder.videoImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The expand bean is read again when the row is clicked. If it is
                            // null, the click does nothing and no statistics are sent.
                            VideoHomeListBean.VideoPlateListBean.VideoExpandBean replayBean=bean.getVideoExpand();
                            if(replayBean!=null){
                                context.startActivity(new Intent(context, VideoPlayActivity.class)
                                        .putExtra("isLive", false)
                                        .putExtra("url",replayBean.getVideoUrl())
                                        .putExtra("hostList",(Serializable) replayBean.getAnchorpersonList())
                                        .putExtra("videoTitle",replayBean.getVideoTitle())
                                        .putExtra("id",replayBean.getId())
                                        .putExtra("plateId",bean.getId())
                                        .putExtra("h5Url",replayBean.getH5Url())
                                        .putExtra("coverUrl",replayBean.getVideoIcon())
                                        .putExtra("videoContent",replayBean.getVideoIntroduce())
                                        .putExtra("pv",replayBean.getVideoPv())
                                );
                                //统计
                                UploadUserAction.UploadAction("0", String.valueOf(bean.getId()), HttpClentLinkNet.providerCode, "19", "0");
                                // This call differs from the one in the type-11 listener only in
                                // its final argument.
                                UserBehaviourHttp.countVideo(replayBean.getId() + "", replayBean.getVideoTitle(), "2", "1");

                            }
                        }
                    });
                }

                //直播
                if(bean.getType()==11){
                    if (bean.getVideoExpand()!=null){
                        // For type 11 the play count comes from the expand data, while the host
                        // and the click target come from videoInfo.
                        holder.numTxt.setText(ConvertUtils.getFormatNumString(String.valueOf(bean.getVideoExpand().getVideoPv())));
                    }
                    // Captured as final for the click listener. It is null-checked there and in
                    // the lines that follow it.
                    final VideoHomeListBean.VideoPlateListBean.VideoInfoBean videoInfo=bean.getVideoInfo();
                    holder.videoTagTxt.setText("直播");

                    //主播
                    if (videoInfo != null) {
                        // Like type 12, this reads the first anchor of videoInfo and expects a
                        // non-empty list.
                        YPic.with(context).into(holder.videoHostImg).shape(YPic.Shape.CIRCLE).load(bean.getVideoInfo().getAnchorpersonList().get(0).getAnchorpersonPic());
                        holder.stateTxt.setText(bean.getVideoInfo().getAnchorpersonList().get(0).getAnchorpersonName());
                    }


                    holder.videoImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(videoInfo!=null){
                                // isBroadcasting is worked out at click time from videoInfo's
                                // start and end times, so it reflects the moment of the tap and
                                // not the moment of the bind.
                                context.startActivity(new Intent(context, VideoPlayActivity.class)
                                        .putExtra("isLive", true)
                                        .putExtra("url",videoInfo.getBroadcastUrl())
                                        .putExtra("hostList",(Serializable) videoInfo.getAnchorpersonList())
                                        .putExtra("videoTitle",videoInfo.getBroadcastName())
                                        .putExtra("id",videoInfo.getBroadcastId())
                                        .putExtra("plateId",bean.getId())
                                        .putExtra("h5Url",videoInfo.getH5Url())
                                        .putExtra("coverUrl",videoInfo.getBroadcastIcon())
                                        .putExtra("videoContent",videoInfo.getBroadcastIntroduce())
                                        .putExtra("isBroadcasting", TimerUtils.isDuringTime(videoInfo.getStartTime(),videoInfo.getEndTime()))
                                        .putExtra("pv",videoInfo.getBroadcastPv())
                                );
                                //统计
                                UploadUserAction.UploadAction("0", String.valueOf(bean.getId()), HttpClentLinkNet.providerCode, "19", "0");
                                UserBehaviourHttp.countVideo(videoInfo.getBroadcastId() + "", videoInfo.getBroadcastName(), "2", "0");
                            }
                        }
                    });
                    // The animation is shown by default and hidden only in the future-start branch
                    // below.
                    holder.animImg.setVisibility(View.VISIBLE);
                    //开始时间是否已过,是否为未来
                    if(videoInfo != null && TimerUtils.isFuture(videoInfo.getStartTime())){
                        holder.timeLeftLayout.setVisibility(View.VISIBLE);
                        holder.playLogoImg.setVisibility(View.GONE);
                        // The view count is hidden during the countdown and shown again in the
                        // else branch.
                        holder.numTxt.setVisibility(View.GONE);
                        holder.animImg.setVisibility(View.GONE);
                        holder.timeLeftTxt.setText(TimerUtils.douToTime(TimerUtils.getTimeLeft(videoInfo.getStartTime())));
                    }else{
                        holder.timeLeftLayout.setVisibility(View.GONE);
                        holder.playLogoImg.setVisibility(View.VISIBLE);
                        holder.numTxt.setVisibility(View.VISIBLE);
                    }
                }
                // The state text is made visible for every row, including types that set no host
                // name.
                holder.stateTxt.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Caches one row's views. The ids come from item_video_home and are resolved once per inflated
     * row by ButterKnife.
     */
    static class ViewHolder {
        @Bind(R.id.state_txt)
        TextView stateTxt;
        @Bind(R.id.play_logo_img)
        ImageView playLogoImg;
        @Bind(R.id.video_img)
        YImageView videoImg;
        @Bind(R.id.anim_img)
        ImageView animImg;
        @Bind(R.id.num_txt)
        TextView numTxt;
        @Bind(R.id.timeleft_txt)
        TextView timeLeftTxt;
        @Bind(R.id.timeleft_layout)
        LinearLayout timeLeftLayout;
        @Bind(R.id.title_txt)
        TextView titleTxt;
        @Bind(R.id.video_host_img)
        ImageView videoHostImg;
        @Bind(R.id.video_tag_txt)
        TextView videoTagTxt;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
