/*
 * Looks up each view that RadioViewHolder needs in the source by resource id and stores it, cast
 * to the field's type, in the holder; unbind sets the same five fields back to null.
 */
package com.dravovel.xlyt.module.homepage.template;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.view.AtMostListView;

public class RecommendAdapter$RadioViewHolder$$ViewBinder<T extends RecommendAdapter.RadioViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when no view in the source has this id, and castView fails when
        // the view is not of the field's type; the quoted field name is what the error message
        // reports.
        view = (View) finder.findRequiredView(source, R.id.more_layout, "field 'moreLayout'");
        target.moreLayout = (RelativeLayout) finder.castView(view, R.id.more_layout, "field 'moreLayout'");
        view = (View) finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = (AtMostListView) finder.castView(view, R.id.listView, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.choice_con_more, "field 'moreTxt'");
        target.moreTxt = (TextView) finder.castView(view, R.id.choice_con_more, "field 'moreTxt'");
        view = (View) finder.findRequiredView(source, R.id.choice_title_txt, "field 'titleTxt'");
        target.titleTxt = (TextView) finder.castView(view, R.id.choice_title_txt, "field 'titleTxt'");
        view = (View) finder.findRequiredView(source, R.id.choice_more, "field 'choiceMore'");
        target.choiceMore = (RelativeLayout) finder.castView(view, R.id.choice_more, "field 'choiceMore'");
    }

    /**
     * Clears every reference that bind set, so the holder no longer holds on to the row's views.
     */
    @Override public void unbind(T target) {
        target.moreLayout = null;
        target.listView = null;
        target.moreTxt = null;
        target.titleTxt = null;
        target.choiceMore = null;
    }
}
