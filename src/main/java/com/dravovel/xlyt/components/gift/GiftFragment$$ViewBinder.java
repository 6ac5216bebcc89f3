/*
 * Connects each annotated view field of GiftFragment to its view in the inflated layout, and
 * disconnects them again. bind looks each view up by its resource id in the given source (the
 * fragment's dialog), casts it to the field's declared type and stores it on the target. unbind
 * sets the same twelve fields back to null. GiftFragment calls bind through ButterKnife.bind(this,
 * dialog) before it touches any of these fields.
 */
package com.dravovel.xlyt.components.gift;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class GiftFragment$$ViewBinder<T extends GiftFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these ids makes binding fail with the
   * quoted field description instead of leaving a null field. The cast takes its type from the
   * target field, so an id used on a view of the wrong class also fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.dot_layout, "field 'dotLayout'");
    target.dotLayout = finder.castView(view, R.id.dot_layout, "field 'dotLayout'");
    view = finder.findRequiredView(source, R.id.score_txt, "field 'scoreTxt'");
    target.scoreTxt = finder.castView(view, R.id.score_txt, "field 'scoreTxt'");
    view = finder.findRequiredView(source, R.id.min_txt, "field 'minTxt'");
    target.minTxt = finder.castView(view, R.id.min_txt, "field 'minTxt'");
    view = finder.findRequiredView(source, R.id.num_edt, "field 'numEdt'");
    target.numEdt = finder.castView(view, R.id.num_edt, "field 'numEdt'");
    view = finder.findRequiredView(source, R.id.plus_txt, "field 'plusTxt'");
    target.plusTxt = finder.castView(view, R.id.plus_txt, "field 'plusTxt'");
    view = finder.findRequiredView(source, R.id.num_layout, "field 'numLayout'");
    target.numLayout = finder.castView(view, R.id.num_layout, "field 'numLayout'");
    view = finder.findRequiredView(source, R.id.send_btn, "field 'sendBtn'");
    target.sendBtn = finder.castView(view, R.id.send_btn, "field 'sendBtn'");
    view = finder.findRequiredView(source, R.id.score_label_txt, "field 'scoreLabelTxt'");
    target.scoreLabelTxt = finder.castView(view, R.id.score_label_txt, "field 'scoreLabelTxt'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.ll_anchor, "field 'llAnchor'");
    target.llAnchor = finder.castView(view, R.id.ll_anchor, "field 'llAnchor'");
    view = finder.findRequiredView(source, R.id.rl_select_anchor, "field 'rlSelectAnchor'");
    target.rlSelectAnchor = finder.castView(view, R.id.rl_select_anchor, "field 'rlSelectAnchor'");
  }

  /**
   * Clears the same fields that bind set, so the fragment keeps no references to views of a dialog
   * that has been torn down.
   */
  @Override public void unbind(T target) {
    target.viewpager = null;
    target.dotLayout = null;
    target.scoreTxt = null;
    target.minTxt = null;
    target.numEdt = null;
    target.plusTxt = null;
    target.numLayout = null;
    target.sendBtn = null;
    target.scoreLabelTxt = null;
    target.ivClose = null;
    target.llAnchor = null;
    target.rlSelectAnchor = null;
  }
}
