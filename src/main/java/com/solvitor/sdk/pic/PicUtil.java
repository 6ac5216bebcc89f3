package com.solvitor.sdk.pic;

import android.graphics.Bitmap;

import com.solvitor.sdk.constant.Screen;

public class PicUtil {

    /**
     * Scales a bitmap wider than the screen down to the screen width, keeping its aspect ratio.
     * The input is recycled when a scaled copy is returned.
     */
    public static Bitmap compress(Bitmap bitmap) {
        if (Screen.width <= 0 || bitmap.getWidth() <= Screen.width) {
            return bitmap;
        }
        int height = Math.max(1, (int) ((long) bitmap.getHeight() * Screen.width / bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Screen.width, height, true);
        bitmap.recycle();
        return scaled;
    }
}
