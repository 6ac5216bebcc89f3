/*
 * Shows one anchor dynamic with its comments, and lets the user comment, reply to a comment or, as
 * the dynamic's anchor, delete it. getDynamicDetail fetches the dynamic and renders it into
 * fl_dynamic as a one-item AnchorDynamicAdapter row. The first successful load also attaches
 * DynamicCommentFragment; later loads refresh only the header and the count. This screen and the
 * comment list exchange DynamicCommentEvent over EventBus: types 3 and 4 are posted here to reload
 * or page the list, and type 1 lowers the local count. A CommentGetFirstEvent sets the reply
 * target for the next comment sent.
 */
package com.dravovel.xlyt.module.anchor.info.dynamic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.anchor.AnchorListApi;
import com.dravovel.xlyt.Api.anchor.bean.AnchorDynamicListBean;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.SendCommentBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentGetFirstEvent;
import com.dravovel.xlyt.events.DynamicCommentEvent;
import com.dravovel.xlyt.module.comment.DynamicCommentFragment;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.InputMethodUtils;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.ICallBack;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One dynamic ("dynamicId") with its comments (type "11"): comment or reply to a comment, pull
 * down to reload, push up for more comments; the anchor who wrote it can delete it.
 */
public class AnchorDynamicDetailActivity extends CActivity implements View.OnClickListener {
    /**
     * This comment type goes both to the fragment and to every sendComment call, so the two must
     * match.
     */
    private static final String TYPE = "11";
    private String dynamicId;
    /**
     * The field stays null until the first successful load, and that null is the test for
     * attaching the comment fragment exactly once.
     */
    private String anchorId;
    /**
     * The list holds at most one item: the current dynamic, replaced on each load.
     */
    private final List<AnchorDynamicListBean.ConBean> list = new ArrayList<>();
    private FrameLayout dynamicLayout;
    private TextView commentCountTxt;
    private EditText editText;
    private PtrClassicFrameLayout ptrFrameLayout;
    /**
     * The count is reset from the server on each load and lowered locally when a comment is
     * deleted.
     */
    private int commentCount;
    /**
     * These fields name the reply target; all null means a top-level comment. A tapped comment
     * sets them, and a successful send clears them.
     */
    private String replyCommentId, replyUserId, replyUserName;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_dynamic_detail);
        dynamicId = getIntent().getStringExtra("dynamicId");
    }

    @Override
    protected void InitView() {
        initHeader("动态详情");
        // The delete button's visibility is settled only after the dynamic loads, in
        // getDynamicDetail.
        rightTxt.setText("删除");
        rightTxt.setOnClickListener(this);
        dynamicLayout = (FrameLayout) findViewById(R.id.fl_dynamic);
        commentCountTxt = (TextView) findViewById(R.id.tv_comment_count);
        editText = (EditText) findViewById(R.id.et_input);
        findViewById(R.id.input_send).setOnClickListener(this);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        final View scrollView = findViewById(R.id.scrollView);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Both pull checks test the scroll view, not the frame's content, so the pulls
                // start only at the scroll view's top or bottom.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, scrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Paging belongs to the comment fragment, so the footer is released at once rather
                // than waiting for its result.
                postCommentEvent(4);
                frame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down reloads both the dynamic and the comment list. The header is
                // released in getDynamicDetail's callbacks.
                getDynamicDetail();
                postCommentEvent(3);
            }
        });
        getDynamicDetail();
    }

    private void getDynamicDetail() {
        new AnchorListApi().getDynamicDetail(this, dynamicId, new CallBack<AnchorDynamicListBean>(this) {
            @Override
            public void onResultOk(AnchorDynamicListBean result) {
                ptrFrameLayout.refreshComplete();
                // An empty result keeps the dynamic already shown, and the header was released
                // just before.
                if (result.getCon() == null || result.getCon().isEmpty()) {
                    return;
                }
                final AnchorDynamicListBean.ConBean bean = result.getCon().get(0);
                // This must be read before anchorId is overwritten, or the fragment would never be
                // attached.
                boolean first = anchorId == null;
                anchorId = bean.getAnchorId();
                list.clear();
                list.add(bean);
                dynamicLayout.removeAllViews();
                // Passing a null convertView builds a fresh row each time, and the link handler is
                // attached to that row.
                View view = new AnchorDynamicAdapter(AnchorDynamicDetailActivity.this, list).getView(0, null, dynamicLayout);
                view.findViewById(R.id.ll_link).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AnchorDynamicDetailActivity.this, MusicHtmlActivity.class);
                        intent.putExtra("htmlurl", bean.getLinkUrl());
                        intent.putExtra("htmltitle", bean.getTitle());
                        intent.putExtra("hideComment", true);
                        startActivity(intent);
                    }
                });
                dynamicLayout.addView(view);
                commentCount = bean.getCommentCount();
                commentCountTxt.setText("评论 (" + commentCount + ")");
                // UserInfo.getAnchorId returns "" for a logged-out user or a non-anchor, so delete
                // shows only when the dynamic's anchor id matches the current anchor's.
                rightTxt.setVisibility(anchorId.equals(UserInfo.getAnchorId()) ? View.VISIBLE : View.GONE);
                if (first) {
                    // The callback can arrive after the activity's state is saved.
                    // commitAllowingStateLoss avoids the exception a plain commit would throw in
                    // that case.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_comment, DynamicCommentFragment.getInstance(TYPE, anchorId, dynamicId)).commitAllowingStateLoss();
                }
            }

            @Override
            public void onResultError(AnchorDynamicListBean result) {
                YToast.shortToast(AnchorDynamicDetailActivity.this, result.getDes());
                // A server error closes the screen, since there is no dynamic to show.
                finish();
            }

            @Override
            public void onNull() {
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    private void postCommentEvent(int type) {
        DynamicCommentEvent event = new DynamicCommentEvent();
        event.setType(type);
        EventBus.getDefault().post(event);
    }

    private void sendComment() {
        // Logged-out users are sent to login and the typed text stays in the box.
        if (!Constants.isLogin || Constants.userMode == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        String text = editText.getText().toString();
        // Whitespace-only input is rejected, but accepted text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            YToast.shortToast(this, "评论不能为空");
            return;
        }
        new CommentApi().sendComment(this, anchorId, "", text, dynamicId, null, replyCommentId, replyUserId, replyUserName, "",
                HttpClentLinkNet.providerCode, TYPE, "", "", "", "", new CallBack<SendCommentBean>(this) {
                    @Override
                    public void onResultOk(SendCommentBean result) {
                        YToast.shortToast(AnchorDynamicDetailActivity.this, result.getDes());
                        editText.setText("");
                        // The hint and the reply target are reset, so the next comment is
                        // top-level again.
                        editText.setHint(R.string.comment_first_hint);
                        replyCommentId = replyUserId = replyUserName = null;
                        InputMethodUtils.hide(AnchorDynamicDetailActivity.this);
                        // The list is reloaded and the detail is fetched again, so the new comment
                        // and the server's count appear together.
                        postCommentEvent(3);
                        getDynamicDetail();
                    }

                    @Override
                    public void onResultError(SendCommentBean result) {
                        YToast.shortToast(AnchorDynamicDetailActivity.this, result.getDes());
                    }
                });
    }

    private void deleteDynamic() {
        DialogShow.dialogShow(this, "", "确定删除这条动态吗？", getString(R.string.confirm_delete_btn), getString(R.string.confirm_cancel_btn), new ICallBack() {
            @Override
            public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
                // The dialog callback's flag and object are ignored; the delete request runs as
                // soon as it is called.
                new AnchorListApi().deleteDynamic(AnchorDynamicDetailActivity.this, dynamicId, UserInfo.getUser().getId(),
                        new CallBack<BaseBean>(AnchorDynamicDetailActivity.this) {
                            @Override
                            public void onResultOk(BaseBean result) {
                                YToast.shortToast(AnchorDynamicDetailActivity.this, result.getDes());
                                EventBus.getDefault().post(new DynamicRefreshEvent(true));
                                finish();
                            }

                            @Override
                            public void onResultError(BaseBean result) {
                                YToast.shortToast(AnchorDynamicDetailActivity.this, result.getDes());
                            }
                        });
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.input_send) {
            sendComment();
        } else if (v.getId() == R.id.right_txt) {
            deleteDynamic();
        }
    }

    @Subscribe
    public void onEvent(CommentGetFirstEvent event) {
        // Only first-level comments set a reply target here. For example, a comment by name
        // changes the hint to "回复  name:".
        replyCommentId = event.getComment().getId();
        replyUserId = event.getComment().getDiscussantId();
        replyUserName = event.getComment().getDiscussantName();
        editText.setHint("回复  " + replyUserName + ":");
        editText.requestFocus();
        InputMethodUtils.show(this, editText);
    }

    @Subscribe
    public void onEvent(DynamicCommentEvent event) {
        // Only type 1 changes the count; types 3 and 4 are posted by this screen and need no
        // handling here.
        if (event.getType() == 1) {
            commentCount--;
            commentCountTxt.setText("评论 (" + commentCount + ")");
        }
    }
}
