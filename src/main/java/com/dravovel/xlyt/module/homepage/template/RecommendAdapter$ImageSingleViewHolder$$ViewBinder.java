/*
 * Looks up the image, tag text, event layout and event text of a single-image section holder by id
 * and sets each on the holder after casting it to the field's type. If the layout lacks one, the
 * lookup fails with the given field description. unbind sets all four back to null so the holder
 * drops its views.
 */
package com.dravovel.xlyt.module.homepage.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class RecommendAdapter$ImageSingleViewHolder$$ViewBinder<T extends RecommendAdapter.ImageSingleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.event_img, "field 'eventImg'");
    target.eventImg = (ImageView) finder.castView(view, R.id.event_img, "field 'eventImg'");
    view = (View) finder.findRequiredView(source, R.id.tag_txt, "field 'tagTxt'");
    target.tagTxt = (TextView) finder.castView(view, R.id.tag_txt, "field 'tagTxt'");
    view = (View) finder.findRequiredView(source, R.id.event_layout, "field 'eventLayout'");
    target.eventLayout = (LinearLayout) finder.castView(view, R.id.event_layout, "field 'eventLayout'");
    view = (View) finder.findRequiredView(source, R.id.event_txt, "field 'eventTxt'");
    target.eventTxt = (TextView) finder.castView(view, R.id.event_txt, "field 'eventTxt'");
  }

  @Override public void unbind(T target) {
    target.eventImg = null;
    target.tagTxt = null;
    target.eventLayout = null;
    target.eventTxt = null;
  }
}
