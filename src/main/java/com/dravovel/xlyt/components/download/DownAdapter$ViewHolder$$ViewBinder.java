/*
 * Binds the eight views of a DownAdapter row to its ViewHolder's fields by id and clears them
 * again. bind looks up each view with findRequiredView, which fails when the id is absent and
 * names the field in its message, then casts the view to the field's type. unbind sets every field
 * to null so the holder keeps no views.
 */
package com.dravovel.xlyt.components.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class DownAdapter$ViewHolder$$ViewBinder<T extends DownAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A layout lacking any one of these ids stops bind at that id, leaving the fields after it
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) finder.castView(view, R.id.img, "field 'img'");
    view = (View) finder.findRequiredView(source, R.id.name_txt, "field 'nameTxt'");
    target.nameTxt = (TextView) finder.castView(view, R.id.name_txt, "field 'nameTxt'");
    view = (View) finder.findRequiredView(source, R.id.album_txt, "field 'albumTxt'");
    target.albumTxt = (TextView) finder.castView(view, R.id.album_txt, "field 'albumTxt'");
    view = (View) finder.findRequiredView(source, R.id.size_txt, "field 'sizeTxt'");
    target.sizeTxt = (TextView) finder.castView(view, R.id.size_txt, "field 'sizeTxt'");
    view = (View) finder.findRequiredView(source, R.id.state_txt, "field 'stateTxt'");
    target.stateTxt = (TextView) finder.castView(view, R.id.state_txt, "field 'stateTxt'");
    view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, R.id.size_progress_txt, "field 'sizeProgressTxt'");
    target.sizeProgressTxt = (TextView) finder.castView(view, R.id.size_progress_txt, "field 'sizeProgressTxt'");
    view = (View) finder.findRequiredView(source, R.id.delete_img, "field 'deleteImg'");
    target.deleteImg = (ImageView) finder.castView(view, R.id.delete_img, "field 'deleteImg'");
  }

  /**
   * Must list the same fields as bind; a field added there but not here would keep its view after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.img = null;
    target.nameTxt = null;
    target.albumTxt = null;
    target.sizeTxt = null;
    target.stateTxt = null;
    target.progressBar = null;
    target.sizeProgressTxt = null;
    target.deleteImg = null;
  }
}
