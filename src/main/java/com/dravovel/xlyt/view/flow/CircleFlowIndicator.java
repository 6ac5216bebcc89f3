/*
 * Draws a centred row of dots for a ViewFlow, taking the count from getDotCount and the filled dot
 * from getCurrentDot. ViewFlow requests layout and redraw here when its window changes and calls
 * onSwitched when its page changes. Without a ViewFlow there are zero dots and nothing is drawn.
 */
package com.dravovel.xlyt.view.flow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per banner page of a ViewFlow; the current page's dot is filled white.
 */
public class CircleFlowIndicator extends View {

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private ViewFlow viewFlow;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 3 dp radius and 8 dp gap, in pixels for this screen.
        radius = 3 * density;
        spacing = 8 * density;
        activePaint.setColor(Color.WHITE);
        // White at about half opacity for the other dots.
        inactivePaint.setColor(0x80FFFFFF);
    }

    /**
     * Package-private; ViewFlow.setFlowIndicator calls it, so each side holds the other.
     */
    void setViewFlow(ViewFlow viewFlow) {
        this.viewFlow = viewFlow;
        requestLayout();
        invalidate();
    }

    /**
     * Called by the ViewFlow when the current page changes.
     */
    public void onSwitched(View view, int position) {
        // The arguments are unused; the current dot is read from the ViewFlow when drawing.
        invalidate();
    }

    private int getCount() {
        return viewFlow == null ? 0 : viewFlow.getDotCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example: 3 dots at density 2 give radius 6 and gap 16, so 3 × 12 + 2 × 16 = 68 pixels
        // plus padding, and 12 pixels high.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        int current = viewFlow.getCurrentDot();
        float total = count * 2 * radius + (count - 1) * spacing;
        // Centres the row inside the padding; x starts at the first dot's centre, hence the added
        // radius.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == current ? activePaint : inactivePaint);
            x += 2 * radius + spacing;
        }
    }
}
