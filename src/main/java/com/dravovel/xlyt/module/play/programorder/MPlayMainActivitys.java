/*
 * Shows the play list popup for whatever Constants.curColumnId marks as playing: for "-1" with a
 * broadcast entity, a seven-day pager of programme bills fetched from RadioApi; for "-2" a single
 * song's name; for "-3" an empty-bill view; and for "-4" the downloaded songs, where each tap
 * plays locally through MyPlayer. The pager gets its adapter only after the programme request
 * returns content, and its pages are created by position through PlayBillFragment. The fetched
 * programList and the selected tabindex are public members of the activity. The request range and
 * the tab titles both run from five days before today to one day after, taken from the device
 * clock.
 */
package com.dravovel.xlyt.module.play.programorder;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitor.sdk.net.CallBack;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.play.LocalSongAdapter;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.view.categorytab.CategoryTabStrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MPlayMainActivitys extends CActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

     private TextView                        list_title;
     private TextView                        singleSongName;
     private View my_playbill_list, no_my_playbill_list;
     private ListView                 local_music_list;
     private LocalSongAdapter localSongAdapter;
     /**
      * Holds the seven tab titles, one per pager page, in the same order as the pages.
      */
     private List<String> nameList     = new ArrayList<>();
     public List<ProgramListModel.ProgramItem> programList = new ArrayList<>();

     private MyPagerAdapters             adapter;
     private CategoryTabStrip            tabs;
     private ViewPager                   pager;
     /**
      * Updated by the tab strip whenever a page is selected, and read through getTabIndex.
      */
     public int                         tabindex = 0;

    @Override
    protected void LoadFram() {

        setContentView(R.layout.play_list);
        findViewById(R.id.close_list).setOnClickListener(this);
        list_title = (TextView) findViewById(R.id.list_title);
        singleSongName = (TextView) findViewById(R.id.single_song_name);
        my_playbill_list = findViewById(R.id.my_playbill_list);
        no_my_playbill_list = findViewById(R.id.no_my_playbill_list);
        local_music_list = (ListView) findViewById(R.id.local_music_list);

        initData();
    }

    private void initData() {
        if (Constants.curColumnId.equals("-1") && Constants.curEntity != null) {
            my_playbill_list.setVisibility(View.VISIBLE);
            pager = (ViewPager) findViewById(R.id.view_pager);
            // Seven titles for offsets -5 to +1: i=0 gives a MM-dd date five days back, i=4 gives
            // yesterday, i=5 today and i=6 tomorrow. Today therefore sits at page 5, which
            // setCurrentItem(5) selects.
            for (int i = 0; i < 7; i++) {
                nameList.add(getDateShow(i - 5));
            }
            getProgramList(Constants.curEntity.getChannelId());
            list_title.setText(Constants.curEntity.getBroadcastName());
            list_title.requestFocus();
        } else if (Constants.curColumnId.equals("-2")) {
            singleSongName.setVisibility(View.VISIBLE);
            singleSongName.setText(Constants.curSong.getName());
            list_title.setText("暂无专辑");
        } else if (Constants.curColumnId.equals("-3")) {
            no_my_playbill_list.setVisibility(View.VISIBLE);
        } else if (Constants.curColumnId.equals("-4")) {
            list_title.setText("我的下载");
            local_music_list.setVisibility(View.VISIBLE);
            // Each tap passes the list position straight to mPlayLocal, so those positions must
            // match the order of LocalSongAdapter's rows.
            localSongAdapter = new LocalSongAdapter(this);
            local_music_list.setAdapter(localSongAdapter);
            local_music_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyPlayer.getInstance(MPlayMainActivitys.this).mPlayLocal(MPlayMainActivitys.this, position);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

        // When the player service exists and its current URL differs from the tapped album song,
        // the album starts playing from that position; otherwise the play screen is opened. Either
        // way this list closes.
        if (XlPlayerService.instance != null && !XlPlayerService.instance.getCurPlayUrl().equals(Constants.curAlbum.getCon().get(pos).getPlayUrl())) {
            MyPlayer.getInstance(this).mPlayAlbum(this, true, Constants.curAlbum, pos);
        } else {
            Intent intent = new Intent(this, PlaySongActivity.class);
            this.startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_list:
                finish();
                break;
        }

    }

    public int getTabIndex() {
        return tabindex;
    }

    private void getProgramList(String radioId) {
        // The range -5 to +1 matches the seven tabs built in initData. Logged-in users are
        // identified by their user id, everyone else by the MAC value.
        String startdate = getDate(-5);
        String enddate = getDate(1);
        String userId;
        if (Constants.userMode != null && Constants.isLogin) {
            userId = Constants.userMode.getId();
        } else {
            userId = Constants.MAC;
        }
        new RadioApi().getProgramList(this, Constants.MAC, radioId, startdate, enddate, userId, new CallBack<ProgramListModel>(this) {
            @Override
            public void onResultOk(ProgramListModel result) {
                super.onResultOk(result);
                programList.clear();
                // Nothing is built unless the result has at least one entry. Each programme is
                // tagged with the broadcast's name. Every programme whose type is not "2" also
                // gets the broadcast's play URL, while type "2" programmes keep their own.
                if (result != null && result.getCon() != null && result.getCon().size() > 0) {
                    for (int i = 0; i < result.getCon().size(); i++) {
                        if (result.getCon().get(i).getProgamlist() != null) {
                            for (int j = 0; j < result.getCon().get(i).getProgamlist().size(); j++) {
                                result.getCon().get(i).getProgamlist().get(j).setBroadcastName(result.getBroadcastName());
                                if (!result.getCon().get(i).getProgamlist().get(j).getType().equals("2")) {
                                    result.getCon().get(i).getProgamlist().get(j).setPlayUrl(result.getBroadcastPlayUrl());
                                }
                            }
                        }
                    }
                    // programList holds one item per entry of the result, each carrying its own
                    // programme list; it is cleared first so a repeat response does not append.
                    programList.addAll(result.getCon());
                    tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
                    adapter = new MyPagerAdapters(getSupportFragmentManager());
                    pager.setAdapter(adapter);

                    // 设置当前界面可见页面的数量
                    pager.setOffscreenPageLimit(7);
                    pager.setCurrentItem(5);
                    // 当有了ViewPager的时候调用此方法
                    tabs.setViewPager(pager, R.color.category_tab_text);
                    // 为ViewPager设置OnPageChangeListener,这里直接给出一个内部类
                    tabs.setOnExtraPageChangeListener(new CategoryTabStrip.OnExtraPageChangeListener() {

                        @Override
                        public void onExtraPageSelected(int position) {
                            tabindex = position;
                        }
                    });
                    // Passes true to the tab strip's setIsFrist flag once the strip has been bound
                    // to the pager.
                    tabs.setIsFrist(true);
                }
            }

            @Override
            public void onResultError(ProgramListModel result) {
                // On error nothing is built, so the pager stays without an adapter and the bill
                // area shows no pages.
                super.onResultError(result);

            }
        });
    }

    /**
     * Returns today's date shifted by num days in yyyy-MM-dd form; for example, -5 gives the date
     * five days ago, for use as a request parameter.
     */
    public String getDate(int num) {
        Date date = new Date();
        Calendar c = new GregorianCalendar();
        c.setTime(date);
        c.add(Calendar.DATE, num); // 把日期偏移num天,正数往后推,负数往前移动
        date = c.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * Offsets -1, 0 and 1 give the yesterday, today and tomorrow labels; any other offset gives
     * the shifted date as MM-dd.
     */
    public String getDateShow(int num) {
        String dateString;
        if (num == -1) {
            dateString = "昨天";
        } else if (num == 0) {
            dateString = "今天";
        } else if (num == 1) {
            dateString = "明天";
        } else {
            Date date = new Date();
            Calendar c = new GregorianCalendar();
            c.setTime(date);
            c.add(Calendar.DATE, num); // 把日期偏移num天,正数往后推,负数往前移动
            date = c.getTime();
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
            dateString = formatter.format(date);
        }

        return dateString;
    }

    private class MyPagerAdapters extends FragmentStatePagerAdapter {

        public MyPagerAdapters(FragmentManager fm) {
            super(fm);
        }

        /**
         * Left empty, so any saved page state is dropped and pages are built again through
         * getItem.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return nameList.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at seven to match the titles in nameList, which getPageTitle indexes by the
            // same position.
            return 7;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets only its index; the matching day's data must be looked up by that
            // index.
            return PlayBillFragment.newInstance(position);
        }
    }
}
