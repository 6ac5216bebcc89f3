/*
 * Pages horizontally through adapter views. fill keeps child views only for adapter positions
 * firstIndex..lastIndex around currentIndex, placed side by side one width apart, and scrollX
 * brings the current one into sight. Drags move scrollX directly; on release snapToScreen starts a
 * Scroller animation and records pendingIndex. computeScroll steps that animation and, when it
 * ends, posts setCurrent, which moves currentIndex, rebuilds the window and tells the indicator. A
 * main-looper Handler drives auto flow, and any change to the adapter's data rebuilds the window.
 */
package com.dravovel.xlyt.view.flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal paging banner. Only the views within mSideBuffer positions of the current one are
 * made, so the adapter may report a very large count and repeat its items (endless paging
 * starting from setSelection(count * 1000)). Swipe or the auto-flow timer moves one page at a
 * time; a CircleFlowIndicator shows mSideBuffer dots.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * Fling threshold in pixels per second, since velocity is computed per 1000 ms.
     */
    private static final int SNAP_VELOCITY = 1000;
    /**
     * Marks that no snap is waiting to be committed.
     */
    private static final int INVALID = -1;

    private Adapter adapter;
    private int sideBuffer = 2;
    private int currentIndex;
    /**
     * Adapter position of child 0; child i shows position firstIndex + i.
     */
    private int firstIndex;
    /**
     * Target of a running snap, committed by computeScroll when the Scroller finishes.
     */
    private int pendingIndex = INVALID;
    /**
     * Adapter position to view for the current window; fill replaces the map on each rebuild.
     */
    private SparseArray<View> loaded = new SparseArray<>();
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int maxVelocity;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * True while a horizontal drag owns the gesture; fill and onLayout leave scrollX alone then.
     */
    private boolean dragging;
    private CircleFlowIndicator indicator;

    private long timeSpan = 3000;
    private boolean autoFlow;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick is skipped while dragging or with fewer than two items, but still reposts
            // below, so the timer runs until stopAutoFlowTimer.
            if (adapter != null && adapter.getCount() > 1 && !dragging) {
                if (currentIndex + 1 < adapter.getCount()) {
                    snapToScreen(currentIndex + 1);
                } else {
                    // After the last position it jumps back to 0 without animation.
                    setSelection(0);
                }
            }
            handler.postDelayed(this, timeSpan);
        }
    };

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change, including invalidation, rebuilds the window from the adapter.
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            // Stops listening to the old adapter so its changes no longer rebuild this view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A fresh map, so no view from the old adapter is offered back as a convert view.
        loaded = new SparseArray<>();
        removeAllViewsInLayout();
        setSelection(0);
    }

    /**
     * The number of views kept on each side of the current one; also the number of dots shown.
     */
    public void setmSideBuffer(int sideBuffer) {
        // At least 1, so the window reaches one page past the current one wherever the adapter has
        // it, which auto flow and flings move to.
        this.sideBuffer = Math.max(1, sideBuffer);
        fill();
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        indicator.setViewFlow(this);
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        // Removing first keeps one pending tick when called again.
        handler.removeCallbacks(autoFlowRunnable);
        handler.postDelayed(autoFlowRunnable, timeSpan);
    }

    public void stopAutoFlowTimer() {
        autoFlow = false;
        handler.removeCallbacks(autoFlowRunnable);
    }

    @Override
    public View getSelectedView() {
        return loaded.get(currentIndex);
    }

    @Override
    public void setSelection(int position) {
        // Stops any running snap and forgets its target, so a late commit cannot override the
        // jump.
        scroller.forceFinished(true);
        pendingIndex = INVALID;
        setCurrent(position);
    }

    int getDotCount() {
        return adapter == null ? 0 : Math.min(adapter.getCount(), sideBuffer);
    }

    int getCurrentDot() {
        int count = getDotCount();
        // Example: with 3 dots, position 3001 shows dot 1, so repeated items line up with dots
        // when the side buffer equals the real item count.
        return count == 0 ? 0 : currentIndex % count;
    }

    private void setCurrent(int index) {
        currentIndex = index;
        fill();
        if (indicator != null) {
            indicator.onSwitched(getSelectedView(), currentIndex);
        }
    }

    /**
     * Makes the views from currentIndex - sideBuffer to currentIndex + sideBuffer, reusing the
     * ones already made.
     */
    private void fill() {
        int count = adapter == null ? 0 : adapter.getCount();
        removeAllViewsInLayout();
        SparseArray<View> old = loaded;
        loaded = new SparseArray<>();
        if (count > 0) {
            // Clamped first, so an index past the end, for instance after the data shrinks, lands
            // on the last position.
            currentIndex = Math.max(0, Math.min(currentIndex, count - 1));
            firstIndex = Math.max(0, currentIndex - sideBuffer);
            // Computed in long so currentIndex + sideBuffer cannot overflow when the adapter
            // reports a count near Integer.MAX_VALUE.
            int lastIndex = (int) Math.min(count - 1L, (long) currentIndex + sideBuffer);
            List<View> spare = new ArrayList<>();
            for (int i = 0; i < old.size(); i++) {
                int key = old.keyAt(i);
                if (key < firstIndex || key > lastIndex) {
                    // Views that left the window are offered to new positions: moving from 10 to
                    // 11 with sideBuffer 2, the view of 8 is reused for 13 while 9 to 12 keep
                    // their own.
                    spare.add(old.valueAt(i));
                }
            }
            for (int i = firstIndex; i <= lastIndex; i++) {
                View convertView = old.get(i);
                if (convertView == null && !spare.isEmpty()) {
                    convertView = spare.remove(spare.size() - 1);
                }
                View child = adapter.getView(i, convertView, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Adds without a layout pass per child; one requestLayout follows below.
                addViewInLayout(child, -1, params, true);
                loaded.put(i, child);
            }
        }
        if (!dragging) {
            // Brings the current view into sight: current 5 with first 3 scrolls two widths.
            // Skipped during a drag to keep the finger's offset.
            scrollTo((currentIndex - firstIndex) * getWidth(), 0);
        }
        requestLayout();
        invalidate();
        if (indicator != null) {
            indicator.requestLayout();
            indicator.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = child.getLayoutParams().height;
            int childHeightSpec;
            // Every child is measured to the flow's full width; its height comes from an exact
            // parent size, else the child's fixed height, else the parent's limit or no limit.
            if (heightMode == MeasureSpec.EXACTLY) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            } else if (childHeight > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = heightMode == MeasureSpec.AT_MOST
                        ? MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Without an exact height the flow is as tall as its tallest loaded child.
        setMeasuredDimension(width, heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Not while dragging or animating, so a layout pass cannot cut a gesture or snap short.
        if (!dragging && scroller.isFinished()) {
            scrollTo((currentIndex - firstIndex) * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // A touch during a running snap is taken at once, so the user can catch the moving
                // page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Claims only moves past the touch slop that are more horizontal than vertical,
                // leaving vertical drags to a scrolling parent; the auto-flow tick is cancelled
                // and the parent may no longer intercept.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    handler.removeCallbacks(autoFlowRunnable);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int width = getWidth();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                pendingIndex = INVALID;
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Pauses auto flow for the gesture; it is reposted on release only when autoFlow
                // is set.
                handler.removeCallbacks(autoFlowRunnable);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    // Clamped to the loaded children, so a drag cannot show space beyond the
                    // window.
                    scrollTo(Math.max(0, Math.min(x, (getChildCount() - 1) * width)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int target;
                // Positive velocity means the finger moved right, toward the previous page; CANCEL
                // never counts as a fling.
                if (ev.getAction() == MotionEvent.ACTION_UP && velocity > SNAP_VELOCITY) {
                    target = currentIndex - 1;
                } else if (ev.getAction() == MotionEvent.ACTION_UP && velocity < -SNAP_VELOCITY) {
                    target = currentIndex + 1;
                } else {
                    // Otherwise the nearest page: width 1000, firstIndex 8 and scrollX 2600 give 8
                    // + 3100 / 1000 = 11; Math.max guards against a width of 0.
                    target = firstIndex + (getScrollX() + width / 2) / Math.max(1, width);
                }
                dragging = false;
                snapToScreen(target);
                if (autoFlow) {
                    handler.postDelayed(autoFlowRunnable, timeSpan);
                }
                return true;
        }
        return true;
    }

    private void snapToScreen(int index) {
        // Limits the target to the loaded children, so a snap never leaves the window.
        index = Math.max(firstIndex, Math.min(index, firstIndex + getChildCount() - 1));
        pendingIndex = index;
        int dx = (index - firstIndex) * getWidth() - getScrollX();
        // Duration in milliseconds equals the distance in pixels, at least 250: 600 pixels take
        // 600 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.max(250, Math.abs(dx)));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; each step scrolls and asks for another frame until the Scroller
        // ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (pendingIndex != INVALID) {
            final int index = pendingIndex;
            // Cleared first so later draw passes do not post the commit again.
            pendingIndex = INVALID;
            // The views are rebuilt after this draw pass rather than during it.
            post(new Runnable() {
                @Override
                public void run() {
                    setCurrent(index);
                }
            });
        }
    }
}
