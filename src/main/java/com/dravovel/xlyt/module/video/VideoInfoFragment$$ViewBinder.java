/*
 * Looks up the pic, title and detail views of VideoInfoFragment by id and assigns them to its
 * fields, and unbind nulls those fields. Each view is required: findRequiredView fails, naming the
 * field, if the layout lacks the id.
 */
package com.dravovel.xlyt.module.video;

import android.view.View;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class VideoInfoFragment$$ViewBinder<T extends VideoInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_img, "field 'picImg'");
    target.picImg = finder.castView(view, R.id.pic_img, "field 'picImg'");
    view = finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.title_txt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.detail_txt, "field 'detailTxt'");
    target.detailTxt = finder.castView(view, R.id.detail_txt, "field 'detailTxt'");
  }

  @Override public void unbind(T target) {
    target.picImg = null;
    target.titleTxt = null;
    target.detailTxt = null;
  }
}
