/*
 * Wraps an AlertDialog whose window shows a given layout. open builds and shows a new dialog each
 * time, then sets the layout and hands the window to initSetting. cancel dismisses the dialog from
 * the latest open, so open must run first.
 */
package com.solvitor.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;

/**
 * Dialog drawn from a layout; the subclass finds and sets up its views in initSetting.
 */
public abstract class YDialog {

    private final Context context;
    private final int layoutResId;
    private AlertDialog dialog;

    public YDialog(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public abstract void initSetting(Window window);

    public void open() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        // Set after show, once the dialog has built its own content, so this layout replaces it.
        window.setContentView(layoutResId);
        initSetting(window);
    }

    public void cancel() {
        dialog.dismiss();
    }
}
