/*
 * Shows an anchor's red-packet balance from the "moneyName" and "moneyCount" extras, then loads
 * the anchor's packets and lists who grabbed what from the first one, which it treats as the
 * newest. Views are found and set up in LoadFram, and InitView's request uses summaryTxt and
 * listView, so it relies on them being set by then. The header button opens the history screen and
 * the send button opens the send screen, each with the anchor id. The send screen also gets the
 * balance and the "broadcastId" extra passed through.
 */
package com.dravovel.xlyt.module.anchor.redpager;

import android.content.Intent;
import android.view.View;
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
 * An anchor's own red packets: the balance, the newest packet with who grabbed what, a button
 * to send another and the history.
 */
public class RedpaperDetailActivity extends CActivity implements View.OnClickListener {

    private String anchorId, moneyName, moneyCount;
    private TextView summaryTxt;
    private ListView listView;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.redpaper_list);
        anchorId = getIntent().getStringExtra("anchorId");
        moneyName = getIntent().getStringExtra("moneyName");
        moneyCount = getIntent().getStringExtra("moneyCount");
        initHeader("红包详情");
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setText("历史红包");
        rightTxt.setOnClickListener(this);
        findViewById(R.id.redpaper_send).setVisibility(View.VISIBLE);
        findViewById(R.id.redpaper_send).setOnClickListener(this);
        summaryTxt = (TextView) findViewById(R.id.summary_txt);
        summaryTxt.setVisibility(View.VISIBLE);
        // E.g. moneyName "积分" and moneyCount "50" give "可用积分：50".
        summaryTxt.setText("可用" + moneyName + "：" + moneyCount);
        listView = (ListView) findViewById(R.id.list_view);
        TextView emptyTxt = (TextView) findViewById(R.id.tv_empty);
        emptyTxt.setText("还没有人抢到红包");
        // The list shows this text whenever it has no rows, which also covers an anchor with no
        // packets at all.
        listView.setEmptyView(emptyTxt);
    }

    @Override
    protected void InitView() {
        new RedpaperApi().getRedpaperList(this, anchorId, new CallBack<RedpaperListBean>(this) {
            @Override
            public void onResultOk(RedpaperListBean result) {
                super.onResultOk(result);
                List<Map<String, String>> rows = new ArrayList<>();
                // An empty reply leaves the summary unchanged and sets an empty adapter, so the
                // empty text appears.
                if (!result.getCon().isEmpty()) {
                    RedpaperListBean.ConBean newest = result.getCon().get(0);
                    // Appended as a second line under the balance: name, total, count and how many
                    // are left.
                    summaryTxt.append("\n最新红包「" + newest.getName() + "」共" + newest.getMoney() + moneyName + "，"
                            + newest.getCount() + "个，剩余" + newest.getLeft() + "个");
                    for (RedpaperListBean.GotBean got : newest.getGot()) {
                        Map<String, String> row = new HashMap<>();
                        row.put("title", got.getUserName());
                        // Each row shows the grabber's name above the amount, the money name and
                        // the grab time.
                        row.put("text", "抢到" + got.getIntegral() + moneyName + "  " + got.getCreateTime());
                        rows.add(row);
                    }
                }
                listView.setAdapter(new SimpleAdapter(RedpaperDetailActivity.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the header text and the send button have this listener, so every other id is the
        // send button.
        if (v.getId() == R.id.right_txt) {
            startActivity(new Intent(this, RedpaperHistoryActivity.class).putExtra("anchorId", anchorId));
        } else {
            startActivity(new Intent(this, SendRedpaperActivity.class).putExtra("anchorId", anchorId)
                    .putExtra("broadcastId", getIntent().getStringExtra("broadcastId"))
                    .putExtra("moneyName", moneyName).putExtra("moneyCount", moneyCount));
        }
    }
}
