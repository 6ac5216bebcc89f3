/*
 * Fills the view fields of VideoHomeAdapter.ViewHolder from an item view and clears them again.
 * bind looks up each of the ten ids, checks that the view exists, casts it and assigns it to its
 * field. unbind sets the same ten fields back to null. The layout must hold every listed id, each
 * with the view type its field declares.
 */
package com.dravovel.xlyt.module.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;
import com.solvitor.sdk.pic.YImageView;

public class VideoHomeAdapter$ViewHolder$$ViewBinder<T extends VideoHomeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder reads views from source, so the same code serves any root the holder is bound to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here, and the error names the field quoted in the description.
    view = (View) finder.findRequiredView(source, R.id.state_txt, "field 'stateTxt'");
    // The cast uses the same id and field description, so a view of the wrong type is reported
    // against that field.
    target.stateTxt = (TextView) finder.castView(view, R.id.state_txt, "field 'stateTxt'");
    view = (View) finder.findRequiredView(source, R.id.play_logo_img, "field 'playLogoImg'");
    target.playLogoImg = (ImageView) finder.castView(view, R.id.play_logo_img, "field 'playLogoImg'");
    view = (View) finder.findRequiredView(source, R.id.video_img, "field 'videoImg'");
    target.videoImg = (YImageView) finder.castView(view, R.id.video_img, "field 'videoImg'");
    view = (View) finder.findRequiredView(source, R.id.anim_img, "field 'animImg'");
    target.animImg = (ImageView) finder.castView(view, R.id.anim_img, "field 'animImg'");
    view = (View) finder.findRequiredView(source, R.id.num_txt, "field 'numTxt'");
    target.numTxt = (TextView) finder.castView(view, R.id.num_txt, "field 'numTxt'");
    view = (View) finder.findRequiredView(source, R.id.timeleft_txt, "field 'timeLeftTxt'");
    target.timeLeftTxt = (TextView) finder.castView(view, R.id.timeleft_txt, "field 'timeLeftTxt'");
    view = (View) finder.findRequiredView(source, R.id.timeleft_layout, "field 'timeLeftLayout'");
    target.timeLeftLayout = (LinearLayout) finder.castView(view, R.id.timeleft_layout, "field 'timeLeftLayout'");
    view = (View) finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = (TextView) finder.castView(view, R.id.title_txt, "field 'titleTxt'");
    view = (View) finder.findRequiredView(source, R.id.video_host_img, "field 'videoHostImg'");
    target.videoHostImg = (ImageView) finder.castView(view, R.id.video_host_img, "field 'videoHostImg'");
    view = (View) finder.findRequiredView(source, R.id.video_tag_txt, "field 'videoTagTxt'");
    target.videoTagTxt = (TextView) finder.castView(view, R.id.video_tag_txt, "field 'videoTagTxt'");
  }

  /**
   * Releases every view reference bind set, so the holder keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.stateTxt = null;
    target.playLogoImg = null;
    target.videoImg = null;
    target.animImg = null;
    target.numTxt = null;
    target.timeLeftTxt = null;
    target.timeLeftLayout = null;
    target.titleTxt = null;
    target.videoHostImg = null;
    target.videoTagTxt = null;
  }
}
