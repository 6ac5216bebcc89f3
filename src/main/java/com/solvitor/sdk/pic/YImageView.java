/*
 * An ImageView subclass with no behaviour of its own, offering the constructors used from code and
 * XML inflation.
 */
package com.solvitor.sdk.pic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YImageView extends ImageView {

    public YImageView(Context context) {
        super(context);
    }

    public YImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
