/*
 * A horizontally scrolling strip of text tabs tied to a ViewPager. setViewPager builds one
 * TextView per page title inside tabsContainer and registers a page listener. Scroll callbacks
 * store currentPosition and currentOffset, centre the tab being scrolled to and redraw, and onDraw
 * slides the indicator line between the current tab and the next by that offset. The tabs'
 * selected state picks their text colour from the colour state list.
 */
package com.dravovel.xlyt.view.categorytab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.xlyt.util.Util;

/**
 * A scrolling row of tabs, one per page title of a ViewPager, with a line under the current one.
 * Tapping a tab shows its page; paging moves the line and keeps the current tab in view.
 */
public class CategoryTabStrip extends HorizontalScrollView {

    /**
     * Told of each page selection after the strip has marked the new tab selected.
     */
    public interface OnExtraPageChangeListener {
        void onExtraPageSelected(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private OnExtraPageChangeListener extraListener;
    /**
     * Page index and the fraction, 0 to 1, toward the next page, as last reported by the pager;
     * onDraw reads both.
     */
    private int currentPosition;
    private float currentOffset;
    /**
     * One-shot flag, cleared by the next layout that has tabs.
     */
    private boolean isFirst;

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the tabs, each with weight 1, stretch to fill the strip when their total width is
        // less than the strip's.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        indicatorHeight = Util.dip2px(context, 2);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's titles; textColorResId is a colour (state list) resource,
     * its selected colour also paints the line.
     */
    public void setViewPager(final ViewPager pager, int textColorResId) {
        ColorStateList colors = getResources().getColorStateList(textColorResId);
        // Falls back to the default colour when the list has no selected state.
        indicatorPaint.setColor(colors.getColorForState(new int[]{android.R.attr.state_selected}, colors.getDefaultColor()));
        // Calling again rebuilds the tabs from scratch.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = Util.dip2px(getContext(), 12);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(colors);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is a final copy of i, so each tab opens its own page.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToChild(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (extraListener != null) {
                    extraListener.onExtraPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once paging stops, resyncs with the pager's item and clears the offset so the
                // line rests fully under one tab.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    currentPosition = pager.getCurrentItem();
                    currentOffset = 0;
                    scrollToChild(currentPosition, 0);
                    invalidate();
                }
            }
        });
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        // The pager reports no selection for the page it already shows, so the initial tab is
        // marked here.
        select(currentPosition);
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener listener) {
        this.extraListener = listener;
    }

    /**
     * With true, the strip scrolls to the current tab once it is laid out.
     */
    public void setIsFrist(boolean isFirst) {
        this.isFirst = isFirst;
        // Requests a layout so onLayout runs and can do the scroll.
        requestLayout();
    }

    private void select(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centres the tab, shifted by the paging offset: a tab at 300 px, 100 px wide, in a 400 px
        // strip, halfway to the next page, gives 300 + 50 - 150 = 200.
        int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        // Negative values are cut to 0 for the first tabs; HorizontalScrollView's scrollTo keeps
        // the value within the content on the right.
        scrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Before layout every tab's left is 0, so the scroll waits until the tabs are placed and
        // runs once.
        if (isFirst && tabsContainer.getChildCount() > 0) {
            isFirst = false;
            scrollToChild(currentPosition, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Moves each edge toward the next tab's edge by the offset: from 0..100 toward 100..220 at
        // 0.25 gives 25..130, so the line also changes width.
        if (currentOffset > 0 && next != null) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        // The line sits at the bottom edge, 2 dp high.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
