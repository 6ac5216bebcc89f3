/*
 * Lets the user pick pictures from the device's image store and returns the picks to the caller.
 * InitView queries every image row and keeps only those whose file exists. It shows them in a grid
 * of square cells, each a third of the screen wide, through an inline adapter. A tap toggles an
 * Image's isSelected flag and refuses a new pick once maxpic are already selected. The header's
 * right button collects the selected images and returns them with RESULT_OK.
 */
package com.dravovel.xlyt.module.play.reply;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's pictures, newest first; up to "maxpic" are picked and handed back as "images".
 */
public class AlbumSelectActivity extends CActivity {

    private final List<Image> images = new ArrayList<>();
    private int maxpic;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_album_select);
        // Defaults to 3 when the caller passes no maxpic.
        maxpic = getIntent().getIntExtra("maxpic", 3);
        initHeader("选择图片");
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setText("完成");
        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the whole list, so the result follows grid order, not the order of the
                // taps.
                ArrayList<Image> chosen = new ArrayList<>();
                for (Image image : images) {
                    if (image.isSelected) {
                        chosen.add(image);
                    }
                }
                // An empty list is returned with RESULT_OK when nothing is selected.
                setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", chosen));
                finish();
            }
        });
    }

    @Override
    protected void InitView() {
        // The projection's columns 0, 1 and 2 are the id, display name and file path, which the
        // reads below take by index.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(2);
                // Rows with no path, or whose file no longer exists at query time, are skipped.
                if (path != null && new File(path).exists()) {
                    images.add(new Image(cursor.getLong(0), cursor.getString(1), path, false));
                }
            }
            cursor.close();
        }
        // A third of the screen width in pixels. For example, a 1080-pixel-wide screen gives
        // 360-pixel square cells.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = (GridView) findViewById(R.id.grid);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView == null ? new ImageView(AlbumSelectActivity.this) : (ImageView) convertView;
                // Size, padding and background are set on every call, because a recycled view
                // still carries the previous item's values.
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                boolean selected = images.get(position).isSelected;
                // A selected cell gets an 8-pixel inset on each side, so the colorPrimary
                // background shows as a frame; an unselected cell has no inset on white.
                view.setPadding(selected ? 8 : 0, selected ? 8 : 0, selected ? 8 : 0, selected ? 8 : 0);
                view.setBackgroundColor(getResources().getColor(selected ? R.color.colorPrimary : R.color.white));
                YPic.with(AlbumSelectActivity.this).into(view).loadFile(new File(images.get(position).path));
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Image image = images.get(position);
                // Counts the selections afresh on each tap instead of keeping a running total.
                int count = 0;
                for (Image i : images) {
                    count += i.isSelected ? 1 : 0;
                }
                // Only a new pick is refused at the limit; unpicking always works. For example,
                // with maxpic 3 and three chosen, tapping a fourth picture shows the toast, while
                // tapping a chosen one clears it.
                if (!image.isSelected && count >= maxpic) {
                    YToast.shortToast(AlbumSelectActivity.this, "最多只能选择" + maxpic + "张图片");
                    return;
                }
                image.isSelected = !image.isSelected;
                adapter.notifyDataSetChanged();
            }
        });
    }
}
