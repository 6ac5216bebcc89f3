/*
 * Shows one comment with its paged list of replies, and lets the user like it, delete it, reply to
 * it or to one of its replies, and switch a reply to private. InitView reads id, type and userId
 * from the Intent and calls getData. Each successful response replaces bean and comment, and
 * initDataView then fills the header views, rebinds the click handlers and appends the page of
 * replies. fId is the paging cursor: pull-down resets it to "0" and empties the list, pull-up
 * sends the current value. The reply-target fields are set by the tap handlers, read by the hint
 * builder and publishToServer, and reset after a successful send.
 */
package com.dravovel.xlyt.module.comment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.ImgListBean;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentRewordBean;
import com.dravovel.xlyt.Api.comment.PraiseBean;
import com.dravovel.xlyt.Api.comment.SecondCommentBean;
import com.dravovel.xlyt.Api.comment.SendCommentBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.bigimage.BigImageActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.InputMethodUtils;
import com.dravovel.xlyt.util.TextViewUtils;
import com.dravovel.xlyt.view.AtMostGridView;
import com.dravovel.xlyt.view.AtMostListView;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.ICallBack;
import com.dravovel.xlyt.view.RichText;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 二级评论详情页
 */

public class CommentDetailActivity extends CActivity {

    @Bind(R.id.head_img)
    ImageView headImg;
    @Bind(R.id.name_txt)
    TextView nameTxt;
    @Bind(R.id.logo_img)
    ImageView logoImg;
    @Bind(R.id.content_txt)
    RichText contentTxt;
    @Bind(R.id.photo_gridview)
    AtMostGridView photoGridview;
    @Bind(R.id.voice_txt)
    TextView voiceTxt;
    @Bind(R.id.time_txt)
    TextView timeTxt;
    @Bind(R.id.delete_txt)
    TextView deleteTxt;
    @Bind(R.id.comment_listView)
    AtMostListView commentListView;
    @Bind(R.id.more_txt)
    TextView moreTxt;
    @Bind(R.id.listView)
    AtMostListView listView;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @Bind(R.id.et_input)
    EditText replyEdt;
    @Bind(R.id.comment_txt)
    TextView thisCommentTxt;
    @Bind(R.id.good_txt)
    TextView thisGoodTxt;
    @Bind(R.id.input_send)
    TextView sendTxt;
    @Bind(R.id.content_layout)
    LinearLayout contentLayout;
    @Bind(R.id.reply_layout)
    View replyLayout;
    @Bind(R.id.iv_private_switch)
    ImageView ivPrivateSwitch;
    @Bind(R.id.view_left)
    View viewLeft;

    /**
     * id, type and userId come from Intent extras and are sent unchanged with every list request.
     */
    private String id;
    private String type;
    private String userId;
    private DetailReplyAdapter adapter;
    /**
     * Given to DetailReplyAdapter. Pages are appended and cleared through adapter.getList().
     */
    private List<SecondCommentBean.ConBean> dataList = new ArrayList<SecondCommentBean.ConBean>();
    private GridPicAdapter picAdapter;
    /**
     * Backs the first, empty grid adapter. initDataView swaps in an adapter over the comment's own
     * images when it has any.
     */
    private List<ImgListBean> imgList = new ArrayList<ImgListBean>();

    /**
     * Besides "5" and "6", this holds "" after the private switch is turned off, or the comment's
     * or tapped reply's own type. It is read by showOrHideSwitch, getPrivateCommentTag and
     * publishToServer.
     */
    private String contentType;//5：打赏，6：私信
    /**
     * These three fields identify the reply being answered. They are null or "" when the reply
     * goes to the top-level comment.
     */
    private String replyUserId;
    private String replyUserName;
    private String beReplyCommentId;

    private SecondCommentBean bean;
    /**
     * Holds the top-level comment from the latest successful response and stays null until the
     * first load. The delete, send and praise paths read it, so they work only after initDataView
     * has run.
     */
    SecondCommentBean.ReplyInfoBean comment = null;

