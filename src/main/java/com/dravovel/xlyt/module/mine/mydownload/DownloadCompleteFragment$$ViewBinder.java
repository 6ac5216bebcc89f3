/*
 * Fills the fragment's listView and emptyView fields from the views with ids listView and
 * empty_view found through the finder, failing with the field name if a view is missing.
 */
package com.dravovel.xlyt.module.mine.mydownload;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class DownloadCompleteFragment$$ViewBinder<T extends DownloadCompleteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  /**
   * Clearing both fields drops the fragment's references to the destroyed views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.emptyView = null;
  }
}
