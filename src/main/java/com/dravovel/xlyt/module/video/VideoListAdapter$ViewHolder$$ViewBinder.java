/*
 * Fills the nine view fields of a VideoListAdapter row holder from the row's views and nulls them
 * again on unbind. bind looks up each id in source through the finder and casts the result to the
 * field's declared type. A row layout that lacks any of these ids, or uses another widget type for
 * one, therefore fails at bind time. unbind resets the same nine fields, so any field added to one
 * method needs the same change in the other.
 */
package com.dravovel.xlyt.module.video;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;
import com.solvitor.sdk.pic.YImageView;

public class VideoListAdapter$ViewHolder$$ViewBinder<T extends VideoListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in field order, so if one throws, the fields before it are already set and the
    // rest keep their previous values.
    view = (View) finder.findRequiredView(source, R.id.video_img, "field 'videoImg'");
    // The video_img view must be a YImageView or a subclass of it, not a plain ImageView, or the
    // cast fails.
    target.videoImg = (YImageView) finder.castView(view, R.id.video_img, "field 'videoImg'");
    view = (View) finder.findRequiredView(source, R.id.status_txt, "field 'statusTxt'");
    target.statusTxt = (TextView) finder.castView(view, R.id.status_txt, "field 'statusTxt'");
    view = (View) finder.findRequiredView(source, R.id.state_txt, "field 'stateTxt'");
    target.stateTxt = (TextView) finder.castView(view, R.id.state_txt, "field 'stateTxt'");
    view = (View) finder.findRequiredView(source, R.id.live_time_txt, "field 'liveTimeTxt'");
    target.liveTimeTxt = (TextView) finder.castView(view, R.id.live_time_txt, "field 'liveTimeTxt'");
    view = (View) finder.findRequiredView(source, R.id.play_layout, "field 'playLayout'");
    target.playLayout = (LinearLayout) finder.castView(view, R.id.play_layout, "field 'playLayout'");
    view = (View) finder.findRequiredView(source, R.id.video_layout, "field 'videoLayout'");
    target.videoLayout = (RelativeLayout) finder.castView(view, R.id.video_layout, "field 'videoLayout'");
    view = (View) finder.findRequiredView(source, R.id.name_txt, "field 'nameTxt'");
    target.nameTxt = (TextView) finder.castView(view, R.id.name_txt, "field 'nameTxt'");
    view = (View) finder.findRequiredView(source, R.id.video_time_txt, "field 'videoTimeTxt'");
    target.videoTimeTxt = (TextView) finder.castView(view, R.id.video_time_txt, "field 'videoTimeTxt'");
    view = (View) finder.findRequiredView(source, R.id.count_txt, "field 'countTxt'");
    target.countTxt = (TextView) finder.castView(view, R.id.count_txt, "field 'countTxt'");
  }

  /**
   * Only the holder's references are cleared; the row views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.videoImg = null;
    target.statusTxt = null;
    target.stateTxt = null;
    target.liveTimeTxt = null;
    target.playLayout = null;
    target.videoLayout = null;
    target.nameTxt = null;
    target.videoTimeTxt = null;
    target.countTxt = null;
  }
}