    /**
     * "0" asks for the first page. After each page it holds the id of the last reply in the
     * adapter. For example, if replies with ids 101 to 120 are loaded, it becomes "120".
     */
    private String fId = "0";
    /**
     * True when a reply targets the top-level comment. It only changes the wording of the input
     * hint.
     */
    private boolean isFirstComment = true;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_comment_detail);
        // Binding has to follow setContentView, because the Finder searches the views that
        // setContentView has just inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void InitView() {
        // The content stays hidden until data arrives. getData shows contentLayout, scrollView and
        // replyLayout only when the response has a comment.
        commentListView.setVisibility(View.GONE);
        moreTxt.setVisibility(View.GONE);
        voiceTxt.setVisibility(View.GONE);
        contentTxt.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        replyLayout.setVisibility(View.GONE);
        initHeader("评论详情");
        initAdapter();
        initRefresh();
        scrollView.smoothScrollBy(0, 0);
        // The wait dialog is dismissed in getData's onResultOk or onNull callback.
        DialogUtils.showWaitDialog(this, "正在加载...");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        userId = getIntent().getStringExtra("userId");
        InputMethodUtils.hide(this);
        //初始化回复类型不是私信
        ivPrivateSwitch.setTag("0");
        ivPrivateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the switch off clears contentType to "", and turning it on sets "6", so
                // the next publishToServer call sends whichever type was chosen.
                if (ivPrivateSwitch.getTag().equals("1")) {
                    ivPrivateSwitch.setImageResource(R.drawable.icon_private_comment_off);
                    ivPrivateSwitch.setTag("0");
                    contentType = "";
                } else {
                    ivPrivateSwitch.setImageResource(R.drawable.icon_private_comment_on);
                    ivPrivateSwitch.setTag("1");
                    contentType = "6";
                }
            }
        });
        // First load: fId is still "0", so the first page is requested.
        getData();
    }

    private void initAdapter() {
        // Tapping a reply's reply action moves the target to that reply. contentType is copied
        // from the reply, so a reply to a private reply stays "6", and showOrHideSwitch then hides
        // the switch.
        adapter = new DetailReplyAdapter(this, dataList, new DetailReplyAdapter.Listener() {
            @Override
            public void onReplyClicked(SecondCommentBean.ConBean bean) {
                replyUserId = bean.getDiscussantId();
                replyUserName = bean.getDiscussantName();
                beReplyCommentId = bean.getId() + "";
                contentType = bean.getContentType();
                // This must be set before showInputLayout, because the hint text depends on it and
                // gives "回复：name" or "私信回复name:".
                isFirstComment = false;
                showInputLayout(bean.getDiscussantName(), true);
                // This runs after contentType has been assigned, because showOrHideSwitch branches
                // on contentType first.
                showOrHideSwitch(bean.getIsPresenter());
            }

            @Override
            public void onDelete() {
                // Lowers the reply count held in comment and shows the new value in
                // thisCommentTxt, for example 8 becomes 7.
                comment.setDetailsCount(comment.getDetailsCount() - 1);
                thisCommentTxt.setText(String.valueOf(comment.getDetailsCount()));
            }
        });
        listView.setAdapter(adapter);
        picAdapter = new GridPicAdapter(this, imgList);
        photoGridview.setAdapter(picAdapter);
        photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the current picAdapter's list, so after initDataView swaps adapters the
                // viewer opens the comment's images at the tapped position.
                startActivity(new Intent(CommentDetailActivity.this, BigImageActivity.class).putExtra("list", (Serializable) picAdapter.getList()).putExtra("position", position));
            }
        });
    }

    /**
     * 刷新初始化
     */
    private void initRefresh() {
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Both checks test scrollView rather than the content view the frame passes in, so
                // pulling works only at scrollView's top or bottom edge.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, scrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more sends the current fId, which asks for the page after the last reply
                // shown.
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The cursor is reset and the list emptied before fetching, so initDataView's
                // addAll starts again from the first page instead of appending duplicates.
                fId = "0";
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
    }

    private void getData() {
        new CommentApi().getSecondCommentList(this, id, String.valueOf(type), userId, fId, new CallBack<SecondCommentBean>(this) {
            @Override
            public void onResultOk(SecondCommentBean result) {
                super.onResultOk(result);
                DialogUtils.dismissDialog();
                // Ends the refresh or load-more animation, whichever one started the request.
                ptrFrameLayout.refreshComplete();
                if (result != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                    bean = result;
                    comment = result.getReplyInfo();
                    // A null reply info means the comment no longer exists. The screen then shows
                    // a toast and closes.
                    if (comment != null) {//评论没有被删除
                        scrollView.setVisibility(View.VISIBLE);
                        replyLayout.setVisibility(View.VISIBLE);
                        initDataView();
                    } else {
                        YToast.shortToast(CommentDetailActivity.this, "内容已被删除，无法查看!");
                        finish();
                    }
                    // An empty page on a later request means there is nothing more to load. For
                    // example, fId "120" with an empty con shows the no-more toast, while an empty
                    // first page shows nothing.
                    if (!fId.equals("0") && (result.getCon() == null || result.getCon().size() == 0)) {
                        YToast.shortToast(CommentDetailActivity.this, getResources().getString(R.string.no_more_date_to_load));
                    }
                }
            }

            @Override
            public void onNull() {
                // Only the dialog and the pull animation are stopped, so on a first load the
                // content stays hidden.
                super.onNull();
                DialogUtils.dismissDialog();
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    private void initDataView() {
        // This runs on every successful page, load-more included. Each time it resets contentType,
        // the switch and the hint from the comment, and it rebinds every click handler.
        contentType = comment.getContentType();
        showOrHideSwitch(comment.getIsPresenter());
        showInputLayout(comment.getDiscussantName(), false);
        YPic.with(this).into(headImg).shape(YPic.Shape.CIRCLE).load(comment.getDiscussantIcon());
        nameTxt.setText(comment.getDiscussantName());
        if (UserInfo.isPresenter(comment.getIsPresenter())) {
            logoImg.setVisibility(View.VISIBLE);
        }
        // For a reward comment, content is JSON. It becomes HTML made of the reward text, an
        // optional icon img, and a red enlarged " X n", where presentNum 3 gives " X 3". The
        // delete label is hidden for this type.
        if (comment.getContentType() != null && comment.getContentType().equals("5")) {//打赏
            deleteTxt.setVisibility(View.GONE);
            String json = comment.getContent();
            CommentRewordBean crb = new Gson().fromJson(json, CommentRewordBean.class);
            String richText;
            if (!TextUtils.isEmpty(crb.getPresentIcon())) {
                richText = crb.getRewardInfo() + "<img src=\"" + crb.getPresentIcon() + "\">" + "<font  color=\"#f42341\" > <big> X " + crb.getPresentNum() + "</big></font>";
            } else {
                richText = crb.getRewardInfo() + "<font  color=\"#f42341\" > <big> X " + crb.getPresentNum() + "</big></font>";
            }
            contentTxt.setRichText(richText);
        } else if (comment.getContentType() != null && comment.getContentType().equals("6")) {//私信
            // For a private comment, the drawable's resource id is written as the img source in
            // front of the content. TextViewUtils.showImageInTextView renders the result.
            String privateIcon = "<img src='" + R.drawable.icon_comment_private + "'/>&nbsp;";
            String commentStr = privateIcon + comment.getContent();
            TextViewUtils.showImageInTextView(this, contentTxt, commentStr);
        } else {
            contentTxt.setText(comment.getContent());
        }
        // A new grid adapter is made only when the image list is non-null. Otherwise the grid
        // keeps its earlier adapter.
        if (comment.getImgList()!=null) {
            picAdapter = new GridPicAdapter(this, comment.getImgList());
            photoGridview.setVisibility(View.VISIBLE);
            photoGridview.setAdapter(picAdapter);
        }
        timeTxt.setText(comment.getCreateTime());
        thisCommentTxt.setText(String.valueOf(comment.getDetailsCount()));
        thisGoodTxt.setText(String.valueOf(comment.getPraiseCount()));
        // The praise icon reflects the server's isPraise value for the current user.
        if (UserInfo.isPraise(comment.getIsPraise())) {
            thisGoodTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_good_selected, 0);
        } else {
            thisGoodTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_good, 0);
        }
        thisGoodTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to LoginActivity instead of sending a
                // praise.
                if (Constants.userMode != null && Constants.isLogin) {//登录了
                    sendPraise();
                } else {
                    Intent intent = new Intent(CommentDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        // The delete label appears only when UserInfo.canDelete accepts the comment's author.
        // Tapping it passes the comment id with reply level "1".
        if (UserInfo.canDelete(comment.getDiscussantId())) {//删除
            deleteTxt.setVisibility(View.VISIBLE);
            deleteTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteComment(comment.getId(), "1");
                }
            });
        }
        if (!TextUtils.isEmpty(comment.getVoiceUrl())) {
            voiceTxt.setVisibility(View.VISIBLE);
            // Shows the duration with a seconds suffix, so a duration of 12 reads 12 S". The tap
            // handler is empty.
            voiceTxt.setText(comment.getVoiceDuration() + " S\"");
            voiceTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Tapping the reply count moves the target back to the top-level comment. It clears the
        // reply-to fields, restores the comment's contentType and opens the keyboard.
        thisCommentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstComment = true;
                replyUserId = null;
                replyUserName = "";
                beReplyCommentId = null;
                contentType = comment.getContentType();
                showOrHideSwitch(comment.getIsPresenter());
                showInputLayout(comment.getDiscussantName(), true);
            }
        });
        sendTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.userMode != null && Constants.isLogin) {//登录了


                    // Input that is empty after trimming is rejected. sendTxt stays unclickable
                    // until publishToServer's onResultOk or onNull callback makes it clickable
                    // again, so a second tap cannot send a second request.
                    if (!TextUtils.isEmpty(replyEdt.getText().toString().trim())) {
                        sendTxt.setClickable(false);
                        publishToServer();
                    } else {
                        YToast.shortToast(CommentDetailActivity.this, "评论不能为空");
                    }
                } else {//没有登录
                    Intent intent = new Intent(CommentDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Appends this page to the adapter and moves fId to the last reply's id, ready for the
        // next load-more.
        if (bean.getCon() != null && bean.getCon().size() > 0) {
            adapter.getList().addAll(bean.getCon());
            adapter.notifyDataSetChanged();
            fId = String.valueOf(adapter.getLastItem().getId());
        }
    }

    private void deleteComment(final String replyId, final String replyLevel) {
        // A confirmation dialog comes first. removeReply is called only when the callback reports
        // bSucceed.
        DialogShow.dialogShow(this, getString(R.string.comment_confirm_delete), "", getString(R.string.confirm_delete_btn), getString(R.string.confirm_cancel_btn), new ICallBack() {
            @Override
            public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
                if (bSucceed) {
                    // The user id sent with the request comes from UserInfo.getUserIdByIsHost,
                    // using the comment's presenter flag.
                    new CommentApi().removeReply(CommentDetailActivity.this, replyId, replyLevel, UserInfo.getUserIdByIsHost(comment.getIsPresenter()), null, new CallBack<BaseBean>(CommentDetailActivity.this) {
                        @Override
                        public void onResultError(BaseBean result) {
                            super.onResultError(result);
                            YToast.shortToast(CommentDetailActivity.this, result.getDes());
                        }

                        @Override
                        public void onResultOk(BaseBean result) {
                            super.onResultOk(result);
                            // A CommentRefreshEvent of type 0 is posted on the default EventBus
                            // before the screen closes, so subscribers elsewhere can reload.
                            CommentRefreshEvent commentRefreshEvent = new CommentRefreshEvent();
                            commentRefreshEvent.setType(0);
                            EventBus.getDefault().post(commentRefreshEvent);
                            finish();
                        }
                    });

                }
                return false;
            }
        });
    }

    /**
     * 回复评论接口
     */
    public void publishToServer() {
        // The comment's id is the parent, and the reply-to fields name the answered reply. Those
        // fields are null when the reply goes to the top-level comment. contentType decides
        // whether the reply is sent as private ("6").
        new CommentApi().sendComment(this, comment.getDiscussantId(), contentType, replyEdt.getText().toString(), comment.getCorrelateId(), null, comment.getId(), replyUserId,
                replyUserName, "", HttpClentLinkNet.providerCode, String.valueOf(comment.getType()), beReplyCommentId, "", "",
                "", new CallBack<SendCommentBean>(this) {
                    @Override
                    public void onResultOk(SendCommentBean result) {
                        super.onResultOk(result);
                        YToast.shortToast(CommentDetailActivity.this, result.getDes());
                        InputMethodUtils.hide(CommentDetailActivity.this);
                        // After a successful send, the reply target, hint, switch and input are
                        // all reset to the top-level comment. The reply list is then reloaded from
                        // the first page.
                        isFirstComment = true;
                        contentType = comment.getContentType();
                        showOrHideSwitch(comment.getIsPresenter());
                        showInputLayout(comment.getDiscussantName(), false);
                        replyUserName = "";
                        replyUserId = null;
                        beReplyCommentId = null;
                        replyEdt.setText("");
                        fId = "0";
                        adapter.getList().clear();
                        adapter.notifyDataSetChanged();
                        getData();
                        // The count is raised on the comment object held now, while getData's
                        // response is still pending.
                        comment.setDetailsCount(comment.getDetailsCount() + 1);
                        sendTxt.setClickable(true);
                    }

                    @Override
                    public void onNull() {
                        super.onNull();
                        // Makes send clickable again so the user can retry.
                        sendTxt.setClickable(true);
                    }
                });
    }

    private void sendPraise() {
        // Sends the comment id with "0" as the second argument. The response tag drives the icon:
        // 1 shows the selected icon, -1 the plain one, and any other value leaves it unchanged.
        // The count text always takes result.getSum().
        new CommentApi().sendPraise(this, String.valueOf(comment.getId()), "0", HttpClentLinkNet.providerCode, new CallBack<PraiseBean>(this) {
            @Override
            public void onResultOk(PraiseBean result) {
                super.onResultOk(result);
                if (result.getTag() == 1) {
                    thisGoodTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_good_selected, 0);
                } else if (result.getTag() == -1) {
                    thisGoodTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_good, 0);
                }
                thisGoodTxt.setText(String.valueOf(result.getSum()));
            }

            @Override
            public void onResultError(PraiseBean result) {
                super.onResultError(result);
                YToast.shortToast(CommentDetailActivity.this, result.getDes());
            }
        });
    }

    /**
     * 主持人与听众会话时显示私信切换按钮，已是私信时隐藏。
     */
    private void showOrHideSwitch(String isPresenter) {
        // A private conversation stays private. The switch is hidden, its tag reset to "0", and
        // contentType kept at "6".
        if (contentType != null && contentType.equals("6")) {
            viewLeft.setVisibility(View.GONE);
            ivPrivateSwitch.setVisibility(View.GONE);
            ivPrivateSwitch.setTag("0");
            contentType = "6";
        } else if ((isPresenter.equals("1") && UserInfo.isAnchorPerson().equals("0")) || (isPresenter.equals("0") && UserInfo.isAnchorPerson().equals("1"))) {
            viewLeft.setVisibility(View.VISIBLE);
            ivPrivateSwitch.setVisibility(View.VISIBLE);
            ivPrivateSwitch.setImageResource(R.drawable.icon_private_comment_off);
            ivPrivateSwitch.setTag("0");
        } else {
            viewLeft.setVisibility(View.GONE);
            ivPrivateSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新输入框hint，showInput为true时弹出键盘。
     */
    private void showInputLayout(String name,boolean showInput) {
        // An empty name falls back to "匿名用户" before it goes into the hint.
        String sb = "";
        if (StringUtils.isNotEmpty(name)){
            sb=name;
        }else {
            sb="匿名用户";
        }
        replyEdt.setHint(getPrivateCommentTag(sb));
        if (showInput) {
            // The field is made focusable and focused before InputMethodUtils.show, so the
            // keyboard opens on the reply input.
            replyEdt.setFocusable(true);
            replyEdt.setFocusableInTouchMode(true);
            replyEdt.requestFocus();
            InputMethodUtils.show(this,replyEdt);
        }
    }

    private String getPrivateCommentTag(String name) {
        String tag = "";
        // The hint is chosen from two flags. With isFirstComment true it reads "私信name:" when
        // private and "写评论" otherwise; with it false it reads "私信回复name:" or "回复：name".
        if (isFirstComment) {//如果是首次话题
            if (contentType != null && contentType.equals("6")) {
                tag = "私信" + name + ":";
            } else {
                tag = "写评论";
            }
        } else {
            if (contentType != null && contentType.equals("6")) {
                tag = "私信回复" + name + ":";
            } else {
                tag = "回复：" + name;
            }
        }
        return tag;
    }

}
