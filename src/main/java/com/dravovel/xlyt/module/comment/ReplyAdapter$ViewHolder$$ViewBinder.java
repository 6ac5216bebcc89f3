/*
 * Fills the fields of ReplyAdapter.ViewHolder: bind finds reply_txt, delete_txt and layout in the
 * source view and casts each into the matching field. ButterKnife's findRequiredView fails if any
 * of the three ids is missing from the row layout. unbind clears the same three fields.
 */
package com.dravovel.xlyt.module.comment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class ReplyAdapter$ViewHolder$$ViewBinder<T extends ReplyAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reply_txt, "field 'replyTxt'");
    target.replyTxt = finder.castView(view, R.id.reply_txt, "field 'replyTxt'");
    view = finder.findRequiredView(source, R.id.delete_txt, "field 'deleteTxt'");
    target.deleteTxt = finder.castView(view, R.id.delete_txt, "field 'deleteTxt'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
  }

  /**
   * Nulling the fields stops the holder from keeping the row's views alive after unbinding.
   */
  @Override public void unbind(T target) {
    target.replyTxt = null;
    target.deleteTxt = null;
    target.layout = null;
  }
}
