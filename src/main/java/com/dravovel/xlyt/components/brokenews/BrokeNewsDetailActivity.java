/*
 * Hosts a CommentFragment for one tip-off inside broke_comment; all the work is done in LoadFram,
 * right after the layout and header are set.
 */
package com.dravovel.xlyt.components.brokenews;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.module.comment.CommentFragment;

/**
 * 爆料详情: the comments on a tip-off (comment type "12"), extra "brokeId".
 */
public class BrokeNewsDetailActivity extends CActivity {

    @Override
    protected void LoadFram() {
        setContentView(R.layout.broke_news_detail);
        initHeader("爆料详情");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.broke_comment, CommentFragment.getInstance(getIntent().getStringExtra("brokeId"), "12", null)).commit();
    }
}
