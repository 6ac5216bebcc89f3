/*
 * Loads an anchor's reward ranking and lists each fan with the amount given, in the currency named
 * by the caller. The empty text and every row reuse that name. The list starts empty, which shows
 * the empty view, and rows appear once the server answers.
 */
package com.dravovel.xlyt.module.anchor.info;

import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solvitor.sdk.net.CallBack;
import com.dravovel.xlyt.Api.gift.GiftApi;
import com.dravovel.xlyt.Api.gift.RewardFansBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fans of an anchor ("anchorId") ranked by the points ("moneyName") they gave.
 */
public class FansListActivity extends CActivity {

    @Override
    protected void LoadFram() {
        setContentView(R.layout.redpaper_list);
        initHeader("粉丝榜");
    }

    @Override
    protected void InitView() {
        // moneyName is final because the callback reads it; a missing extra shows as "null" in
        // both the empty text and the rows.
        final String moneyName = getIntent().getStringExtra("moneyName");
        final ListView listView = (ListView) findViewById(R.id.list_view);
        TextView emptyTxt = (TextView) findViewById(R.id.tv_empty);
        emptyTxt.setText("还没有粉丝送过" + moneyName);
        // The empty view stays visible until an adapter with at least one row is set.
        listView.setEmptyView(emptyTxt);
        new GiftApi().getRewardFans(this, getIntent().getStringExtra("anchorId"), new CallBack<RewardFansBean>(this) {
            @Override
            public void onResultOk(RewardFansBean result) {
                super.onResultOk(result);
                // Rank numbers follow the server's order, because each rank is the row count at
                // the time of adding plus one. For example, the third fan yields the title "No.3
                // name" and the text "moneyName：integral".
                List<Map<String, String>> rows = new ArrayList<>();
                for (RewardFansBean.ConBean fan : result.getCon()) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", "No." + (rows.size() + 1) + "  " + fan.getUserName());
                    row.put("text", moneyName + "：" + fan.getIntegral());
                    rows.add(row);
                }
                // Row keys "title" and "text" map to the two text views of the platform's two-line
                // item.
                listView.setAdapter(new SimpleAdapter(FansListActivity.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }
        });
    }
}
