/*
 * Maps the "actionId" extra of each broadcast to a MyPlayer call. A missing extra reads as 0,
 * which, like any other unlisted value, matches no case and does nothing.
 */
package com.dravovel.xlyt.components.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravovel.xlyt.module.play.MyPlayer;

/**
 * The notification bar's buttons: actionId 2 previous, 3 next, 4 play, 5 pause.
 */
public class NoticePlayBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MyPlayer player = MyPlayer.getInstance(context);
        // The extra defaults to 0, so a broadcast without actionId falls through every case.
        switch (intent.getIntExtra("actionId", 0)) {
            case 2:
                player.mPreSong();
                break;
            case 3:
                player.mNextSong();
                break;
            case 4:
                player.play();
                break;
            case 5:
                player.mPause();
                break;
        }
    }
}
