package com.dravovel.xlyt.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One wait dialog for the whole app. A new one replaces the one showing.
 */
public class DialogUtils {

    public interface LoadingTimeOut {
        void loadTimeout();
    }

    /**
     * Told when the current wait dialog times out; cleared whenever the dialog goes away.
     */
    public static LoadingTimeOut ltt;

    private static ProgressDialog dialog;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            LoadingTimeOut listener = ltt;
            dismissDialog();
            if (listener != null) {
                listener.loadTimeout();
            }
        }
    };

    public static void showWaitDialog(Context context, String msg) {
        showWaitDialog(context, msg, -1);
    }

    /**
     * @param timeoutMs after this many ms the dialog closes and ltt is told; -1 for no timeout
     */
    public static void showWaitDialog(Context context, String msg, long timeoutMs) {
        dismissDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (timeoutMs > 0) {
            handler.postDelayed(timeout, timeoutMs);
        }
    }

    public static boolean isShowWaitDialog() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismissDialog() {
        handler.removeCallbacks(timeout);
        ltt = null;
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the activity's window is already gone
                }
            }
            dialog = null;
        }
    }
}
