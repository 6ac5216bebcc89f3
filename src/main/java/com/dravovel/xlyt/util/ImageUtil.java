/*
 * Fetches images by URL in two ways. getBitmapByUrl downloads and decodes a Bitmap on its own
 * worker thread while the caller blocks for a bounded time. The two view setters hand the URL to
 * the YPic loader, passing the same resource as both placeHolder and errorHolder, and the round
 * variant also asks for the circle shape.
 */
package com.dravovel.xlyt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.solvitor.sdk.pic.YPic;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ImageUtil {

    /**
     * Downloads and decodes the image, waiting at most 10 s. The download runs on a worker
     * thread, so this may be called from the main thread. null on any failure.
     */
    public static Bitmap getBitmapByUrl(final String url) {
        try {
            // The FutureTask lets the caller wait with a time limit; an exception thrown inside
            // call comes out of get as an ExecutionException and is caught below.
            FutureTask<Bitmap> task = new FutureTask<>(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // These limits apply to connecting and to each read, not to the whole
                    // transfer; the 10 s wait in get is what bounds the total.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    try {
                        InputStream in = conn.getInputStream();
                        try {
                            // decodeStream gives null for data it cannot decode, and that null
                            // becomes the result.
                            return BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                }
            });
            Thread thread = new Thread(task, "ImageUtil");
            // get's timeout does not cancel the task, so the worker may keep running after null is
            // returned; as a daemon it does not hold the VM open.
            thread.setDaemon(true);
            thread.start();
            return task.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setImageView(String url, ImageView imageView, int placeholderRes) {
        YPic.with(imageView.getContext()).placeHolder(placeholderRes).errorHolder(placeholderRes)
                .into(imageView).load(url);
    }

    public static void setRoundImageView(String url, ImageView imageView, int placeholderRes) {
        YPic.with(imageView.getContext()).placeHolder(placeholderRes).errorHolder(placeholderRes)
                .into(imageView).shape(YPic.Shape.CIRCLE).load(url);
    }
}
