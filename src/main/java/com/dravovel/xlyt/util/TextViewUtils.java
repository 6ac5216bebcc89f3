package com.dravovel.xlyt.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * Shows the HTML in the TextView. Each img src is a drawable resource id written as a
     * decimal number; the image is scaled to the line height.
     */
    public static void showImageInTextView(final Context context, final TextView textView, String html) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable;
                try {
                    drawable = context.getResources().getDrawable(Integer.parseInt(source.trim()));
                } catch (NumberFormatException | Resources.NotFoundException e) {
                    return null;
                }
                int height = textView.getLineHeight();
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                int width = intrinsicWidth > 0 && intrinsicHeight > 0 ? intrinsicWidth * height / intrinsicHeight : height;
                drawable.setBounds(0, 0, width, height);
                return drawable;
            }
        };
        textView.setText(Html.fromHtml(html, imageGetter, null));
    }
}
