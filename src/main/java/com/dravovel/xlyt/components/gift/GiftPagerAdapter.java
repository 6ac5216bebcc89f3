/*
 * Splits the gift list into pages of 8 and shows each page as a 4-column GridView. The selected
 * gift is kept in the static GiftConstant.point as (page, slot). Each cell's getView reads that
 * point to draw the highlight. A click writes the new point, refreshes every page adapter created
 * so far and hands the chosen GiftBean to the listener.
 */
package com.dravovel.xlyt.components.gift;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.gift.GiftBean;
import com.dravovel.xlyt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gifts 8 a page (4 by 2). A tap marks the gift in GiftConstant.point and tells the listener.
 */
public class GiftPagerAdapter extends PagerAdapter {

    /**
     * Receives the GiftBean the user tapped, looked up by its index across all pages.
     */
    public interface GiftListener {
        void onGiftSelected(GiftBean giftBean);
    }

    private static final int PAGE_SIZE = 8;
    private final Context context;
    private final List<GiftBean> list;
    private final GiftListener listener;
    /**
     * Every page adapter created in instantiateItem. A click on one page notifies all of them, so
     * a highlight left on another page is cleared.
     */
    private final List<BaseAdapter> pages = new ArrayList<>();

    public GiftPagerAdapter(Context context, List<GiftBean> list, GiftListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Rounds up: 17 gifts give (17 + 7) / 8 = 3 pages, and an empty list gives 0 pages.
        return (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int page) {
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The last page holds only the remainder: with 17 gifts, page 2 has min(8, 17 -
                // 16) = 1 cell.
                return Math.min(PAGE_SIZE, list.size() - page * PAGE_SIZE);
            }

            @Override
            public Object getItem(int slot) {
                // Turns a slot into an index in the whole list: page 1, slot 3 maps to 1 * 8 + 3 =
                // 11.
                return list.get(page * PAGE_SIZE + slot);
            }

            @Override
            public long getItemId(int slot) {
                return slot;
            }

            @Override
            public View getView(int slot, View convertView, ViewGroup parent) {
                // Reuses a recycled cell view when the grid passes one in, and inflates item_gift
                // only otherwise.
                View view = convertView == null ? View.inflate(context, R.layout.item_gift, null) : convertView;
                GiftBean gift = list.get(page * PAGE_SIZE + slot);
                YPic.with(context).into((ImageView) view.findViewById(R.id.gift_icon)).load(gift.getPresentIcon());
                ((TextView) view.findViewById(R.id.gift_name)).setText(gift.getPresentName());
                ((TextView) view.findViewById(R.id.gift_cost)).setText(Integer.parseInt(gift.getPresentCost()) > 0
                        ? gift.getPresentCost() + gift.getMoneyName() : gift.getPresentDes());
                // GiftConstant.point starts at (0, 0), so the first gift on the first page shows
                // as selected before any tap.
                boolean selected = GiftConstant.point.x == page && GiftConstant.point.y == slot;
                // Resource 0 removes the background, so a recycled cell does not keep an earlier
                // highlight.
                view.setBackgroundResource(selected ? R.drawable.gift_selected : 0);
                return view;
            }
        };
        pages.add(adapter);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int slot, long id) {
                // The point is written before the adapters are notified, so every redraw already
                // sees the new selection.
                GiftConstant.point.set(page, slot);
                for (BaseAdapter a : pages) {
                    a.notifyDataSetChanged();
                }
                listener.onGiftSelected(list.get(page * PAGE_SIZE + slot));
            }
        });
        // The grid itself is returned as the page's key object, which isViewFromObject compares by
        // identity.
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the grid from the container, but its adapter stays in pages.
        container.removeView((View) object);
    }
}
