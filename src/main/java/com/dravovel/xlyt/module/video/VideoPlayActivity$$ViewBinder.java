/*
 * Wires the 31 views of VideoPlayActivity's layout into its fields and clears the same 31 fields
 * on unbind. bind fetches each id from source with the finder and casts the result to the declared
 * field type, except for the two plain View fields, which take the found view as it is. The
 * activity's click handlers, event handlers and layout listener all read these fields, so bind has
 * to run before any of them, and a field added here needs a matching line in unbind.
 */
package com.dravovel.xlyt.module.video;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class VideoPlayActivity$$ViewBinder<T extends com.dravovel.xlyt.module.video.VideoPlayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * If any lookup throws, the fields bound before it stay set and the fields after it are left
   * untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is a scratch variable reused by every lookup; only the cast result is kept in the
    // target.
    View view;
    // findRequiredView throws when an id is absent from the layout, so every id listed here must
    // exist in activity_video.
    view = finder.findRequiredView(source, R.id.video_area_layout, "field 'videoAreaLayout'");
    // castView fails with a message naming the field when the found view does not match the
    // field's type.
    target.videoAreaLayout = (FrameLayout) finder.castView(view, R.id.video_area_layout, "field 'videoAreaLayout'");
    view = finder.findRequiredView(source, R.id.comment_txt, "field 'commentTxt'");
    target.commentTxt = (TextView) finder.castView(view, R.id.comment_txt, "field 'commentTxt'");
    view = finder.findRequiredView(source, R.id.more_txt, "field 'moreTxt'");
    target.moreTxt = (TextView) finder.castView(view, R.id.more_txt, "field 'moreTxt'");
    // Receives the viewer count text, such as "1200人", each time a video list load finishes.
    view = finder.findRequiredView(source, R.id.live_user_count_txt, "field 'liveUserCountTxt'");
    target.liveUserCountTxt = (TextView) finder.castView(view, R.id.live_user_count_txt, "field 'liveUserCountTxt'");
    view = finder.findRequiredView(source, R.id.live_info_layout, "field 'liveInfoLayout'");
    target.liveInfoLayout = (LinearLayout) finder.castView(view, R.id.live_info_layout, "field 'liveInfoLayout'");
    view = finder.findRequiredView(source, R.id.line_left_img, "field 'lineLeftImg'");
    target.lineLeftImg = (ImageView) finder.castView(view, R.id.line_left_img, "field 'lineLeftImg'");
    view = finder.findRequiredView(source, R.id.line_right_img, "field 'lineRightImg'");
    target.lineRightImg = (ImageView) finder.castView(view, R.id.line_right_img, "field 'lineRightImg'");
    // The id iv_voice maps to voiceImg; tapping it opens the reply page with startType 0.
    view = finder.findRequiredView(source, R.id.iv_voice, "field 'voiceImg'");
    target.voiceImg = (ImageView) finder.castView(view, R.id.iv_voice, "field 'voiceImg'");
    // Tapping picImg opens the reply page with startType 1.
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'picImg'");
    target.picImg = (ImageView) finder.castView(view, R.id.iv_pic, "field 'picImg'");
    // commentBtn opens the reply page in text mode, startType 2.
    view = finder.findRequiredView(source, R.id.iv_text, "field 'commentBtn'");
    // commentBtn is a plain View field, so the found view is assigned without a cast.
    target.commentBtn = view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'commentEdt'");
    target.commentEdt = (EditText) finder.castView(view, R.id.et_input, "field 'commentEdt'");
    // viewInput alternates with commentEdt: the keyboard listener and the reply events show one
    // and hide the other.
    view = finder.findRequiredView(source, R.id.view_input, "field 'viewInput'");
    // viewInput is also a plain View, so any widget with this id is accepted.
    target.viewInput = view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'ptrLayout'");
    // ptrLayout must be a PtrClassicFrameLayout, because VideoPlayActivity calls its refresh and mode
    // methods.
    target.ptrLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_layout, "field 'ptrLayout'");
    // The pull-to-refresh handler tests whether this ScrollView can still scroll to decide whether
    // a pull may start.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // input_layout is hidden when the video fills the window and shown again when it returns to
    // the fixed height.
    view = finder.findRequiredView(source, R.id.input_layout, "field 'inputLayout'");
    target.inputLayout = (RelativeLayout) finder.castView(view, R.id.input_layout, "field 'inputLayout'");
    view = finder.findRequiredView(source, R.id.cover_img, "field 'coverImg'");
    target.coverImg = (ImageView) finder.castView(view, R.id.cover_img, "field 'coverImg'");
    // Receives text such as "互动评论 (12条)" from the comment fragment's count callback, which checks
    // this field for null first.
    view = finder.findRequiredView(source, R.id.video_comment_count, "field 'video_comment_count'");
    target.video_comment_count = (TextView) finder.castView(view, R.id.video_comment_count, "field 'video_comment_count'");
    view = finder.findRequiredView(source, R.id.input_send, "field 'input_send'");
    target.input_send = (TextView) finder.castView(view, R.id.input_send, "field 'input_send'");
    // ivHost and tvHostName show the first anchor's picture, loaded as a circle, and that anchor's
    // name.
    view = finder.findRequiredView(source, R.id.iv_host, "field 'ivHost'");
    target.ivHost = (ImageView) finder.castView(view, R.id.iv_host, "field 'ivHost'");
    view = finder.findRequiredView(source, R.id.tv_host_name, "field 'tvHostName'");
    target.tvHostName = (TextView) finder.castView(view, R.id.tv_host_name, "field 'tvHostName'");
    // ivReward keeps whatever visibility the layout gives it until the reward switch reply shows
    // or hides it.
    view = finder.findRequiredView(source, R.id.iv_reward, "field 'ivReward'");
    target.ivReward = (ImageView) finder.castView(view, R.id.iv_reward, "field 'ivReward'");
    // The JF, RMB and FJF balance rows are filled from the anchor account reply; each row is a
    // LinearLayout whose two TextViews get the money name and the balance.
    view = finder.findRequiredView(source, R.id.tv_reward_jf, "field 'tvRewardJf'");
    target.tvRewardJf = (TextView) finder.castView(view, R.id.tv_reward_jf, "field 'tvRewardJf'");
    view = finder.findRequiredView(source, R.id.tv_reward_jf_num, "field 'tvRewardJfNum'");
    target.tvRewardJfNum = (TextView) finder.castView(view, R.id.tv_reward_jf_num, "field 'tvRewardJfNum'");
    view = finder.findRequiredView(source, R.id.tv_reward_rmb, "field 'tvRewardRmb'");
    target.tvRewardRmb = (TextView) finder.castView(view, R.id.tv_reward_rmb, "field 'tvRewardRmb'");
    view = finder.findRequiredView(source, R.id.tv_reward_rmb_num, "field 'tvRewardRmbNum'");
    target.tvRewardRmbNum = (TextView) finder.castView(view, R.id.tv_reward_rmb_num, "field 'tvRewardRmbNum'");
    // The rl_topic id is bound to a FrameLayout field, so the layout must declare a FrameLayout or
    // a subclass of it under that id.
    view = finder.findRequiredView(source, R.id.rl_topic, "field 'framTopic'");
    target.framTopic = (FrameLayout) finder.castView(view, R.id.rl_topic, "field 'framTopic'");
    view = finder.findRequiredView(source, R.id.ll_reward_jf, "field 'llRewardJf'");
    target.llRewardJf = (LinearLayout) finder.castView(view, R.id.ll_reward_jf, "field 'llRewardJf'");
    view = finder.findRequiredView(source, R.id.ll_reward_rmb, "field 'llRewardRmb'");
    target.llRewardRmb = (LinearLayout) finder.castView(view, R.id.ll_reward_rmb, "field 'llRewardRmb'");
    view = finder.findRequiredView(source, R.id.ll_punish_jf, "field 'llPunishJf'");
    target.llPunishJf = (LinearLayout) finder.castView(view, R.id.ll_punish_jf, "field 'llPunishJf'");
    view = finder.findRequiredView(source, R.id.tv_punish_jf, "field 'tvPunishJf'");
    target.tvPunishJf = (TextView) finder.castView(view, R.id.tv_punish_jf, "field 'tvPunishJf'");
    view = finder.findRequiredView(source, R.id.tv_punish_jf_num, "field 'tvPunishJfNum'");
    target.tvPunishJfNum = (TextView) finder.castView(view, R.id.tv_punish_jf_num, "field 'tvPunishJfNum'");
  }

  /**
   * Clears every bound field. Anything in VideoPlayActivity that runs after this sees null, which is
   * why some of its callbacks check the views before use.
   */
  @Override public void unbind(T target) {
    target.videoAreaLayout = null;
    target.commentTxt = null;
    target.moreTxt = null;
    target.liveUserCountTxt = null;
    target.liveInfoLayout = null;
    target.lineLeftImg = null;
    target.lineRightImg = null;
    target.voiceImg = null;
    target.picImg = null;
    target.commentBtn = null;
    target.commentEdt = null;
    target.viewInput = null;
    target.ptrLayout = null;
    target.scrollView = null;
    target.inputLayout = null;
    target.coverImg = null;
    target.video_comment_count = null;
    target.input_send = null;
    target.ivHost = null;
    target.tvHostName = null;
    target.ivReward = null;
    target.tvRewardJf = null;
    target.tvRewardJfNum = null;
    target.tvRewardRmb = null;
    target.tvRewardRmbNum = null;
    // Only the field is cleared; the TopicFragment placed inside this container is not removed
    // here.
    target.framTopic = null;
    target.llRewardJf = null;
    target.llRewardRmb = null;
    target.llPunishJf = null;
    target.tvPunishJf = null;
    target.tvPunishJfNum = null;
  }
}
