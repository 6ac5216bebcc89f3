// Stand-in for Ultra Pull To Refresh (load-more fork): a layout whose content is pulled down to refresh and pushed up to load more.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The last child given in XML is the content. A pull past the header's height (60dp without a
 * header) starts a refresh, a push past the footer's height starts a load-more; each asks the
 * handler's check first and runs until refreshComplete().
 */
public class PtrFrameLayout extends FrameLayout {

    public enum Mode {
        REFRESH, BOTH
    }

    private static final float RESISTANCE = 1.7f;
    private static final int ANIMATION_MS = 200;

    protected View header;
    protected View footer;
    private View content;
    private PtrHandler handler;
    private Mode mode = Mode.BOTH;
    private boolean running;
    private int offset;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean pullingDown;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The library takes a two-child XML layout as header then content, or the children its XML
     * attributes name, and throws on more than two children; here no XML child becomes the header
     * or footer, and any count is accepted.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = getChildCount() - 1; i >= 0 && content == null; i--) {
            View child = getChildAt(i);
            if (child != header && child != footer) content = child;
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Ends a running refresh or load-more and moves the content back; does nothing when none runs. */
    public void refreshComplete() {
        if (!running) {
            return;
        }
        running = false;
        animateTo(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (content == null) {
            return;
        }
        content.offsetTopAndBottom(offset);
        if (header != null) {
            header.layout(header.getLeft(), content.getTop() - header.getMeasuredHeight(), header.getRight(), content.getTop());
        }
        if (footer != null) {
            footer.layout(footer.getLeft(), content.getBottom(), footer.getRight(), content.getBottom() + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isEnabled() || content == null || handler == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                dragging = false;
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                if (!dragging) {
                    if (!startDrag(event)) {
                        return super.dispatchTouchEvent(event);
                    }
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                int next = offset + Math.round(dy / RESISTANCE);
                setOffset(pullingDown ? Math.max(0, next) : Math.min(0, next));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                return super.dispatchTouchEvent(event);
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    private boolean startDrag(MotionEvent event) {
        float dy = event.getY() - downY;
        if (running || offset != 0 || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(event.getX() - downX)) {
            return false;
        }
        if (dy > 0) {
            dragging = handler.checkCanDoRefresh(this, content, header);
        } else {
            dragging = mode == Mode.BOTH && handler instanceof PtrHandler2
                    && ((PtrHandler2) handler).checkCanDoLoadMore(this, content, footer);
        }
        pullingDown = dy > 0;
        return dragging;
    }

    private void release() {
        // A release triggers at the full indicator height here, whereas the library by default
        // asks for 1.2 times the header height.
        int distance = triggerDistance(pullingDown ? header : footer);
        if (Math.abs(offset) < distance) {
            animateTo(0);
            return;
        }
        running = true;
        animateTo(pullingDown ? distance : -distance);
        updateIndicator(true, offset);
        if (pullingDown) {
            handler.onRefreshBegin(this);
        } else {
            ((PtrHandler2) handler).onLoadMoreBegin(this);
        }
    }

    private int triggerDistance(View indicator) {
        if (indicator != null && indicator.getHeight() > 0) {
            return indicator.getHeight();
        }
        return Math.round(60 * getResources().getDisplayMetrics().density);
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int value) {
        int delta = value - offset;
        offset = value;
        content.offsetTopAndBottom(delta);
        if (header != null) header.offsetTopAndBottom(delta);
        if (footer != null) footer.offsetTopAndBottom(delta);
        invalidate();
        updateIndicator(running, offset);
    }

    /** Called as the content moves; offset > 0 shows the header, offset < 0 the footer. */
    protected void updateIndicator(boolean running, int offset) {
    }
}
