/*
 * Binds only the list view and the more layout of a video section holder, by id, with the field
 * description reported for a missing view; no title is bound here. unbind nulls both.
 */
package com.dravovel.xlyt.module.homepage.template;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.view.AtMostListView;

public class RecommendAdapter$VideoViewHolder$$ViewBinder<T extends RecommendAdapter.VideoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (AtMostListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.more_layout, "field 'moreLayout'");
    target.moreLayout = (RelativeLayout) finder.castView(view, R.id.more_layout, "field 'moreLayout'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.moreLayout = null;
  }
}
