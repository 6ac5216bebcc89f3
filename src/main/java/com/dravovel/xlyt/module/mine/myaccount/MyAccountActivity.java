/*
 * Shows the user's score account: totals for balance, income and spending sit in a list header,
 * followed by a paged list of score entries, under a two-tab menu. Pull-down, pull-up, the retry
 * panel and tab clicks all set isRefresh and tabPos and then call initData. initData picks a
 * paging cursor and starts the request for the current tab. The integral request's callback fills
 * the header and either replaces or extends integralList, using the cursor to tell which. The
 * second tab fetches nothing; it only clears the list's adapter.
 */
package com.dravovel.xlyt.module.mine.myaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.User.account.AccountApi;
import com.dravovel.xlyt.Api.User.account.IntegralListBean;
import com.dravovel.xlyt.Api.User.account.RewardRecordBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.util.DialogUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class MyAccountActivity extends CActivity implements View.OnClickListener{

    private LinearLayout loadFailLly;
    private LinearLayout myAccountTabmenu;
    private RelativeLayout myaccountTab1;
    private RelativeLayout myaccountTab2;
    private TextView myaccountText1;
    private TextView myaccountText2;
    private ImageView myaccountHintbar1;
    private ImageView myaccountHintbar2;
    private ListView listView;
    private PtrClassicFrameLayout ptrFrameLayout;


    private IntegralListAdapter integralAdapter;
    private RewordListAdapter rewordAdapter;
    //本页面页面总积分，总的收入金额，总的支出金额
    private TextView tvScoreTotal, tvScoreinNum, tvScoreOutNum;

    /**
     * Paging cursors, one per tab: "0" asks for the first page, any other value is the id of the
     * last entry already loaded.
     */
    private String fId_integral="0", fId_reword="0";
    /**
     * Selected tab; initData branches on it and the tab clicks set it.
     */
    private int tabPos = 0; //0：第一屏   1： 第二屏
    private List<IntegralListBean.Integral> integralList = new ArrayList<>();
    private List<RewardRecordBean> rewordList = new ArrayList<>();
    /**
     * True means start again from the first page, false means append the next page; every caller
     * sets it right before initData.
     */
    private boolean isRefresh = false;
    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_my_account);
        initHeader("我的"+ Constants.scoreName);
    }

    @Override
    protected void InitView() {
        myAccountTabmenu = (LinearLayout) findViewById(R.id.my_account_tabmenu);
        myaccountTab1 = (RelativeLayout) findViewById(R.id.myaccount_tab1);
        myaccountText1 = (TextView) findViewById(R.id.myaccount_text1);
        myaccountHintbar1 = (ImageView) findViewById(R.id.myaccount_hintbar1);
        myaccountTab2 = (RelativeLayout) findViewById(R.id.myaccount_tab2);
        myaccountText2 = (TextView) findViewById(R.id.myaccount_text2);
        myaccountHintbar2 = (ImageView) findViewById(R.id.myaccount_hintbar2);

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        listView = (ListView) findViewById(R.id.list_view);
        loadFailLly = (LinearLayout) findViewById(R.id.load_fail_lly);

        loadFailLly.setOnClickListener(this);
        myaccountTab1.setOnClickListener(this);
        myaccountTab2.setOnClickListener(this);

        // Added as a header row so the totals scroll with the entries instead of staying fixed
        // above them.
        View headerView = View.inflate(this, R.layout.integral_list_header, null);
        listView.addHeaderView(headerView);
        TextView tvMyScore = (TextView)headerView.findViewById(R.id.tv_my_score);
        TextView tvScoreDetail = (TextView)headerView.findViewById(R.id.tv_score_detail);
        tvMyScore.setText("我的"+Constants.scoreName);
        tvScoreDetail.setText(Constants.scoreName+"明细");
        tvScoreTotal = (TextView)headerView.findViewById(R.id.tv_score_total);
        tvScoreinNum = (TextView)headerView.findViewById(R.id.tv_score_in_num);
        tvScoreOutNum = (TextView)headerView.findViewById(R.id.tv_score_out_num);

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Checks listView rather than the content argument, so load-more starts only when
                // the list itself is scrolled to its bottom.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame,listView,footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isRefresh=false;
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,listView,header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh=true;
                initData();
            }
        });
        // Hidden until the first response arrives; both callbacks dismiss the wait dialog.
        listView.setVisibility(View.INVISIBLE);
        DialogUtils.showWaitDialog(this,"正在加载...");
        getIntegralList();
    }

    /**
     * Turns isRefresh into a cursor for the current tab. For example, with 20 entries whose last
     * id is "120", load-more sets fId_integral to "120", while a refresh resets it to "0".
     */
    private void initData(){
        if(tabPos==0){
            if(isRefresh){
                fId_integral = "0";
            }else{
                // On an empty list the cursor keeps its previous value, so a load-more before
                // anything has loaded still sends "0" and behaves like a refresh.
                if(integralList.size()>0) {
                    fId_integral =integralList.get(integralList.size() - 1).getId();
                }
            }

            getIntegralList();
        }
        if(tabPos==1){
            if(isRefresh){
                fId_reword = "0";
            }else{
                if(rewordList.size()>0) {
                    fId_reword = rewordList.get(rewordList.size()-1).getTradeId();
                }
            }
            getUserTradeDetail();
        }

    }

    private void getIntegralList(){
        AccountApi userApi = new AccountApi();
        // The request is keyed by the logged-in user's id and the current cursor, so
        // Constants.userMode must already be set.
        userApi.getIntegralList(MyAccountActivity.this, Constants.userMode.getId(), fId_integral, new CallBack<IntegralListBean>(MyAccountActivity.this) {
            @Override
            public void onResultOk(IntegralListBean result) {
                DialogUtils.dismissDialog();
                loadFailLly.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // Ends the pull-down or pull-up animation whichever gesture started this load.
                ptrFrameLayout.refreshComplete();
                //总积分
                tvScoreTotal.setText(StringUtils.formatNumber(result.getTotalIntegral()));
                //总收入
                tvScoreinNum.setText(StringUtils.formatNumber(result.getIncomeIntegral()));
                //总支出
                tvScoreOutNum.setText(StringUtils.formatNumber(result.getSpendIntegral()));
                // The cursor still holds the value that was sent, so "0" means this response is a
                // first page and replaces the old entries.
                if(fId_integral.equals("0")){
                    integralList.clear();
                }
                if (result.getIntegralList() != null) {
                    integralList.addAll(result.getIntegralList());
                }

                if(!fId_integral.equals("0")) {
                    if (integralAdapter != null) {
                        integralAdapter.notifyDataSetChanged();
                    }
                }else{
                    // A first page always gets a fresh adapter and setAdapter, because the second
                    // tab may have set the adapter to null.
                    integralAdapter = new IntegralListAdapter(MyAccountActivity.this, integralList);
                    listView.setAdapter(integralAdapter);

                }

                // Only a follow-up page that comes back null or empty tells the user there is
                // nothing more; an empty first page just shows an empty list.
                if(!fId_integral.equals("0")) {
                    if (result.getIntegralList() == null || result.getIntegralList().size() == 0) {
                        YToast.shortToast(MyAccountActivity.this,getResources().getString(R.string.no_more_date_to_load));
                    }
                }
            }
            @Override
            public void onNull() {
                // Runs when the request yields no usable result; the list is hidden and the retry
                // panel shown, and tapping that panel refreshes the current tab.
                super.onNull();
                DialogUtils.dismissDialog();
                ptrFrameLayout.refreshComplete();
                loadFailLly.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Second-tab load: it resets the panels, ends the pull animation and detaches the adapter, so
     * the list shows no rows.
     */
    private void getUserTradeDetail() {
        loadFailLly.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        ptrFrameLayout.refreshComplete();
        // With no adapter, only a later first-page integral load puts rows back.
        listView.setAdapter(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.load_fail_lly:
                // Retry always reloads from the first page of whichever tab is active.
                isRefresh = true;
                initData();
                break;
            case R.id.myaccount_tab1:
                loadFailLly.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                myaccountHintbar1.setVisibility(View.VISIBLE);
                myaccountHintbar2.setVisibility(View.INVISIBLE);
                myaccountText2.setTextColor(getResources().getColor(R.color.tab_normal_font));
                myaccountText1.setTextColor(getResources().getColor(R.color.tab_selected_font));
                myaccountText2.setBackgroundColor(getResources().getColor(R.color.tab_normal_bg));
                myaccountText1.setBackgroundColor(getResources().getColor(R.color.tab_selected_bg));
                // Each tab switch reloads from the first page, so no entries carry over from the
                // other tab.
                tabPos =0;
                isRefresh = true;
                initData();
                break;
            case R.id.myaccount_tab2:
                loadFailLly.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                myaccountHintbar1.setVisibility(View.INVISIBLE);
                myaccountHintbar2.setVisibility(View.VISIBLE);
                myaccountText1.setTextColor(getResources().getColor(R.color.tab_normal_font));
                myaccountText2.setTextColor(getResources().getColor(R.color.tab_selected_font));
                myaccountText2.setBackgroundColor(getResources().getColor(R.color.tab_selected_bg));
                myaccountText1.setBackgroundColor(getResources().getColor(R.color.tab_normal_bg));
                tabPos =1;
                isRefresh = true;
                initData();
                break;
        }
    }
}
