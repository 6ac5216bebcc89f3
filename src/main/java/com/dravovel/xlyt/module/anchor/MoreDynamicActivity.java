/*
 * Reuses the section "more" list screen to show anchor dynamics, and sends a tapped dynamic to its
 * detail screen. It maps its own extras onto the ones the parent screen works from, then hands off
 * to the parent's setup.
 */
package com.dravovel.xlyt.module.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dravovel.xlyt.Api.recommend.RecommendBean.ConBean.DetailListBean;
import com.dravovel.xlyt.module.anchor.info.dynamic.AnchorDynamicDetailActivity;
import com.dravovel.xlyt.module.homepage.choiceness.ClickMoreActivity;

/**
 * All the anchor dynamics of a home section ("plateId", titled "plateName"), paged like the
 * section's "more" list; a dynamic opens its detail.
 */
public class MoreDynamicActivity extends ClickMoreActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are written onto the launching intent before super.onCreate runs, so every
        // getIntent() read from that point on sees the section id, title, layout 1 and type "9"
        // derived from plateId and plateName.
        Intent intent = getIntent();
        intent.putExtra("layout", 1);
        intent.putExtra("sectionId", intent.getStringExtra("plateId"));
        intent.putExtra("categoryId", "");
        intent.putExtra("type", "9");
        intent.putExtra("titleName", intent.getStringExtra("plateName"));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is cast to DetailListBean, so the parent's adapter must hold only that type.
        // The item's radio id is passed on under the name anchorId.
        DetailListBean bean = (DetailListBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, AnchorDynamicDetailActivity.class);
        intent.putExtra("dynamicId", bean.getId());
        intent.putExtra("anchorId", bean.getRadioId());
        startActivity(intent);
    }
}
