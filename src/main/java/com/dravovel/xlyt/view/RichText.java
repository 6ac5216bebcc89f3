/*
 * Shows HTML with remote images in a TextView. setRichText gives Html.fromHtml an image getter
 * that returns an empty UrlDrawable at once and starts a Picasso load into a Target. When the
 * bitmap arrives the drawable gets the image and a size fitted to the view's inner width, and the
 * text is set again so the layout makes room. Each target stays in the list from start until it
 * has loaded or failed.
 */
package com.dravovel.xlyt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView that shows HTML whose images are web addresses. Each image is fetched in the
 * background and shown, no wider than the view, once it has arrived.
 */
public class RichText extends TextView {

    /** Picasso keeps targets only weakly, so the pending ones are held here. */
    private final List<Target> targets = new ArrayList<>();

    public RichText(Context context) {
        super(context);
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String html) {
        // Starts the list afresh for the new text; targets of earlier text are no longer held
        // here.
        targets.clear();
        setText(Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Zero bounds until the bitmap arrives, so an image takes no space in the first
                // layout.
                UrlDrawable drawable = new UrlDrawable();
                load(source, drawable);
                return drawable;
            }
        }, null));
    }

    private void load(String source, final UrlDrawable drawable) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                targets.remove(this);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                // Only shrinks, keeping the aspect ratio: 1200×800 into 600 pixels gives 600×400.
                // Before layout getWidth is 0, so maxWidth is not positive and the original size
                // is kept.
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.image = new BitmapDrawable(getResources(), bitmap);
                drawable.image.setBounds(0, 0, width, height);
                drawable.setBounds(0, 0, width, height);
                // Setting the same text again makes the TextView lay out with the drawable's new
                // bounds; a plain invalidate would keep the old zero-size space.
                setText(getText());
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                targets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        targets.add(target);
        Picasso.with(getContext()).load(source).into(target);
    }

    private static class UrlDrawable extends Drawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            // Nothing is drawn until the image has loaded; alpha and colour filters are ignored.
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
