/*
 * Binds each video entry to a list row through a ViewHolder cached in the row's tag, filling
 * title, duration, view count and cover image. Rows whose bean type is 0 show a schedule panel
 * whose text depends on where the current time falls against the start and end times. Every other
 * type shows the plain video panel instead. When a scheduled start has a getTimeLeft of 2 or less,
 * binding posts a VideoRefreshEvent of type 4 on the default EventBus. Tapping a row opens
 * VideoPlayActivity with the bean's fields as extras.
 */
package com.dravovel.xlyt.module.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.pic.YImageView;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.video.bean.VideoListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.events.VideoRefreshEvent;
import com.dravovel.xlyt.util.TimerUtils;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoListAdapter extends YAdapter<VideoListBean.VideosBean> {
    /**
     * Static, so each constructor call overwrites the values seen by every adapter instance.
     */
    private static int playId;
    private static int playType;


    public VideoListAdapter(final Context context, final List<VideoListBean.VideosBean> dataList, int id, int type) {
        super(context, dataList, R.layout.item_video_list, null);

        //播放视频的id
        playId = id;
        playType = type;

        // The binder runs for each row shown; isNull marks a freshly inflated convertView that
        // needs a new holder, otherwise the holder kept in its tag is reused.
        setBinder(new ViewBind() {
            @Override
            public void bindData(final int position, View convertView, ViewGroup parent, boolean isNull) {
                ViewHolder holder = null;
                if (isNull) {
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Reads through getList(), so entries added to that list elsewhere appear once the
                // adapter is notified of a data change.
                final VideoListBean.VideosBean bean = getList().get(position);

                holder.nameTxt.setText(bean.getVideoTitle());
                holder.videoTimeTxt.setText("时长："+bean.getVideoDuration());
                holder.countTxt.setText(bean.getVideoPv() + " 参与");
                YPic.with(context).placeHolder(R.drawable.default_play).into(holder.videoImg).scaleType(YPic.Scale.CENTER_CROP).load(bean.getVideoIcon());

                // Type 0 selects the schedule panel and its three time windows: before start,
                // between start and end, and after end.
                if (bean.getType() == 0) {
                    if (TimerUtils.isFuture(bean.getStartTime())) {
                        double time = TimerUtils.getTimeLeft(bean.getStartTime());
                        holder.liveTimeTxt.setText(TimerUtils.douToTime(time));
                        holder.stateTxt.setText("距离直播还有");

                        // This runs during binding, so the event is posted again on every rebind
                        // of the row while 2 or less remains; receivers must tolerate repeats.
                        if (time <= 2) {
                            VideoRefreshEvent event = new VideoRefreshEvent();
                            event.setType(4);
                            EventBus.getDefault().post(event);
                        }

                    } else if (TimerUtils.isDuringTime(bean.getStartTime(), bean.getEndTime())) {
                        holder.liveTimeTxt.setText(TimerUtils.getHoursMinutes(bean.getStartTime()) + "-" + TimerUtils.getHoursMinutes(bean.getEndTime()));
                        holder.stateTxt.setText("正在直播中");
                    } else {
                        // An ended window shows neither, as a fresh row does.
                        holder.liveTimeTxt.setText("");
                        holder.stateTxt.setText("");
                    }

                    // Both branches set both panels because a recycled row may still carry the
                    // other panel's visibility.
                    holder.playLayout.setVisibility(View.VISIBLE);
                    holder.videoLayout.setVisibility(View.GONE);
                } else {
                    holder.playLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.VISIBLE);
                }

                // A new listener is set on every bind so the captured bean always matches the
                // row's current position, even when the view is recycled.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The anchor list is cast to Serializable for the extra, which succeeds
                        // only if the bean's list object implements Serializable, as ArrayList
                        // does.
                        context.startActivity(new Intent(context, VideoPlayActivity.class)
                                .putExtra("isLive", false)
                                .putExtra("url", bean.getVideoUrl())
                                .putExtra("hostList", (Serializable) bean.getAnchorpersonList())
                                .putExtra("videoTitle", bean.getVideoTitle())
                                .putExtra("id", bean.getId())
                                .putExtra("plateId", bean.getId())
                                .putExtra("h5Url", bean.getH5Url())
                                .putExtra("coverUrl", bean.getVideoIcon())
                                .putExtra("videoContent", bean.getVideoIntroduce())
                                .putExtra("pv", bean.getVideoPv()));
                    }
                });
            }
        });
    }

    static class ViewHolder {
        @Bind(R.id.video_img)
        YImageView videoImg;
        @Bind(R.id.status_txt)
        TextView statusTxt;
        @Bind(R.id.state_txt)
        TextView stateTxt;
        @Bind(R.id.live_time_txt)
        TextView liveTimeTxt;
        @Bind(R.id.play_layout)
        LinearLayout playLayout;
        @Bind(R.id.video_layout)
        RelativeLayout videoLayout;
        @Bind(R.id.name_txt)
        TextView nameTxt;
        @Bind(R.id.video_time_txt)
        TextView videoTimeTxt;
        @Bind(R.id.count_txt)
        TextView countTxt;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
