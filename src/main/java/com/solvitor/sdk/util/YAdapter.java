/*
 * getCount and getItem read the caller's list directly, so changes to it show after
 * notifyDataSetChanged. getView inflates a row only when Android hands back none to reuse. It then
 * calls the binder on every row, and setBinder may swap that binder at any time.
 */
package com.solvitor.sdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list it keeps by reference: rows are inflated from one layout and filled by
 * the ViewBind, which is told whether the row was just inflated.
 */
public abstract class YAdapter<T> extends BaseAdapter {

    /**
     * bindData runs for every row shown, recycled or new, so it must set every view the row's
     * content depends on, not only those of fresh rows.
     */
    public interface ViewBind {
        void bindData(int position, View view, ViewGroup parent, boolean viewIsNull);
    }

    private final LayoutInflater inflater;
    private final List<T> list;
    private final int layoutRes;
    private ViewBind binder;

    public YAdapter(Context context, List<T> list, int layoutRes, ViewBind binder) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.layoutRes = layoutRes;
        this.binder = binder;
    }

    public void setBinder(ViewBind binder) {
        this.binder = binder;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Needs a non-empty list: for three items it returns index 2, for none it asks for index -1.
     */
    public T getLastItem() {
        return list.get(list.size() - 1);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it moves when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(layoutRes, parent, false);
        }
        binder.bindData(position, view, parent, convertView == null);
        return view;
    }
}
