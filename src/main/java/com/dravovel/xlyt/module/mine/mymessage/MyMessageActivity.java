/*
 * Shows the current user's messages in two tabs: comment messages (tabPos 0) and notices (tabPos
 * 1). Each tab keeps its own list, adapter and page index, filled page by page through
 * MyMessageApi, with pull-down refresh and pull-up load-more. Tapping a comment opens a bottom
 * dialog. Its reply action focuses an input box and raises the soft keyboard, and a root-layout
 * listener then shows the input bar and scrolls the tapped row above it. The reply fields captured
 * at the tap are sent through CommentApi, and the shared isRefresh flag decides whether the next
 * page replaces or extends the visible list.
 */
package com.dravovel.xlyt.module.mine.mymessage;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.User.message.MyMessageApi;
import com.dravovel.xlyt.Api.User.message.MyMessageBean;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.SendCommentBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.brokenews.BrokeNewsDetailActivity;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.module.anchor.info.dynamic.AnchorDynamicDetailActivity;
import com.dravovel.xlyt.module.comment.CommentDetailActivity;
import com.dravovel.xlyt.module.mine.RedPointEvent;
import com.dravovel.xlyt.util.InputMethodUtils;
import com.dravovel.xlyt.util.Util;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends CActivity implements View.OnClickListener {
    private RelativeLayout tabComment;
    private TextView tvComment;
    private RelativeLayout tabNotice;
    private TextView tvNotice;
    private TextView tvNoticeNum;

    private PtrClassicFrameLayout ptrFrameLayout;
    private ListView listView;
    private TextView tvEmpty;

    /**
     * Selected tab, 0 for comments and 1 for notices; initData, setLocalData, onRefreshBegin and
     * the item click all branch on it.
     */
    private int tabPos = 0;
    /**
     * When true, the next answered page clears the list before appending. Pull-down and the first
     * notice visit set it, load-more clears it, and both tabs share it.
     */
    private boolean isRefresh = false;

    private List<MyMessageBean.myMessageItem> noticeList = new ArrayList<>();
    private List<MyMessageBean.myMessageItem> commentList = new ArrayList<>();
    /**
     * Created in setLocalData on the first notice visit; getNoticeMsg notifies it without a null
     * check, so it must exist before that request.
     */
    private NoticeMsgAdapter noticeAdapter;
    /**
     * Created lazily by the first non-empty comment page, so it stays null while the comment list
     * has never had items.
     */
    private CommentMsgAdapter commentMsgAdapter;

    /**
     * Page numbers sent with each request; they start at 0, advance after each answered page and
     * drop back to 0 on pull-down.
     */
    private int commentMsgPageIndex = 0;
    private int noticeMsgPageIndex = 0;
    /**
     * True until a notice page arrives. onNull sets it back, so the next switch to the notice tab
     * builds a fresh adapter and asks again.
     */
    private boolean isFirst = true;

    private AlertDialog dialog;
    /**
     * Reply state captured when a comment row is tapped; the dialog actions and publishToServer
     * read it later, so it always describes the last tapped row.
     */
    private int clickPos;
    private View layoutInput;
    private EditText editText;
    private String correlateId;
    private String replyCommentId;
    private String replyUserId;
    private String replyUserName;
    private String beReplyCommentId;
    private String correlateType;
    /**
     * Screen Y of the tapped row's top edge, which the keyboard listener uses to decide how far to
     * scroll the list.
     */
    private int oldListY;
    private String contentType;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_my_message);
        // The root listener is registered before the views exist, but it only reads fields on
        // later layout passes. initView runs before initData because the request callbacks use
        // ptrFrameLayout, listView and tvEmpty.
        setListenerToRootView();
        initView();
        initData();
    }

    @Override
    protected void InitView() {

    }

    private void initView() {
        initHeader("我的消息");
        tabComment = (RelativeLayout) findViewById(R.id.tab_comment);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        tabNotice = (RelativeLayout) findViewById(R.id.tab_notice);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        tvNoticeNum = (TextView) findViewById(R.id.tv_notice_num);
        // The unread notice count comes from the launching intent; a missing extra gives 0, which
        // hides the badge.
        int num = getIntent().getIntExtra("noticeMsgNum", 0);
        setMessageNum(tvNoticeNum, num);

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        listView = (ListView) findViewById(R.id.list_view);

        location = new int[2];
        listView.getLocationOnScreen(location);

        tvEmpty = (TextView) findViewById(R.id.tv_empty);

        layoutInput = findViewById(R.id.layout_input);
        editText = (EditText) findViewById(R.id.et_input);
        findViewById(R.id.input_edittext_send).setOnClickListener(this);
        // The strip above the input bar closes both the input bar and the keyboard on any down,
        // move or up. Returning true consumes every event, so nothing under it receives touches.
        findViewById(R.id.input_top_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        layoutInput.setVisibility(View.GONE);
                        InputMethodUtils.hide(MyMessageActivity.this);
                        break;
                }
                return true;
            }
        });
        tabComment.setOnClickListener(this);
        tabNotice.setOnClickListener(this);

        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Both checks test listView instead of the content view the library passes in, so
                // only the list's own scroll position decides whether a pull starts.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more keeps the current rows and asks for the page at the tab's current
                // index, which the previous answer already advanced.
                isRefresh = false;
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down resets the visible tab's page index and sets isRefresh, so the next
                // result replaces the list instead of appending.
                isRefresh = true;
                if (tabPos == 1) {
                    noticeMsgPageIndex = 0;
                } else {
                    commentMsgPageIndex = 0;
                }
                initData();
            }
        });

        //点击评论详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only comment rows react; notice rows open nothing.
                if (tabPos == 0) {
                    // A tap while the dialog is still up only closes it and leaves the captured
                    // reply state as it was.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    } else {
                        showDialog(commentList.get(position).getReplyContent());
                        clickPos = position;
                        correlateId = commentList.get(position).getCorrelateId();
                        // A row without reply content is answered by targeting its own reply id
                        // with no user. Otherwise the reply goes to the row's replyCommentId and
                        // to the user who wrote it.
                        if (TextUtils.isEmpty(commentList.get(position).getReplyContent())) {
                            replyCommentId = commentList.get(position).getReplyId();
                            replyUserId = null;
                            replyUserName = null;
                        } else {
                            replyCommentId = commentList.get(position).getReplyCommentId();
                            replyUserId = commentList.get(position).getReplyUserId();
                            replyUserName = commentList.get(position).getReplyUserName();
                        }
                        // Whichever branch ran above, the row's own reply id is always recorded as
                        // the comment being answered.
                        beReplyCommentId = commentList.get(position).getReplyId();
                        correlateType = commentList.get(position).getCorrelateType();
                        int[] Pos = {-1, -1};
                        view.getLocationOnScreen(Pos);
                        oldListY = Pos[1];
                    }
                }
            }
        });
    }

    /**
     * Both tabs are reset to normal colours first, so exactly one ends up highlighted for 0 or 1,
     * and none for any other index.
     */
    private void setTab(int index) {
        tvComment.setTextColor(getResources().getColor(R.color.tab_normal_font));
        tabComment.setBackgroundColor(getResources().getColor(R.color.tab_normal_bg));
        tvNotice.setTextColor(getResources().getColor(R.color.tab_normal_font));
        tabNotice.setBackgroundColor(getResources().getColor(R.color.tab_normal_bg));

        switch (index) {
            case 0:
                tvComment.setTextColor(getResources().getColor(R.color.tab_selected_font));
                tabComment.setBackgroundColor(getResources().getColor(R.color.tab_selected_bg));
                break;
            case 1:
                tvNotice.setTextColor(getResources().getColor(R.color.tab_selected_font));
                tabNotice.setBackgroundColor(getResources().getColor(R.color.tab_selected_bg));
                //清空红点
                RedPointEvent.getInstance().setNoticeMsgNum(0);
                tvNoticeNum.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Loads the next page for the visible tab only; the other tab's list and page index stay
     * untouched.
     */
    private void initData() {
        if (tabPos == 0) {
            getCommentMsg();
        }
        if (tabPos == 1) {
            getNoticeMsg();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_comment:
                // tabPos must be set before setLocalData, which reads it to choose the list to
                // show.
                setTab(0);
                tabPos = 0;
                setLocalData();
                break;
            case R.id.tab_notice:
                setTab(1);
                tabPos = 1;
                setLocalData();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.input_edittext_send:
                // The text is read in this same click handler, before the layout pass that follows
                // the keyboard closing runs the listener that clears the field.
                InputMethodUtils.hide(this);
                publishToServer(editText.getText().toString());
                break;
            case R.id.dialog_layout:
                dismiss();
                break;
            // A row whose contentType is "6" gets a private-reply hint, and "6" is passed on as
            // the content type of the sent comment; any other row sends an empty type. Raising the
            // keyboard then triggers the root listener that shows the input bar.
            case R.id.tv_reply:
                dismiss();
                if (commentList.get(clickPos).getContentType() != null && commentList.get(clickPos).getContentType().equals("6")) {
                    editText.setHint("私信回复：" + commentList.get(clickPos).getReplyUserName());
                    contentType = "6";
                } else {
                    editText.setHint("回复：" + commentList.get(clickPos).getReplyUserName());
                    contentType = "";
                }
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodUtils.toggle(this);
                break;
            // This action is visible only when the tapped row had reply content (see showDialog).
            // The row's correlateType picks the detail screen, and the row's correlateId
            // identifies the item for types 11 and 12.
            case R.id.tv_look_comment:
                dismiss();
                if(commentList.get(clickPos).getCorrelateType().equals("11")){//11  对应动态详情
                    Intent intent = new Intent(this, AnchorDynamicDetailActivity.class);
                    intent.putExtra("dynamicId", commentList.get(clickPos).getCorrelateId());
                    intent.putExtra("anchorId", UserInfo.getAnchorpersonUserId());
                    startActivity(intent);
                }else if(commentList.get(clickPos).getCorrelateType().equals("12")){//12  对应爆料详情
                    Intent intent = new Intent(this, BrokeNewsDetailActivity.class);
                    intent.putExtra("brokeId", commentList.get(clickPos).getCorrelateId());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this, CommentDetailActivity.class);
                    intent.putExtra("id", commentList.get(clickPos).getReplyCommentId());
                    intent.putExtra("type", String.valueOf(commentList.get(clickPos).getCorrelateType()));
                    intent.putExtra("userId", UserInfo.getAnchorpersonUserId());
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Shows the cached list of the selected tab. An empty list gets the empty view, and a fresh
     * adapter on the comment tab.
     */
    private void setLocalData() {
        // Switching back to the comment tab never sends a request; it only reattaches what is
        // cached. An empty list still gets a new adapter, so an empty view can take its place.
        if (tabPos == 0) {
            if (commentList.size() > 0) {
                listView.setAdapter(commentMsgAdapter);
            } else {
                tvEmpty.setText("暂无评论消息");
                listView.setAdapter(new CommentMsgAdapter(this, commentList));
                listView.setEmptyView(tvEmpty);
            }
        } else {
            // The first notice visit sets isRefresh and builds noticeAdapter before calling
            // getNoticeMsg, because that callback notifies the adapter directly.
            if (isFirst) {
                isRefresh = true;
                noticeAdapter = new NoticeMsgAdapter(this, noticeList);
                listView.setAdapter(noticeAdapter);
                getNoticeMsg();
            } else {
                if (noticeList.size() > 0) {
                    listView.setAdapter(noticeAdapter);
                } else {
                    listView.setAdapter(noticeAdapter);
                    tvEmpty.setText("暂无通知消息");
                    listView.setEmptyView(tvEmpty);
                }
            }
        }
    }

    /**
     * 请求评论消息
     */
    private void getCommentMsg() {
        MyMessageApi myMessageApi = new MyMessageApi();
        // The second argument selects the message kind: 1 here for comment messages, 0 in
        // getNoticeMsg for notices.
        myMessageApi.getMyMessageList(this, 1, UserInfo.getUser().getId(), UserInfo.getAnchorId(), commentMsgPageIndex, new CallBack<MyMessageBean>(this) {
            @Override
            public void onResultOk(MyMessageBean result) {
                // The refresh or load-more indicator is stopped first, whether the page has rows
                // or not.
                ptrFrameLayout.refreshComplete();
                if (isRefresh) {
                    commentList.clear();
                }
                if (result.getCon().size() > 0) {
                    commentList.addAll(result.getCon());
                    // The first non-empty page builds and attaches the adapter; later pages only
                    // notify it, since it wraps commentList itself.
                    if (commentMsgAdapter == null) {
                        commentMsgAdapter = new CommentMsgAdapter(MyMessageActivity.this, commentList);
                        listView.setAdapter(commentMsgAdapter);
                    } else {
                        commentMsgAdapter.notifyDataSetChanged();
                    }
                } else {
                    tvEmpty.setText("暂无评论消息");
                    listView.setEmptyView(tvEmpty);
                }
                // The no-more-data toast is skipped for page index 0, so an empty first page shows
                // only the empty view.
                if (commentMsgPageIndex != 0 && (result.getCon() == null || result.getCon().size() == 0))
                    YToast.shortToast(MyMessageActivity.this, MyMessageActivity.this.getResources().getString(R.string.no_more_date_to_load));
                // The page index advances while the page answered (counted from 1) is one of the
                // server's pages, so a load-more after the last page asks past it.
                if (result.getCurrentPage() <= result.getTotalPage()) {
                    commentMsgPageIndex++;
                }
            }

            // A null answer stops the indicator and shows the empty text, but leaves the list and
            // page index unchanged.
            @Override
            public void onNull() {
                super.onNull();
                ptrFrameLayout.refreshComplete();
                tvEmpty.setText("暂无评论消息");
                listView.setEmptyView(tvEmpty);
            }
        });
    }

    private void getNoticeMsg() {
        MyMessageApi myMessageApi = new MyMessageApi();
        myMessageApi.getMyMessageList(this, 0, UserInfo.getUser().getId(), UserInfo.getAnchorId(), noticeMsgPageIndex, new CallBack<MyMessageBean>(this) {
            @Override
            public void onResultOk(MyMessageBean result) {
                ptrFrameLayout.refreshComplete();
                // Cleared on any answered page, so later tab switches reuse noticeList instead of
                // refetching.
                isFirst = false;
                if (isRefresh) {
                    noticeList.clear();
                }
                if (result.getCon().size() > 0) {
                    noticeList.addAll(result.getCon());
                    noticeAdapter.notifyDataSetChanged();
                } else {
                    tvEmpty.setText("暂无通知消息");
                    listView.setEmptyView(tvEmpty);
                }
                if (noticeMsgPageIndex != 0 && (result.getCon() == null || result.getCon().size() == 0))
                    YToast.shortToast(MyMessageActivity.this, MyMessageActivity.this.getResources().getString(R.string.no_more_date_to_load));
                // Same paging rule as the comment tab. For example, with currentPage 2 and
                // totalPage 3 the index moves on; with currentPage 4 and totalPage 3 it stays.
                if (result.getCurrentPage() <= result.getTotalPage()) {
                    noticeMsgPageIndex++;
                }
            }

            @Override
            public void onNull() {
                super.onNull();
                ptrFrameLayout.refreshComplete();
                // Resetting isFirst makes the next switch to the notice tab rebuild the adapter
                // and retry the request.
                isFirst = true;
            }
        });
    }

    /**
     * 设置数量小红点
     */
    private void setMessageNum(TextView tvNum, int num) {
        // For example, 5 shows "5" on new_text_bg; 120 shows no text on new_text_bgs; 0 or a
        // negative count hides the badge.
        if (num > 0 && num <= 99) {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText("" + num);
            tvNum.setBackgroundResource(R.drawable.new_text_bg);
        } else if (num > 99) {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText("");
            tvNum.setBackgroundResource(R.drawable.new_text_bgs);
        } else {
            tvNum.setVisibility(View.GONE);
        }
    }

    public void showDialog(String sourceContent) {
        // A new dialog is built on every tap. It is shown before setContentView so the inflated
        // layout replaces the default dialog content.
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        View view = View.inflate(this, R.layout.my_message_dialog, null);
        dialog.setContentView(view);

        // Without reply content there is nothing to look up, so the look-comment action and its
        // separator are hidden.
        if (TextUtils.isEmpty(sourceContent)) {
            view.findViewById(R.id.line).setVisibility(View.GONE);
            view.findViewById(R.id.tv_look_comment).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.line).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_look_comment).setVisibility(View.VISIBLE);
        }

        // All four clickable views route to the activity's onClick, which tells them apart by view
        // id.
        view.findViewById(R.id.tv_reply).setOnClickListener(this);
        view.findViewById(R.id.tv_look_comment).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_layout).setOnClickListener(this);

        Window win = dialog.getWindow();
        // 设置Window显示在底部并占满宽度
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);

    }

    /**
     * Safe to call when no dialog was ever created or it is already closed; it only closes a
     * showing dialog.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Root-view height recorded at the last keyboard-open layout pass; it starts at 0, so the
     * first comparison never matches navHeight.
     */
    int lastScreeHeight;
    private int[] location;
    /**
     * Remembers that the keyboard was seen open, so the closing cleanup runs once per close
     * instead of on every layout pass.
     */
    boolean isOpened = false;

    /**
     * 监听根布局变化以判断软键盘的弹起与收起
     */
    public void setListenerToRootView() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Height of the system navigation bar, used below to ignore height changes caused by that
        // bar rather than by the keyboard.
        final int navHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("navigation_bar_height", "dimen", "android"));

        //监听当前activity的根视图
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 根视图与内容区域的高度差
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                        // 高度差大于350意味着键盘已弹起
                        if (heightDiff > 350) {
                            isOpened = true;
                            layoutInput.setVisibility(View.VISIBLE);
                            // 高度变化仅为导航栏高度时不滚动列表
                            boolean outScreen = false;
                            // A root-height change of exactly navHeight since the last open pass
                            // is treated as the navigation bar toggling, and no scroll is done.
                            if (Math.abs(lastScreeHeight - activityRootView.getRootView().getHeight()) == navHeight) {
                                outScreen = true;
                            }
                            if (!outScreen) {
                                // With a row of 55dp converted to pixels, the list scrolls when
                                // heightDiff is below the row's bottom edge (oldListY +
                                // itemHeight). For example, oldListY 900, itemHeight 165 and
                                // heightDiff 800 scroll by 265 px over one second.
                                int itemHeight = Util.dip2px(MyMessageActivity.this, 55);
                                if (heightDiff < oldListY + itemHeight) {
                                    listView.smoothScrollBy(oldListY - heightDiff + itemHeight, 1000);
                                }
                            }
                            lastScreeHeight = activityRootView.getRootView().getHeight();
                        } else {
                            // On close, the input bar is hidden and the text and hint are cleared,
                            // which also drops any unsent draft.
                            if (isOpened) {
                                layoutInput.setVisibility(View.GONE);
                                editText.setText("");
                                editText.setHint("");
                                isOpened = false;
                            }
                        }
                    }
                });
    }

    /**
     * Blank or whitespace-only text only shows a toast and sends nothing. Otherwise, the reply
     * state captured at the row tap and the chosen contentType go out with the text.
     */
    private void publishToServer(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            YToast.shortToast(this, "评论不能为空");
        } else {
            CommentApi commentApi = new CommentApi();
            commentApi.sendComment(this, "", contentType, text, correlateId, null, replyCommentId, replyUserId, replyUserName, "", HttpClentLinkNet.providerCode
                    , correlateType, beReplyCommentId, "", "", "", new CallBack<SendCommentBean>(this) {
                        @Override
                        public void onResultOk(SendCommentBean result) {
                            super.onResultOk(result);
                            YToast.shortToast(MyMessageActivity.this, result.getDes());
                            // On success the field is cleared; the server's description is shown
                            // for both success and error.
                            editText.setText("");
                        }

                        @Override
                        public void onResultError(SendCommentBean result) {
                            // On error the typed text is left in the field, though closing the
                            // keyboard still clears it through the root listener.
                            super.onResultError(result);
                            YToast.shortToast(MyMessageActivity.this, result.getDes());
                        }
                    });
        }
    }
}
