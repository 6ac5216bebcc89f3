package com.dravovel.xlyt.module.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * The sleep timer's clock: while the timer is on in the settings it counts AppSetActivity.allTimer
 * down a second at a time, broadcasting "wlmqyt_TIMER" each second and "wlmqyt_CLOSE" at zero.
 */
public class SleepTimer implements Runnable {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SleepTimer(Context context) {
        this.context = context;
    }

    public static void start(Context context) {
        SleepTimer timer = new SleepTimer(context.getApplicationContext());
        timer.handler.postDelayed(timer, 1000);
    }

    @Override
    public void run() {
        if (AppSetActivity.is_open_timer && AppSetActivity.allTimer > 0) {
            AppSetActivity.allTimer--;
            context.sendBroadcast(new Intent("wlmqyt_TIMER"));
            if (AppSetActivity.allTimer == 0) {
                AppSetActivity.is_open_timer = false;
                context.sendBroadcast(new Intent("wlmqyt_CLOSE"));
            }
        }
        handler.postDelayed(this, 1000);
    }
}
