/*
 * Injects the four views of VideoListFragment from a source view by id and clears them again. bind
 * looks up each required id and casts it to its field's widget type, and unbind nulls the same
 * fields so the fragment keeps no views after its layout is released.
 */
package com.dravovel.xlyt.module.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class VideoListFragment$$ViewBinder<T extends VideoListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the id is absent; castView fails the
    // same way when the view is not of the field's type.
    view = (View) finder.findRequiredView(source, R.id.show_detail_img, "field 'showDetailImg'");
    target.showDetailImg = (ImageView) finder.castView(view, R.id.show_detail_img, "field 'showDetailImg'");
    view = (View) finder.findRequiredView(source, R.id.video_detail_txt, "field 'videoDetailTxt'");
    target.videoDetailTxt = (TextView) finder.castView(view, R.id.video_detail_txt, "field 'videoDetailTxt'");
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = (TextView) finder.castView(view, R.id.title_txt, "field 'titleTxt'");
  }

  /**
   * Must mirror bind: every field assigned there is nulled here.
   */
  @Override public void unbind(T target) {
    target.showDetailImg = null;
    target.videoDetailTxt = null;
    target.listView = null;
    target.titleTxt = null;
  }
}
