package com.solvitor.sdk.net;

import android.content.Context;

/**
 * Answers of one request, always on the main thread: onResultOk or onResultError by the reply's
 * rt, onNull for an empty or unreadable reply, onNetError and then onNull when the server can't be
 * reached.
 */
public abstract class CallBack<T> {
    protected Context context;
    protected boolean quiet;

    public CallBack(Context context) {
        this(context, false);
    }

    public CallBack(Context context, boolean quiet) {
        this.context = context;
        this.quiet = quiet;
    }

    public void onResultOk(T result) {
    }

    public void onResultError(T result) {
    }

    public void onNull() {
    }

    public void onNetError() {
    }
}
