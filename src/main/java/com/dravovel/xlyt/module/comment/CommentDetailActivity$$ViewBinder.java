/*
 * Connects each view field of the comment detail screen to its view in the layout. bind looks up
 * every id in the source through the Finder, casts the view to the field's declared type and
 * stores it on the target; unbind sets the same fields back to null. bind must run after the
 * layout has been inflated, which is why the activity calls ButterKnife.bind right after
 * setContentView. Every lookup is required, so the Finder throws when an id is absent instead of
 * leaving a field null.
 */
package com.dravovel.xlyt.module.comment;

import android.view.View;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class CommentDetailActivity$$ViewBinder<T extends com.dravovel.xlyt.module.comment.CommentDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text passed with each id names the field, so an error from a missing view or a
   * wrong cast says which field failed. The local view is reused for each lookup and cast pair.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups follow the order in which the fields are declared in the activity. Each lookup must
    // succeed before the next one runs.
    view = finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.head_img, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.name_txt, "field 'nameTxt'");
    target.nameTxt = finder.castView(view, R.id.name_txt, "field 'nameTxt'");
    view = finder.findRequiredView(source, R.id.logo_img, "field 'logoImg'");
    target.logoImg = finder.castView(view, R.id.logo_img, "field 'logoImg'");
    view = finder.findRequiredView(source, R.id.content_txt, "field 'contentTxt'");
    target.contentTxt = finder.castView(view, R.id.content_txt, "field 'contentTxt'");
    view = finder.findRequiredView(source, R.id.photo_gridview, "field 'photoGridview'");
    target.photoGridview = finder.castView(view, R.id.photo_gridview, "field 'photoGridview'");
    view = finder.findRequiredView(source, R.id.voice_txt, "field 'voiceTxt'");
    target.voiceTxt = finder.castView(view, R.id.voice_txt, "field 'voiceTxt'");
    view = finder.findRequiredView(source, R.id.time_txt, "field 'timeTxt'");
    target.timeTxt = finder.castView(view, R.id.time_txt, "field 'timeTxt'");
    view = finder.findRequiredView(source, R.id.delete_txt, "field 'deleteTxt'");
    target.deleteTxt = finder.castView(view, R.id.delete_txt, "field 'deleteTxt'");
    view = finder.findRequiredView(source, R.id.comment_listView, "field 'commentListView'");
    target.commentListView = finder.castView(view, R.id.comment_listView, "field 'commentListView'");
    view = finder.findRequiredView(source, R.id.more_txt, "field 'moreTxt'");
    target.moreTxt = finder.castView(view, R.id.more_txt, "field 'moreTxt'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'replyEdt'");
    target.replyEdt = finder.castView(view, R.id.et_input, "field 'replyEdt'");
    view = finder.findRequiredView(source, R.id.comment_txt, "field 'thisCommentTxt'");
    target.thisCommentTxt = finder.castView(view, R.id.comment_txt, "field 'thisCommentTxt'");
    view = finder.findRequiredView(source, R.id.good_txt, "field 'thisGoodTxt'");
    target.thisGoodTxt = finder.castView(view, R.id.good_txt, "field 'thisGoodTxt'");
    view = finder.findRequiredView(source, R.id.input_send, "field 'sendTxt'");
    target.sendTxt = finder.castView(view, R.id.input_send, "field 'sendTxt'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    // replyLayout is declared as a plain View, so the found view is assigned directly with no
    // castView step.
    view = finder.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
    target.replyLayout = view;
    view = finder.findRequiredView(source, R.id.iv_private_switch, "field 'ivPrivateSwitch'");
    target.ivPrivateSwitch = finder.castView(view, R.id.iv_private_switch, "field 'ivPrivateSwitch'");
    // viewLeft is also a plain View, so it too is stored without a cast.
    view = finder.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.viewLeft = view;
  }

  /**
   * Clears the same 21 fields that bind fills, so the activity keeps no references to views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.headImg = null;
    target.nameTxt = null;
    target.logoImg = null;
    target.contentTxt = null;
    target.photoGridview = null;
    target.voiceTxt = null;
    target.timeTxt = null;
    target.deleteTxt = null;
    target.commentListView = null;
    target.moreTxt = null;
    target.listView = null;
    target.scrollView = null;
    target.ptrFrameLayout = null;
    target.replyEdt = null;
    target.thisCommentTxt = null;
    target.thisGoodTxt = null;
    target.sendTxt = null;
    target.contentLayout = null;
    target.replyLayout = null;
    target.ivPrivateSwitch = null;
    target.viewLeft = null;
  }
}
