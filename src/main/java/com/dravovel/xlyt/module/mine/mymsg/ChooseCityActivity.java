/*
 * Picks a place in two steps from the city_data array, where each row holds a province name
 * followed by its cities, all separated by spaces. The list first shows the first word of every
 * row. Tapping one stores it in province and swaps in the rest of that row. Tapping a city returns
 * the result and finishes. The province field decides what a tap and the back button do.
 */
package com.dravovel.xlyt.module.mine.mymsg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;

import java.util.Arrays;

/**
 * 选择城市: a province, then one of its cities; answers RESULT_OK with "city" = "province city".
 */
public class ChooseCityActivity extends CActivity implements AdapterView.OnItemClickListener {

    private String[] data;
    private ListView listView;
    private String province;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.choose_city);
        initHeader("选择城市");
        data = getResources().getStringArray(R.array.city_data);
        listView = (ListView) findViewById(R.id.city_list);
        listView.setOnItemClickListener(this);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showProvinces();
    }

    private void showProvinces() {
        // Clearing province here returns taps and the back button to their province-step
        // behaviour.
        province = null;
        String[] provinces = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            provinces[i] = data[i].split(" ")[0];
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, provinces));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = (String) parent.getItemAtPosition(position);
        if (province == null) {
            province = item;
            // position can index data directly because the province list was built from data in
            // the same order.
            String[] row = data[position].split(" ");
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Arrays.copyOfRange(row, 1, row.length)));
        } else {
            // When the picked city equals the province, the name is sent only once. For example,
            // row "A A B" gives "A" for a tap on A and "A B" for a tap on B.
            setResult(RESULT_OK, new Intent().putExtra("city", province.equals(item) ? item : province + " " + item));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The header's back image also routes here, so either back action first returns to the
        // province list and only leaves the screen from there.
        if (province == null) {
            super.onBackPressed();
        } else {
            showProvinces();
        }
    }
}
