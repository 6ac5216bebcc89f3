/*
 * Fills a reply-row holder from an inflated row: bind finds each required view by its id, casts it
 * to the field's type and assigns it, and unbind sets the same seven fields back to null.
 */
package com.dravovel.xlyt.module.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class DetailReplyAdapter$ViewHolder$$ViewBinder<T extends DetailReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the id is absent from the row layout, and the string
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.head_img, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.name_txt, "field 'nameTxt'");
    target.nameTxt = finder.castView(view, R.id.name_txt, "field 'nameTxt'");
    view = finder.findRequiredView(source, R.id.logo_img, "field 'logoImg'");
    target.logoImg = finder.castView(view, R.id.logo_img, "field 'logoImg'");
    view = finder.findRequiredView(source, R.id.content_txt, "field 'contentTxt'");
    target.contentTxt = finder.castView(view, R.id.content_txt, "field 'contentTxt'");
    view = finder.findRequiredView(source, R.id.time_txt, "field 'timeTxt'");
    target.timeTxt = finder.castView(view, R.id.time_txt, "field 'timeTxt'");
    view = finder.findRequiredView(source, R.id.reply_txt, "field 'replyTxt'");
    target.replyTxt = finder.castView(view, R.id.reply_txt, "field 'replyTxt'");
    view = finder.findRequiredView(source, R.id.del_txt, "field 'delTxt'");
    target.delTxt = finder.castView(view, R.id.del_txt, "field 'delTxt'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.headImg = null;
    target.nameTxt = null;
    target.logoImg = null;
    target.contentTxt = null;
    target.timeTxt = null;
    target.replyTxt = null;
    target.delTxt = null;
  }
}
