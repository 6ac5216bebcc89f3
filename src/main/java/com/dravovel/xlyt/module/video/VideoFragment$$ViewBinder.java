/*
 * Connects VideoFragment's eight view fields to the views of its inflated layout, and clears them
 * again. bind looks up each id in source through the finder and casts the view to the field's
 * type. unbind sets the same eight fields back to null, which is why the fragment's player
 * callbacks test videoview before using it.
 */
package com.dravovel.xlyt.module.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;
import com.pili.pldroid.player.widget.PLVideoView;

public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes binding fail rather than
   * leaving a field null. The quoted text only names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.videoview, "field 'videoview'");
    target.videoview = (PLVideoView) finder.castView(view, R.id.videoview, "field 'videoview'");
    view = (View) finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = (LinearLayout) finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = (View) finder.findRequiredView(source, R.id.media_controller, "field 'mediaController'");
    target.mediaController = (MediaControl) finder.castView(view, R.id.media_controller, "field 'mediaController'");
    view = (View) finder.findRequiredView(source, R.id.control_area_view, "field 'controlAreaView'");
    // No cast is needed here because the field is declared as a plain View.
    target.controlAreaView = view;
    view = (View) finder.findRequiredView(source, R.id.cover_img, "field 'coverImg'");
    target.coverImg = (ImageView) finder.castView(view, R.id.cover_img, "field 'coverImg'");
    view = (View) finder.findRequiredView(source, R.id.not_start_txt, "field 'notStartTxt'");
    target.notStartTxt = (TextView) finder.castView(view, R.id.not_start_txt, "field 'notStartTxt'");
    view = (View) finder.findRequiredView(source, R.id.reload_txt, "field 'reloadTxt'");
    target.reloadTxt = (TextView) finder.castView(view, R.id.reload_txt, "field 'reloadTxt'");
    view = (View) finder.findRequiredView(source, R.id.reload_layout, "field 'reloadLayout'");
    target.reloadLayout = (LinearLayout) finder.castView(view, R.id.reload_layout, "field 'reloadLayout'");
  }

  /**
   * This runs from ButterKnife.unbind in the fragment's onDestroyView, after playback has been
   * stopped there.
   */
  @Override public void unbind(T target) {
    target.videoview = null;
    target.loadingView = null;
    target.mediaController = null;
    target.controlAreaView = null;
    target.coverImg = null;
    target.notStartTxt = null;
    target.reloadTxt = null;
    target.reloadLayout = null;
  }
}
