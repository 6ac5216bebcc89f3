/*
 * Fills a comment row holder's eight view fields from a row by view id and clears them again on
 * unbind. Each lookup passes a description of its field, which the finder uses in its error when a
 * required view is missing or has the wrong type.
 */
package com.dravovel.xlyt.module.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class DynamicCommentAdapter$ViewHolder$$ViewBinder<T extends DynamicCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds the view by id and casts it to the field's type; a layout without one of these
   * ids fails here, naming the field, instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
    target.headImg = (ImageView) finder.castView(view, R.id.head_img, "field 'headImg'");
    view = (View) finder.findRequiredView(source, R.id.name_txt, "field 'nameTxt'");
    target.nameTxt = (TextView) finder.castView(view, R.id.name_txt, "field 'nameTxt'");
    view = (View) finder.findRequiredView(source, R.id.logo_img, "field 'logoImg'");
    target.logoImg = (ImageView) finder.castView(view, R.id.logo_img, "field 'logoImg'");
    view = (View) finder.findRequiredView(source, R.id.content_txt, "field 'contentTxt'");
    target.contentTxt = (TextView) finder.castView(view, R.id.content_txt, "field 'contentTxt'");
    view = (View) finder.findRequiredView(source, R.id.time_txt, "field 'timeTxt'");
    target.timeTxt = (TextView) finder.castView(view, R.id.time_txt, "field 'timeTxt'");
    view = (View) finder.findRequiredView(source, R.id.comment_txt, "field 'commentTxt'");
    target.commentTxt = (TextView) finder.castView(view, R.id.comment_txt, "field 'commentTxt'");
    view = (View) finder.findRequiredView(source, R.id.delete_txt, "field 'deleteTxt'");
    target.deleteTxt = (TextView) finder.castView(view, R.id.delete_txt, "field 'deleteTxt'");
    view = (View) finder.findRequiredView(source, R.id.ll_delete, "field 'llDelete'");
    target.llDelete = (LinearLayout) finder.castView(view, R.id.ll_delete, "field 'llDelete'");
  }

  /**
   * Dropping all eight references lets the row's views be released while the holder itself is
   * still alive.
   */
  @Override public void unbind(T target) {
    target.headImg = null;
    target.nameTxt = null;
    target.logoImg = null;
    target.contentTxt = null;
    target.timeTxt = null;
    target.commentTxt = null;
    target.deleteTxt = null;
    target.llDelete = null;
  }
}
