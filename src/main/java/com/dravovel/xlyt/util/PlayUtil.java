package com.dravovel.xlyt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public class PlayUtil {

    public static void blur(Context context, Bitmap bitmap, View view) {
        blur(context, bitmap, view, 8f, 10f);
    }

    /**
     * Draws the bitmap at the view's size reduced by scaleFactor, blurs it with the given radius
     * (in reduced pixels) and shows it as the view's image (ImageView) or background.
     */
    public static void blur(Context context, Bitmap bitmap, View view, float scaleFactor, float radius) {
        int width = view.getMeasuredWidth() > 0 ? view.getMeasuredWidth() : bitmap.getWidth();
        int height = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : bitmap.getHeight();
        int w = Math.max(1, (int) (width / scaleFactor));
        int h = Math.max(1, (int) (height / scaleFactor));
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(small).drawBitmap(bitmap, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));

        int r = Math.min((int) radius, Math.min(w, h) / 2);
        if (r > 0) {
            int[] pixels = new int[w * h];
            int[] tmp = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            // Three box blurs come close to a gaussian one. Each pass blurs rows and writes them
            // transposed, so two passes cover both directions.
            for (int i = 0; i < 3; i++) {
                boxBlur(pixels, tmp, w, h, r);
                boxBlur(tmp, pixels, h, w, r);
            }
            small.setPixels(pixels, 0, w, 0, 0, w, h);
        }

        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), small);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Blurs each row of in (w x h) with a box of 2r+1 pixels and writes it as a column of out
     * (h x w).
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
                int add = in[row + Math.min(x + r + 1, w - 1)];
                int drop = in[row + Math.max(x - r, 0)];
                a += (add >>> 24) - (drop >>> 24);
                red += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                blue += (add & 0xff) - (drop & 0xff);
            }
        }
    }
}
