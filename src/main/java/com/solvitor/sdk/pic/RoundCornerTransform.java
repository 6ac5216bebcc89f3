/*
 * Picasso transformation that clips each loaded bitmap to a rectangle with 7-pixel rounded
 * corners. It paints an opaque rounded rectangle into a new ARGB_4444 bitmap, then draws the
 * source over it with SRC_ATOP, so pixels outside the corners stay transparent.
 */
package com.solvitor.sdk.pic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

public class RoundCornerTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // Only the size of output, after PicUtil.compress, is used; it sets the size of the result
        // bitmap.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_4444);
        output = PicUtil.compress(output);
        Bitmap bm = Bitmap.createBitmap(output.getWidth(), output.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bm);
        final Paint paintColor = new Paint();
        paintColor.setFlags(Paint.ANTI_ALIAS_FLAG);
        RectF rectF = new RectF(new Rect(0, 0, output.getWidth(), output.getHeight()));
        canvas.drawRoundRect(rectF, 7.0f, 7.0f, paintColor);
        // Draw the source only where the rounded rectangle was painted
        Paint paintImage = new Paint();
        paintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(source, 0, 0, paintImage);
        // Picasso requires the input to be recycled when a different bitmap is returned.
        source.recycle();
        output.recycle();
        return bm;
    }

    @Override
    public String key() {
        return "roundcorner";
    }
}
