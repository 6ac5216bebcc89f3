package com.solvitor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

/**
 * Countdown (e.g. for an SMS code button) that outlives its screen: the end time is kept per key
 * in preferences, so a screen opened again resumes the time left.
 */
public class TextViewCounter {

    public interface CounterListener {
        void onStart();

        void onCount(long millisUntilFinished);

        void onFinish();
    }

    private final SharedPreferences prefs;
    private final String key;
    private final long totalMillis;
    private final CounterListener listener;
    private CountDownTimer timer;

    public TextViewCounter(Context context, String key, long totalMillis, CounterListener listener) {
        this.prefs = context.getApplicationContext().getSharedPreferences("TextViewCounter", Context.MODE_PRIVATE);
        this.key = key;
        this.totalMillis = totalMillis;
        this.listener = listener;
    }

    public void startNewCounter() {
        prefs.edit().putLong(key, System.currentTimeMillis() + totalMillis).apply();
        start(totalMillis);
    }

    /**
     * Resumes the countdown with the time left; reports onFinish when none is left.
     */
    public void startCounterWithTimeLeft() {
        long left = prefs.getLong(key, 0) - System.currentTimeMillis();
        if (left > 0) {
            start(left);
        } else {
            listener.onFinish();
        }
    }

    /**
     * Stops counting on screen; the end time under the key stays for startCounterWithTimeLeft.
     */
    public void onCountStop(String key) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void start(long millis) {
        if (timer != null) {
            timer.cancel();
        }
        listener.onStart();
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onCount(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                prefs.edit().remove(key).apply();
                listener.onFinish();
            }
        };
        timer.start();
    }
}
