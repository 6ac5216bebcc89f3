/*
 * Shows a paged list of comments for one related item, fetched through CommentApi and shown by
 * DynamicCommentAdapter inside an AtMostListView. initView reads the arguments set by getInstance,
 * picks the user id sent with requests and creates the adapter; initData then asks for a page
 * starting at the cursor fId, which each non-null response advances. EventBus events reload the
 * list: type 3 resets the cursor and loads from the start, type 4 asks for the page after the
 * current cursor. The fragment is registered on EventBus in onActivityCreated and unregistered in
 * onDestroyView.
 */
package com.dravovel.xlyt.module.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.DynamicCommentEvent;
import com.dravovel.xlyt.view.AtMostListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页对动态评论 frgament
 */

public class DynamicCommentFragment extends CFragment{

    private View view;
    private Context context;
    @Bind(R.id.listView)
    AtMostListView listView;
    private List<CommentBean.ConBean> dataList = new ArrayList<>();
    private DynamicCommentAdapter adapter;
    private String userId;
    /**
     * Paging cursor: 0 means the first page. It is replaced by result.getCurcount() after each
     * response with a non-null list and sent as a string with the next request.
     */
    private int fId = 0;
    private String anchorId;
    private String correlateId;     // 交互字段
    /**
     * The default is overwritten in initView by the "type" argument.
     */
    private String type = "11";

    /**
     * The bundle keys written here are read back by initView, so both places must use the same
     * strings.
     */
    public static final DynamicCommentFragment getInstance(String type,String anchorId,String correlateId){
        DynamicCommentFragment fragment = new DynamicCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("anchorId",anchorId);
        bundle.putString("correlateId",correlateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dynamic_comment,null);
        ButterKnife.bind(this,view);
        // initView must run before initData, because the request uses correlateId, type and
        // userId, and the callback uses the adapter, all of which initView sets.
        initView();
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering here and unregistering in onDestroyView keeps onEvent from reloading into a
        // list that no longer has a view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void initView(){
        type = getArguments().getString("type");
        anchorId = getArguments().getString("anchorId");
        correlateId = getArguments().getString("correlateId");

        // If the logged-in user's anchorperson id equals this fragment's anchorId, requests are
        // made as the anchor. Otherwise, including when that id is empty, the user's own id is
        // used.
        if(StringUtils.isNotEmpty(UserInfo.getUser().getAnchorpersonId())){
            if(UserInfo.getUser().getAnchorpersonId().equals(anchorId)){
                userId = anchorId;
            }else {
                userId = UserInfo.getUser().getId();
            }
        }else {
            userId = UserInfo.getUser().getId();
        }

        adapter = new DynamicCommentAdapter(context,dataList,userId,type);
        listView.setAdapter(adapter);
    }

    private void initData() {
        CommentApi api = new CommentApi();
        api.getCommentList(context, correlateId, String.valueOf(fId), type, userId, new CallBack<CommentBean>(context) {
            @Override
            public void onResultOk(CommentBean result) {
                super.onResultOk(result);
                // A first-page response replaces the list rather than appending to it, so a type 3
                // refresh does not duplicate rows.
                if(fId == 0){
                    adapter.getList().clear();
                }
                if(result.getCon() != null){
                    adapter.getList().addAll(result.getCon());
                    fId = result.getCurcount();
                    adapter.notifyDataSetChanged();
                }
                // The toast shows only when a later page (cursor not 0) comes back null or empty.
                // An empty first page shows nothing.
                if (fId != 0 && (result.getCon() == null || result.getCon().size() == 0))
                    YToast.shortToast(context, getResources().getString(R.string.no_more_date_to_load));
            }
            @Override
            public void onNull() {
                super.onNull();
            }

            @Override
            public void onResultError(CommentBean result) {
                super.onResultError(result);
                YToast.shortToast(context, result.getDes());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DynamicCommentEvent event) {
        // Type 3 resets the cursor before loading, so the list is rebuilt from the start. Type 4
        // keeps the cursor and appends the next page.
        int type = event.getType();
        if (type == 3) {
            fId = 0;
            initData();
        }
        if (type == 4) {
            initData();
        }
    }
}
