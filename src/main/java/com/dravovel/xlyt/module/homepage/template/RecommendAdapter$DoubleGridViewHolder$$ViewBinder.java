/*
 * Looks up the title, the two-column grid and both more layouts of a double-grid section holder by
 * id, casts each to its field type and sets it on the holder. A missing required view fails with
 * the field description. unbind nulls all four fields so the holder keeps no views. The title and
 * more ids are the same ones the list and triple-grid binders look up.
 */
package com.dravovel.xlyt.module.homepage.template;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.view.AtMostGridView;

public class RecommendAdapter$DoubleGridViewHolder$$ViewBinder<T extends RecommendAdapter.DoubleGridViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.choice_title_txt, "field 'titleTxt'");
    target.titleTxt = (TextView) finder.castView(view, R.id.choice_title_txt, "field 'titleTxt'");
    view = (View) finder.findRequiredView(source, R.id.two_gridView, "field 'twoGridView'");
    target.twoGridView = (AtMostGridView) finder.castView(view, R.id.two_gridView, "field 'twoGridView'");
    view = (View) finder.findRequiredView(source, R.id.more_layout, "field 'moreLayout'");
    target.moreLayout = (RelativeLayout) finder.castView(view, R.id.more_layout, "field 'moreLayout'");
    view = (View) finder.findRequiredView(source, R.id.choice_more, "field 'moreClickLayout'");
    target.moreClickLayout = (RelativeLayout) finder.castView(view, R.id.choice_more, "field 'moreClickLayout'");
  }

  @Override public void unbind(T target) {
    target.titleTxt = null;
    target.twoGridView = null;
    target.moreLayout = null;
    target.moreClickLayout = null;
  }
}
