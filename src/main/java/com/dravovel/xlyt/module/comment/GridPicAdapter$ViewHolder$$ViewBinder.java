/*
 * Binds the picImg field of a GridPicAdapter view holder to the pic_img view, failing with the
 * field description if the layout lacks it. unbind clears the field again.
 */
package com.dravovel.xlyt.module.comment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class GridPicAdapter$ViewHolder$$ViewBinder<T extends GridPicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pic_img, "field 'picImg'");
    target.picImg = (ImageView) finder.castView(view, R.id.pic_img, "field 'picImg'");
  }

  @Override public void unbind(T target) {
    target.picImg = null;
  }
}
