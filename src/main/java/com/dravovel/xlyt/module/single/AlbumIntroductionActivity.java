/*
 * Shows an album's cover, name, provider and full description, all taken from Intent extras and
 * set once in LoadFram.
 */
package com.dravovel.xlyt.module.single;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;

/**
 * 专辑简介: cover, name, provider and the whole description of an album.
 */
public class AlbumIntroductionActivity extends CActivity {

    @Override
    protected void LoadFram() {
        setContentView(R.layout.album_introduction);
        initHeader("专辑简介");
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.introduction_name)).setText(intent.getStringExtra("columnName"));
        ((TextView) findViewById(R.id.introduction_provider)).setText(intent.getStringExtra("providerName"));
        // When the description is null or empty, a fixed "no introduction" text is shown in its
        // place.
        String descriptions = intent.getStringExtra("descriptions");
        ((TextView) findViewById(R.id.introduction_describe)).setText(StringUtils.isNotEmpty(descriptions) ? descriptions : "暂无专辑简介");
        // The cover loads from the "logoUrl" extra, and the default image shows until it arrives.
        YPic.with(this).into((ImageView) findViewById(R.id.introduction_logo)).placeHolder(R.drawable.default_play)
                .load(intent.getStringExtra("logoUrl"));
    }
}
