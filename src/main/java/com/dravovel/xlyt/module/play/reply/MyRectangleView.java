/*
 * Draws a clickable view as a rounded rectangle filled with one colour, with white 16dp text
 * centred on it. The constructor takes text and colour from the layout attributes, falling back to
 * an empty string and the app's primary colour. The two setters replace those values and call
 * invalidate so that onDraw repaints with them.
 */
package com.dravovel.xlyt.module.play.reply;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dravovel.xlyt.R;

/**
 * A button drawn as a filled rounded rectangle with its text in the middle; the layout may give
 * android:text and android:color.
 */
public class MyRectangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String textStr;
    private int rectangleColor;

    public MyRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are requested as an array, so index 0 is the text and index 1 is the
        // colour in the lookups below. The TypedArray is recycled once both have been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.color});
        CharSequence text = a.getText(0);
        textStr = text == null ? "" : text.toString();
        rectangleColor = a.getColor(1, context.getResources().getColor(R.color.colorPrimary));
        a.recycle();
        setClickable(true);
    }

    public void settextStr(String textStr) {
        this.textStr = textStr;
        invalidate();
    }

    public void setRectangleColor(int color) {
        rectangleColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(rectangleColor);
        // The corner radius is 4dp turned into pixels by the screen density, so it is 8px at
        // density 2.
        canvas.drawRoundRect(rect, 4 * density, 4 * density, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline is shifted so that the middle of the glyphs sits at the view's middle.
        // Ascent is negative, so with height 100, ascent -30 and descent 8 the baseline is
        // (100+30-8)/2 = 61, and the text spans 31 to 69.
        canvas.drawText(textStr, getWidth() / 2f, (getHeight() - fm.ascent - fm.descent) / 2f, paint);
    }
}
