package com.dravovel.xlyt.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Colours parts of one text; each call adds to the same builder.
 */
public class CustomSpannableBuilder {

    private final Context context;
    private final SpannableStringBuilder builder;

    public CustomSpannableBuilder(Context context, String text) {
        this.context = context;
        this.builder = new SpannableStringBuilder(text);
    }

    /**
     * Colours start..end with the colour resource; with a listener the part is also clickable
     * (the TextView then needs a LinkMovementMethod).
     */
    public SpannableStringBuilder getSpannableString(int start, int end, int colorResId, final View.OnClickListener listener) {
        final int color = context.getResources().getColor(colorResId);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (listener != null) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
