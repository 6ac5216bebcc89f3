/*
 * A tab with two entries. Each tap records the classify path and level name in TrackerPath's
 * static fields, then starts the matching screen with that name as its title.
 */
package com.dravovel.xlyt.components.classify;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.components.classify.zhibo.ZhiBoHomePageActivity;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.module.homepage.photonews.PhotoNewsActivity;

/**
 * The "分类" tab: the category directory, opening the live-radio directory and the photo news.
 */
public class ClassificationFragment extends CFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classification, container, false);
        view.findViewById(R.id.classify_zhibo).setOnClickListener(this);
        view.findViewById(R.id.classify_photo_news).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // TrackerPath keeps the path in static fields, so each tap overwrites what an earlier tap
        // set.
        TrackerPath.WHERE = TrackerPath.CLASSIFY;
        Intent intent;
        if (v.getId() == R.id.classify_zhibo) {
            TrackerPath.CLASSIFY_LEVEL_NAME = "直播电台";
            intent = new Intent(getActivity(), ZhiBoHomePageActivity.class);
            intent.putExtra("title", TrackerPath.CLASSIFY_LEVEL_NAME);
        } else {
            TrackerPath.CLASSIFY_LEVEL_NAME = "图片新闻";
            intent = new Intent(getActivity(), PhotoNewsActivity.class);
            // The photo news opens on category "1" and gets its title under titleName, a different
            // key from the directory's title.
            intent.putExtra("categoryId", "1");
            intent.putExtra("titleName", TrackerPath.CLASSIFY_LEVEL_NAME);
        }
        startActivity(intent);
    }
}
