/*
 * Shows the guide as a ViewPager whose pages are plain full-screen TextViews built in code, one
 * per PAGES entry, each coloured from COLORS at the same index. Only the last page reacts to a
 * tap, and that tap leaves the guide for the main screen.
 */
package com.dravovel.xlyt.module.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The first-run guide: a few pages, the last of which enters MainActivitys with the version, so
 * that the update check runs on this first start.
 */
public class GuideActivity extends Activity {
    private static final String[] PAGES = {"听广播", "点播专辑", "与主播互动"};
    /**
     * Indexed by page position alongside PAGES. It must have at least as many entries, since
     * getCount uses PAGES.length.
     */
    private static final int[] COLORS = {0xFFE8423F, 0xFF3F7FBF, 0xFF4CAF50};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so the view is its own key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(28);
                page.setTextColor(Color.WHITE);
                page.setBackgroundColor(COLORS[position]);
                // With three pages, position 2 is the last. Its text gets a second line after a
                // blank line, and it gets the tap handler.
                if (position == PAGES.length - 1) {
                    page.setText(PAGES[position] + "\n\n立即体验");
                    page.setOnClickListener(v -> enter());
                } else {
                    page.setText(PAGES[position]);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
    }

    private void enter() {
        Intent intent = new Intent(this, MainActivitys.class);
        intent.putExtra("version", CntCenteApp.getAppVersionName());
        startActivity(intent);
        // Finishing keeps Back on the main screen from returning to the guide.
        finish();
    }
}
