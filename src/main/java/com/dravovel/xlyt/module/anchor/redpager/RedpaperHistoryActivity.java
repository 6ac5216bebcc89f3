/*
 * Lists each red packet an anchor has sent, using the same request as the detail screen with the
 * "anchorId" extra read when the request is made. Each row gives the packet's name and time above
 * its total, its count and how many were grabbed. An empty reply leaves the empty text showing.
 */
package com.dravovel.xlyt.module.anchor.redpager;

import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solvitor.sdk.net.CallBack;
import com.dravovel.xlyt.Api.redpaper.RedpaperApi;
import com.dravovel.xlyt.Api.redpaper.RedpaperListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The red packets an anchor ("anchorId") has sent, newest first.
 */
public class RedpaperHistoryActivity extends CActivity {

    @Override
    protected void LoadFram() {
        setContentView(R.layout.redpaper_list);
        initHeader("历史红包");
    }

    @Override
    protected void InitView() {
        final ListView listView = (ListView) findViewById(R.id.list_view);
        TextView emptyTxt = (TextView) findViewById(R.id.tv_empty);
        emptyTxt.setText("还没有发过红包");
        // The empty view shows whenever the list has no adapter or no rows, so it is also visible
        // before the first reply arrives.
        listView.setEmptyView(emptyTxt);
        new RedpaperApi().getRedpaperList(this, getIntent().getStringExtra("anchorId"), new CallBack<RedpaperListBean>(this) {
            @Override
            public void onResultOk(RedpaperListBean result) {
                super.onResultOk(result);
                List<Map<String, String>> rows = new ArrayList<>();
                for (RedpaperListBean.ConBean packet : result.getCon()) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", packet.getName() + "  " + packet.getCreateTime());
                    // Grabbed is count minus left; e.g. 10 packets with 3 left shows 已抢7个.
                    row.put("text", "共" + packet.getMoney() + "，" + packet.getCount() + "个，已抢" + (packet.getCount() - packet.getLeft()) + "个");
                    rows.add(row);
                }
                listView.setAdapter(new SimpleAdapter(RedpaperHistoryActivity.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }
        });
    }
}
