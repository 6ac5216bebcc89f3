/*
 * Pages through an anchor's on-air programmes. Each page is built fresh from the shared list, and
 * its arrows report to an optional listener while a tap on the page itself starts live playback.
 * The listener can be set or replaced at any time, because each arrow click reads the field when
 * it fires.
 */
package com.dravovel.xlyt.module.anchor.info;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravovel.xlyt.Api.anchor.bean.AnchorColumnInfo;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.play.PlayerUtil;

import java.util.List;

/**
 * One page per programme the anchor has on air, with arrows to the neighbours (hidden at the
 * ends); a tap on a page plays it live. The list is kept by reference.
 */
public class LivePagerAdapter extends PagerAdapter {

    /**
     * pos is the page the arrow sits on; isPosNeedPlus is true for the right arrow and false for
     * the left one.
     */
    public interface IPositionClickListener {
        void onClick(int pos, boolean isPosNeedPlus);
    }

    private final Context context;
    private final List<AnchorColumnInfo.ConBean> list;
    private IPositionClickListener listener;

    public LivePagerAdapter(Context context, List<AnchorColumnInfo.ConBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(IPositionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged, so
        // the arrow visibility and the texts follow changes in the list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.item_live_pager, null);
        final AnchorColumnInfo.ConBean bean = list.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.tv_desc)).setText(bean.getBroadcastName() + "  " + bean.getStartTime() + "-" + bean.getEndTime());
        View.OnClickListener arrow = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A single handler serves both arrows and tells them apart by view id.
                    listener.onClick(position, v.getId() == R.id.tv_right);
                }
            }
        };
        View left = view.findViewById(R.id.tv_left);
        // The arrows are hidden at the ends of the list. With three items, page 0 hides its left
        // arrow and page 2 hides its right one, and a single page hides both. INVISIBLE keeps
        // their space in the layout.
        left.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        left.setOnClickListener(arrow);
        View right = view.findViewById(R.id.tv_right);
        right.setVisibility(position < list.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        right.setOnClickListener(arrow);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback uses the channel, station, URL and programme of the page's entry, which
                // is captured when the page is built.
                PlayerUtil.fastZhiboPlay(context, bean.getChannelId(), bean.getBroadcastName(), bean.getPlayUrl(),
                        bean.getProgramId(), bean.getName(), true);
            }
        });
        // The page must be added to the container here, because ViewPager leaves that step to the
        // adapter; destroyItem removes it again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
