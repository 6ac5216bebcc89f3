/*
 * Shows a list of pictures in a ViewPager. InitView reads the list and the start position from the
 * intent. It builds one ImageView per page on demand and removes it when the pager drops the page.
 * showIndex keeps the "n/total" counter in step, both at the start and on each page change.
 */
package com.dravovel.xlyt.components.bigimage;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.ImgListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;

import java.util.List;

/**
 * A comment's pictures full screen, one a page, from the one tapped ("list", "position"); a tap
 * closes it.
 */
public class BigImageActivity extends CActivity {

    private List<ImgListBean> list;
    private TextView indexTxt;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_big_image);
    }

    @Override
    protected void InitView() {
        // A missing extra leaves list null, and the pager's first getCount then throws; the items
        // must be ImgListBean for the cast to hold.
        list = (List<ImgListBean>) getIntent().getSerializableExtra("list");
        indexTxt = (TextView) findViewById(R.id.index_txt);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(BigImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Pictures load by URL through YPic as each page is created, so only pages the
                // pager builds are fetched.
                YPic.with(BigImageActivity.this).into(imageView).load(list.get(position).getUrl());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Defaults to the first picture. showIndex is called directly because setCurrentItem fires
        // no page-selected event for the page already shown, such as position 0.
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // position counts from 0, so the third picture of five shows as "3/5".
        indexTxt.setText((position + 1) + "/" + list.size());
    }
}
