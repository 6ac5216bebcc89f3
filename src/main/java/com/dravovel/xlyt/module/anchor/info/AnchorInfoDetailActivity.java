package com.dravovel.xlyt.module.anchor.info;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitor.sdk.constant.Screen;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.anchor.AnchorListApi;
import com.dravovel.xlyt.Api.anchor.bean.AnchorColumnInfo;
import com.dravovel.xlyt.Api.anchor.bean.AnchorDynamicListBean;
import com.dravovel.xlyt.Api.anchor.bean.AnchorFollowBean;
import com.dravovel.xlyt.Api.anchor.bean.AnchorInfo;
import com.dravovel.xlyt.Api.anchor.bean.AnchorProductListBean;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.Api.comment.SendCommentBean;
import com.dravovel.xlyt.Api.gift.GiftApi;
import com.dravovel.xlyt.Api.gift.ReqGiftBean;
import com.dravovel.xlyt.Api.gift.RewardSwitchBean;
import com.dravovel.xlyt.Api.gift.RewardTotalBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.Api.redpaper.GetRedpaperBean;
import com.dravovel.xlyt.Api.redpaper.RedpaperApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.gift.GiftFragment;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.PlayerConstant;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentGetFirstEvent;
import com.dravovel.xlyt.events.CommentGetSecondEvent;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.module.anchor.info.dynamic.AnchorDynamicAdapter;
import com.dravovel.xlyt.module.anchor.info.dynamic.AnchorDynamicDetailActivity;
import com.dravovel.xlyt.module.anchor.info.dynamic.CreateImageTextActivity;
import com.dravovel.xlyt.module.anchor.info.dynamic.CreateLinkActivity;
import com.dravovel.xlyt.module.anchor.info.dynamic.DynamicRefreshEvent;
import com.dravovel.xlyt.module.anchor.info.product.AnchorProductAdapter;
import com.dravovel.xlyt.module.anchor.redpager.RedpaperDetailActivity;
import com.dravovel.xlyt.module.anchor.redpager.SendRedpaperActivity;
import com.dravovel.xlyt.module.comment.CommentAdapter;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.module.play.reply.ReplyActivity;
import com.dravovel.xlyt.module.play.topic.TopicFragment;
import com.dravovel.xlyt.module.single.AlbumActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.InputMethodUtils;
import com.dravovel.xlyt.util.PlayWxShareUtil;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.util.ViewUtil;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.NoScrollViewPager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Anchor detail page. Its three tabs (live, dynamic, product) share one ListView whose headers and
 * adapter are swapped on every tab change.
 */
public class AnchorInfoDetailActivity extends CActivity implements View.OnClickListener, GiftFragment.OnGiftSendListener {

    private TextView tvChange,tvRewardRmb,tvPunishJf, tvRewardJf,tvEmpty;
    private ImageView ivReward,iv_redpaper;
    private ImageView ivAnchorBG, ivAnchorIcon, ivLevelIcon, followImg;
    private String anchorPic, anchorName, broadcastName, fansNickName, programId, columnId;
    private GiftFragment giftFragment;
    public  String anchorId;
    public  String broadcastId;
    private String switchStatus;
    private List<AnchorpersonListEntity> anchorpersonList = new ArrayList<>();
    private TextView tvAnchorName, tvFansNum, tvCreateDynamic;
    /**
     * Holds the value sent to the server on the next follow tap: "1" means follow, "0" means
     * unfollow. It is flipped after each successful call.
     */
    private String careType = "1";// 当前关注状态
    private boolean toLogin = false;    // 进行了登录操作标志
    private String moneyName="",moneyCount="";

    private Context context;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_info_detail);
        anchorId = getIntent().getStringExtra("anchorId");
        setListenerToRootView();
        context = this;
    }

    @Override
    protected void InitView() {
        initHeader("");
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(this);
        setHeaderLayoutColorAndIcon(R.color.transparent, R.drawable.icon_back_white, R.drawable.icon_share_white);
        initAnchorInfoView();
        initTabsView();
        handleTransparentChange();
        initRefreshLoadMore();
        DialogUtils.showWaitDialog(context,"正在加载...");
        getAnchorIfo(true);
    }
    private void setHeaderLayoutColorAndIcon(int resColorId, int resIconBack, int resIconShare) {
        headerLayout.setBackgroundColor(getResources().getColor(resColorId));
        backImg.setImageResource(resIconBack);
        rightImg.setImageResource(resIconShare);
    }
    private NoScrollViewPager viewPager;
    private LivePagerAdapter pagerAdapter;
    private PtrClassicFrameLayout ptrFrameLayout;
    private ListView listView;
    private TextView live_comment_count;
    private LinearLayout commentCountLayout;
    private TextView commentCountTxt, giftCommentCountTxt;
    private CommentAdapter commentAdapter;
    private CommentAdapter.IPlayVoice iPlayVoice;
    private CommentAdapter.IDeleteCommentSuc iDeleteCommentSuc;
    private int commentCount;
    private void initAnchorInfoView() {
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转
                 //根据条件判断用户是否要登录
                if (Constants.userMode==null||!Constants.isLogin) {
                    // Remembers that an item was tapped while logged out. onResume treats a later
                    // return as logged in like a return from the login screen, and refreshes the
                    // page.
                    isClickItem=true;
                }else {
                    isClickItem=false;
                }
                // Item positions include the header rows. Only header1 is attached on the dynamic
                // and product tabs, hence position - 1. Headers are added as non-selectable, so
                // position is at least 1 here.
                if (index==1&&dynamicList.size()>=position) {
                    Intent intent = new Intent(context, AnchorDynamicDetailActivity.class);
                    intent.putExtra("dynamicId", dynamicList.get(position - 1).getId());
                    intent.putExtra("anchorId", anchorId);
                    startActivity(intent);
                }else if (index==2&&productList.size()>=position) {
                    Intent intent = new Intent(context, AlbumActivity.class);
                    intent.putExtra("zjId", productList.get(position - 1).getColumnId());
                    intent.putExtra("providerCode", "19010");
                    startActivity(intent);
                }
            }
        });
        View header1 = View.inflate(this, R.layout.anchor_info_header1, null);
        listView.addHeaderView(header1, null, false);
        tvEmpty= (TextView) header1.findViewById(R.id.tv_empty);
        ivAnchorBG = (ImageView) header1.findViewById(R.id.iv_anchor_bg);
        ivAnchorIcon = (ImageView) header1.findViewById(R.id.iv_anchor_icon);
        ivLevelIcon = (ImageView) header1.findViewById(R.id.iv_level_icon);
        tvAnchorName = (TextView) header1.findViewById(R.id.tv_anchor_name);
        tvFansNum = (TextView) header1.findViewById(R.id.tv_fans_num);
        tvChange= (TextView) header1.findViewById(R.id.tv_change);
        followImg = (ImageView) header1.findViewById(R.id.follow_img);
        tvRewardJf = (TextView) header1.findViewById(R.id.tv_reward_jf);
        tvPunishJf = (TextView) header1.findViewById(R.id.tv_punish_jf);
        tvRewardRmb = (TextView) header1.findViewById(R.id.tv_reward_rmb);
        llRewardJf= (LinearLayout) header1.findViewById(R.id.ll_reward_jf);
        ivReward= (ImageView) findViewById(R.id.iv_reward);
        iv_redpaper= (ImageView) findViewById(R.id.iv_redpaper);
        llRewardJf.setOnClickListener(this);
        ivReward.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        followImg.setOnClickListener(this);
        iv_redpaper.setOnClickListener(this);


        header2 = View.inflate(this, R.layout.anchor_info_header2, null);
        listView.addHeaderView(header2, null, false);

        viewPager = (NoScrollViewPager) header2.findViewById(R.id.live_viewpager);
        pagerAdapter = new LivePagerAdapter(context, liveList);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moving to another program resets the comment tab to the first tab and drops both
                // cached lists before reloading them for the new programId.
                currentPos = position;
                setTopicFragment(currentPos);
                commentTabIndex = 0;
                commentList.clear();
                rewardCommentList.clear();
                initCommentTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pagerAdapter.setListener(new LivePagerAdapter.IPositionClickListener() {
            @Override
            public void onClick(int pos, boolean isPosNeedPlus) {
                // The adapter reports arrow taps. The pager moves one page forward or back from
                // the tapped position.
                if (isPosNeedPlus) {
                    viewPager.setCurrentItem(pos + 1);
                } else {
                    viewPager.setCurrentItem(pos - 1);
                }
            }
        });
        live_comment_count = (TextView) header2.findViewById(R.id.live_comment_count);

        commentCountLayout = (LinearLayout) header2.findViewById(R.id.comment_count_layout);
        commentCountTxt = (TextView) header2.findViewById(R.id.comment_count_txt);
        commentCountTxt.setOnClickListener(this);
        giftCommentCountTxt = (TextView) header2.findViewById(R.id.gift_count_txt);
        giftCommentCountTxt.setOnClickListener(this);

        commentAdapter = new CommentAdapter(this, commentList,
                UserInfo.getAnchorpersonUserId(), isAnchor());
        iPlayVoice = new CommentAdapter.IPlayVoice() {
            @Override
            public void play(String url) {
                playVoice(url);
            }
        };
        commentAdapter.setiPlayVoice(iPlayVoice);
        iDeleteCommentSuc = new CommentAdapter.IDeleteCommentSuc() {
            @Override
            public void onSucess(int position) {
                // Subtracts the removed comment and all of its replies from the running total. For
                // example, a total of 20 and a deleted comment with 3 replies gives 16. The
                // adapter list is read before the entry is removed from commentList, so the
                // position must still be valid here.
                commentCount = commentCount - commentAdapter.getList().get(position).getDetailsCount() - 1;
                if ("0".equals(switchStatus)) {
                    if (live_comment_count != null) {
                        live_comment_count.setText("互动评论 (" + commentCount + ")");
                    }
                } else {
                    commentCountTxt.setText("互动评论 (" + commentCount + ")");
                }
                if (commentList.size()>position){
                    commentList.remove(position);
                }
            }
        };
        commentAdapter.setiDeleteCommentSuc(iDeleteCommentSuc);
        anchorDynamicAdapter = new AnchorDynamicAdapter(this, dynamicList);
        anchorProductAdapter = new AnchorProductAdapter(this, productList);
    }

    /** 是否是主播*/
    private boolean isAnchor() {
        // True when the logged-in user is the anchor of this page.
        return Constants.userMode != null && Constants.isLogin
                && anchorId.equals(Constants.userMode.getAnchorpersonId());
    }

    private MediaPlayer mediaPlayer = new MediaPlayer();
    /** 0：未播放/1：准备中/2：播放*/
    private int     mediaState = 0;
    /** 声音播放*/
    public void playVoice(final String url) {
        // Skips only a repeated tap on the URL that is still preparing. A tap on the same URL
        // while it plays restarts it from the beginning, and a different URL always replaces the
        // current clip.
        if (mediaState != 1 || !currentVoiceUrl.equals(url)) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            try {
                currentVoiceUrl = url;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
                mediaState = 1;
                mediaPlayer
                        .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                mediaState = 2;
                            }
                        });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaState = 0;
                        // Resumes the main player only if comment playback paused it, then clears
                        // the flag.
                        if (commentAdapter.isbPauseByCommentListern()) {
                            MyPlayer.getInstance(context).play();
                        }
                        commentAdapter.setbPauseByCommentListern(false);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mediaState = 0;
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 停止声音*/
    public void stopVoice() {
        // A playing clip is stopped, and the player is released in any state (idle or preparing
        // too). playVoice recreates the player after a release.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            mediaState = 0;
            commentAdapter.setbPauseByCommentListern(false);
        }
    }

    private String contentType;
    private void getCommentList(final int tabIndex) {
        String fid;
        String contentType;
        if (tabIndex == 0) {
            contentType = "";
            fid = commentFid;
        } else {
            contentType = "5";
            fid = rewardCommentFid;
        }
        CommentApi commentApi = new CommentApi();
        /**获取直播评论*/
        commentApi.getSpecialCommentList(this, anchorId, contentType, programId, fid, type,UserInfo.getAnchorpersonUserId(), new CallBack<CommentBean>(AnchorInfoDetailActivity.this) {
            @Override
            public void onResultOk(CommentBean result) {
                super.onResultOk(result);
                ptrFrameLayout.refreshComplete();
                if (tabIndex == 0) {
                    // The des field carries the total number of interactive comments as a decimal
                    // string. It is parsed here so the delete callback can adjust the count
                    // locally.
                    commentCount = Integer.valueOf(result.getDes());
                    if (result.getCon() != null) {
                        // A cursor of "0" means a first page. Both the backing list and the
                        // adapter list are cleared so a refresh replaces the data instead of
                        // appending to it.
                        if (commentFid.equals("0")) {
                            commentList.clear();
                            commentAdapter.getList().clear();
                        }
                        // The next page cursor is the server's curcount for this tab. It is kept
                        // separately from rewardCommentFid so each tab pages on its own.
                        commentFid = result.getCurcount() + "";
                        commentAdapter.getList().addAll(result.getCon());
                        commentList.addAll(result.getCon());
                    }
                    if ("0".equals(switchStatus)) {
                        if (live_comment_count != null) {
                            live_comment_count.setText("互动评论 (" + result.getDes() + ")");
                        }
                    } else {
                        commentCountTxt.setText("互动评论 (" + result.getDes() + ")");
                    }
                } else {
                    giftCommentCountTxt.setText("打赏动态 (" + result.getDes() + ")");
                    if (result.getCon() != null) {
                        if (rewardCommentFid.equals("0")) {
                            rewardCommentList.clear();
                            commentAdapter.getList().clear();
                        }
                        rewardCommentFid = result.getCurcount() + "";
                        commentAdapter.getList().addAll(result.getCon());
                        rewardCommentList.addAll(result.getCon());
                    }
                }
                // Rebuilds the adapter list from the backing list of the selected tab. A response
                // for the hidden tab was added to the adapter above, but it is discarded here, so
                // only the visible tab's comments are shown.
                setCommentTab(commentTabIndex);

                // fid is the cursor this request was sent with. The "no more data" toast appears
                // only when a later page comes back empty, never for an empty first page.
                if (!fid.equals("0") && (result.getCon() == null || result.getCon().size() == 0)) {
                    YToast.shortToast(context, getResources().getString(R.string.no_more_date_to_load));
                }
            }

            @Override
            public void onNull() {
                super.onNull();
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    private View header2;
    private TextView tvTabLive, tvTabDynamic, tvTabProduct;
    private String beReplyCommentId;
    private EditText editText;
    private LinearLayout llRewardJf;
    private void getAnchorColumnInfo(final boolean tag) {
        // 得到当前直播节目
        AnchorListApi anchorListApi = new AnchorListApi();
        anchorListApi.getAnchorColumnInfo(this, anchorId, new CallBack<AnchorColumnInfo>(this) {
            @Override
            public void onResultOk(AnchorColumnInfo result) {
                super.onResultOk(result);
                if (result.getCon() != null) {
                    liveList.clear();
                    liveList.addAll(result.getCon());
                    pagerAdapter.notifyDataSetChanged();
                    setTopicFragment(currentPos);
                    // tag decides whether the comment tabs are reset and reloaded once the program
                    // list arrives.
                    if (tag) {
                        initCommentTab();
                    }
                }
            }
        });
    }

    private void initCommentTab() {
        // Status "1" shows two comment tabs (interactive and reward) and loads the first page of
        // each. Any other status shows only the single interactive count label.
        if ("1".equals(switchStatus)) {
            commentCountLayout.setVisibility(View.VISIBLE);
            live_comment_count.setVisibility(View.GONE);
            isRefresh = true;
            commentFid = "0";
            getCommentList(0);
            rewardCommentFid = "0";
            getCommentList(1);
        } else {
            commentFid = "0";
            getCommentList(0);
            commentCountLayout.setVisibility(View.GONE);
            live_comment_count.setVisibility(View.VISIBLE);
        }
    }

    private void setCommentTab(int index) {
        commentCountTxt.setTextColor(getResources().getColor(R.color.font_gray));
        commentCountTxt.setBackgroundColor(getResources().getColor(R.color.tab_normal_bg));
        giftCommentCountTxt.setTextColor(getResources().getColor(R.color.font_gray));
        giftCommentCountTxt.setBackgroundColor(getResources().getColor(R.color.tab_normal_bg));
        commentTabIndex = index;
        isRefresh = true;
        switch (index) {
            case 0:
                commentCountTxt.setTextColor(getResources().getColor(R.color.font_brown));
                commentCountTxt.setBackgroundColor(getResources().getColor(R.color.tab_selected_bg));
                commentAdapter.getList().clear();
                commentAdapter.getList().addAll(commentList);
                commentAdapter.notifyDataSetChanged();
                break;
            case 1:
                giftCommentCountTxt.setTextColor(getResources().getColor(R.color.font_brown));
                giftCommentCountTxt.setBackgroundColor(getResources().getColor(R.color.tab_selected_bg));
                commentAdapter.getList().clear();
                commentAdapter.getList().addAll(rewardCommentList);
                commentAdapter.notifyDataSetChanged();
                break;
        }
    }

    private int fansNum;

    private void setTopicFragment(int position) {
        // liveList may be empty or shorter than position. The catch swallows the resulting
        // exception, which leaves programId and columnId at their previous values.
        try {
            programId = liveList.get(position).getProgramId();
            columnId = liveList.get(position).getColumnId();
            // 先判断header view是否存在
            if (listView.getHeaderViewsCount() == 2) {
                // The topic fragment is only replaced while both headers are attached, which in
                // setAnchorTab happens only on the live tab.
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                topicFragment = TopicFragment.getInstance(programId, columnId, broadcastId, "",anchorpersonList);
                transaction.replace(R.id.fl_topic, topicFragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTabsView() {
        tvTabLive = (TextView) findViewById(R.id.tv_tab_live);
        tvTabDynamic = (TextView) findViewById(R.id.tv_tab_dynamic);
        tvTabProduct = (TextView) findViewById(R.id.tv_tab_product);
        tvTabLive.setOnClickListener(this);
        tvTabDynamic.setOnClickListener(this);
        tvTabProduct.setOnClickListener(this);

        tvCreateDynamic = (TextView) findViewById(R.id.tv_create_dynamic);
        tvCreateDynamic.setOnClickListener(this);

        viewInput = findViewById(R.id.view_input);
        viewEditText = findViewById(R.id.view_edit_text);
        editText= (EditText) findViewById(R.id.et_input);
        viewLeft = findViewById(R.id.view_left);
        ivPrivateSwitch = (ImageView) findViewById(R.id.iv_private_switch);
        ivPrivateSwitch.setTag("0");
        ivPrivateSwitch.setOnClickListener(this);
        findViewById(R.id.iv_voice).setOnClickListener(this);
        findViewById(R.id.iv_pic).setOnClickListener(this);
        findViewById(R.id.iv_text).setOnClickListener(this);
        findViewById(R.id.input_send).setOnClickListener(this);
    }

    private String commentFid = "0", rewardCommentFid = "0", dynamicFid = "0";
    private List<CommentBean.ConBean> commentList = new ArrayList<>(), rewardCommentList = new ArrayList<>();
    private String currentVoiceUrl = "";
    private int commentTabIndex = 0;
    private boolean isRefresh = true;
    private List<AnchorColumnInfo.ConBean> liveList=new ArrayList<>();
    private TopicFragment topicFragment;
    private int currentPos = 0;
    private void handleTransparentChange() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滑动的距离
                int y = getScrollY();
                // Header alpha scales with scroll depth across the background image height.
                // Because the multiplication comes first, integer division keeps precision; for
                // example, y = 150 and dY = 300 gives alpha 127.
                int dY = ivAnchorBG.getHeight();
                //banner的高度
                if (0 < y && y < dY) {
                    //状态栏透明度渐变
                    int alpha = 255 * y / dY;
                    setHeaderLayoutColorAndIcon(R.color.bg_lightwhite, R.drawable.icon_back_white, R.drawable.icon_share_white);
                    headerLayout.getBackground().setAlpha(alpha);
                } else if (y >= dY) {
                    setHeaderLayoutColorAndIcon(R.color.bg_lightwhite, R.drawable.icon_back_black, R.drawable.icon_share_black);
                } else {
                    setHeaderLayoutColorAndIcon(R.color.transparent, R.drawable.icon_back_white, R.drawable.icon_share_white);
                }
            }
        });
    }

    public int getScrollY() {
        int scrollY = 0;
        //获取ListView可视的第一个view
        View c = listView.getChildAt(0);
        if (c != null) {
            //获取第一个可见项的位置
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            //当Item0在屏幕可视的首行时，
            if (firstVisiblePosition == 0) {
                // With firstVisiblePosition equal to 0, the product on the next line is 0, so
                // scrollY is simply how far header1 has moved above the list top.
                int top = c.getTop();
                scrollY = -top + firstVisiblePosition * c.getHeight();
            } else {
                // Once the first row has scrolled away, a fixed 500dp stands in for the distance.
                // This is assumed to exceed the background height, so the opaque header style
                // applies.
                scrollY = (int) (500 * Screen.density);
            }
        }
        return scrollY;
    }

    private List<AnchorDynamicListBean.ConBean> dynamicList = new ArrayList<>();
    private List<AnchorProductListBean.ConBean> productList = new ArrayList<>();
    private AnchorDynamicAdapter anchorDynamicAdapter;
    private AnchorProductAdapter anchorProductAdapter;
    private View viewInput,viewEditText;
    private void initRefreshLoadMore() {
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isRefresh = false;
                loadDataByIndex();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                commentFid = "0";
                rewardCommentFid = "0";
                dynamicFid = "0";
                getAnchorIfo(false);
            }
        });
    }

    /**
     * Load-more dispatch for the selected tab: comments for the current comment tab, dynamics, or
     * products.
     */
    private void loadDataByIndex() {
        if (index == 0) {
            getCommentList(commentTabIndex);
        } else if (index == 1) {
            getAnchorDynamicList();
        } else if (index == 2) {
            getAnchorProductList();
        }
    }
    private boolean isLiveShowChanged = false;
    /**
     * Loads the anchor profile. The response decides between live and on-demand mode, the default
     * tab, and whether the reward and red-packet views are set up.
     */
    private void getAnchorIfo(final boolean isFirst) {
        // Captures the mode before the request so a pull-to-refresh can tell whether the anchor
        // has switched between live and on-demand while the page was open.
        final int ltag = liveShowTag;
        String userId;
        if (Constants.userMode != null && Constants.isLogin) {
            userId = Constants.userMode.getId();
        } else {
            userId = Constants.MAC;
        }
        AnchorListApi anchorApi = new AnchorListApi();
        anchorApi.getAnchorInfo(this, anchorId, userId, "", new CallBack<AnchorInfo>(this) {
            @Override
            public void onResultOk(AnchorInfo result) {
                super.onResultOk(result);
                DialogUtils.dismissDialog();
                if (result.getEntity() != null) {
                    AnchorInfo.AnchorEntity entity = result.getEntity();
                    broadcastId = entity.getBroadcastId();
                    switchStatus = entity.getSwitchStatus();
                    if("1".equals(switchStatus)){
                        getRewardSwitch();
                        getAnchorAccountSum();
                    }
                    // Live mode needs both ifHasLive == 1 and broadcastModel "2"; anything else is
                    // treated as on-demand. Only the first load picks the default tab from the
                    // mode.
                    if (entity.getIfHasLive() == 1 && entity.getBroadcastModel() != null && entity.getBroadcastModel().equals("2")) {
                        //直播
                        tvTabLive.setVisibility(View.VISIBLE);
                        if (isFirst) {
                            index = 0;
                        }
                        liveShowTag = 1;
                    } else {
                        //点播
                        liveShowTag = 0;
                        tvTabLive.setVisibility(View.GONE);
                        if (isFirst) {
                            index = 1;
                        }
                    }
                    if (!isFirst) {
                        // Only refreshes compare modes. On the first load, isLiveShowChanged keeps
                        // its default of false.
                        isLiveShowChanged = liveShowTag != ltag;
                    }
                    initTabsData(isFirst);
                    setAnchorInfo(entity);
                }
            }

            @Override
            public void onNull() {
                super.onNull();
                DialogUtils.dismissDialog();
                // With no anchor entity at all, the first load falls back to the dynamic tab.
                if (isFirst) {
                    index = 1;
                }
                initTabsData(isFirst);
            }
        });
    }

    private void initTabsData(boolean isFirst) {
        // The first load attaches the adapter that matches the mode and loads the dynamic and
        // product lists up front, so later tab switches already have data.
        if (isFirst) {
            if (liveShowTag == 1) {
                listView.setAdapter(commentAdapter);
                getAnchorColumnInfo(true);
                setAnchorTab(0);
            } else {
                listView.setAdapter(anchorDynamicAdapter);
            }
            setAnchorTab(index);
            getAnchorDynamicList();
            getAnchorProductList();
        } else {
            // On refresh, a switch from live to on-demand while the live tab is selected moves the
            // user to the dynamic tab. Otherwise the current tab reloads from its cursor.
            if (isLiveShowChanged) {
                if (liveShowTag == 1) {
                    setAnchorTab(index);
                    loadDataByIndex();
                } else {
                    // 如果当前在直播页面，切换成动态页面
                    if (index == 0) {
                        setAnchorTab(1);
                        getAnchorDynamicList();
                    } else {
                        loadDataByIndex();
                    }
                }
            } else {
                loadDataByIndex();
            }
            if (liveShowTag == 1) {
                // Reloads the program list on refresh without resetting the comment tabs. The true
                // variant, used on the first load, also starts the comment requests.
                getAnchorColumnInfo(false);
            }
        }
    }
    private boolean firstLoadDynamic = true;
    private void getAnchorDynamicList() {
        String userId;
        if (Constants.userMode != null && Constants.isLogin) {
            userId = Constants.userMode.getId();
        } else {
            userId = Constants.MAC;
        }
        // Cleared as soon as a request starts. setAnchorTab uses this flag so the empty view is
        // not shown on the dynamic tab before the first load has even been requested.
        firstLoadDynamic = false;
        AnchorListApi anchorApi = new AnchorListApi();
        anchorApi.getAnchorDynamicList(this, anchorId, dynamicFid, userId, new CallBack<AnchorDynamicListBean>(this) {
            @Override
            public void onResultOk(AnchorDynamicListBean result) {
                super.onResultOk(result);
                ptrFrameLayout.refreshComplete();
                if (result.getCon() != null && result.getCon().size() > 0) {
                    if (isRefresh) {
                        dynamicList.clear();
                    }
                    dynamicList.addAll(result.getCon());
                    anchorDynamicAdapter.notifyDataSetChanged();
                    // The dynamic cursor is the id of the last item received. An empty page leaves
                    // the cursor unchanged, so the next load-more asks for the same position
                    // again.
                    dynamicFid = result.getCon().get(result.getCon().size() - 1).getId();
                }

                // 没有数据的时候显示view
                if (dynamicList.size() == 0&&index==1) {
                    // The empty view sits in header1 and is shared by all tabs, so it is shown
                    // only while the dynamic tab is selected.
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setPadding(0,Util.dip2px(context, 100),0,Util.dip2px(context, 150));
                    tvEmpty.setText(getResources().getString(R.string.dynamic_empty_view));
                }else {
                    tvEmpty.setVisibility(View.GONE);
                }


                // 判断是否已加载到底
                if (!dynamicFid.equals("0") && (result.getCon() == null || result.getCon().size() == 0)) {
                    // After a refresh that returned nothing, dynamicFid is still "0", so this
                    // toast fires only for a load-more past the end of the list.
                    YToast.shortToast(context, getResources().getString(R.string.no_more_date_to_load));
                }
            }
            @Override
            public void onNull() {
                super.onNull();
                ptrFrameLayout.refreshComplete();
                // 没有数据的时候显示view
                if (dynamicList.size() == 0&&index==1) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setPadding(0,Util.dip2px(context, 100),0,Util.dip2px(context, 150));
                    tvEmpty.setText(getResources().getString(R.string.dynamic_empty_view));
                }else {
                    tvEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    /**设置主播详情*/
    private void setAnchorInfo(AnchorInfo.AnchorEntity entity) {
        // 判断是否是自己的主播，是则不显示关注
        if (Constants.userMode != null && Constants.isLogin) {
            // Anchors viewing their own page get the change-background button instead of the
            // follow button.
            if (anchorId.equals(Constants.userMode.getAnchorpersonId())) {
                followImg.setVisibility(View.GONE);
                tvChange.setVisibility(View.VISIBLE);
            } else {
                followImg.setVisibility(View.VISIBLE);
                tvChange.setVisibility(View.GONE);
            }
        } else {
            followImg.setVisibility(View.VISIBLE);
            tvChange.setVisibility(View.GONE);
        }
        // setAnchorInfo maps isFollow 1 to careType "0", so the next tap unfollows.
        if (entity.getIsFollow() == 1) {// 已关注
            // 已关注，界面显示：取消关注，careType:0
            careType = "0";
            if (TextUtils.isEmpty(entity.getFocusIcon())) {
                followImg.setImageResource(R.drawable.anchor_default_follow);
            } else {
                YPic.with(context).into(followImg).load(entity.getFocusIcon());
            }
        } else {// 未关注
            // 未关注，界面显示： 关注，careType:1
            careType = "1";
            if (TextUtils.isEmpty(entity.getUnfocusIcon())) {
                followImg.setImageResource(R.drawable.anchor_default_unfollow);
            } else {
                YPic.with(context).into(followImg).load(entity.getUnfocusIcon());
            }
        }

        anchorName = entity.getAnchorpersonName();
        broadcastName = entity.getBroadcastName();
        // The anchor is wrapped in a one-element list. This list is passed to the topic fragment,
        // the gift dialog and the reply screen.
        AnchorpersonListEntity aen=new AnchorpersonListEntity();
        aen.setAnchorpersonId(entity.getAnchorpersonId());
        aen.setAnchorpersonName(anchorName);
        aen.setAnchorpersonPic(entity.getAnchorpersonPic());
        anchorpersonList.clear();
        anchorpersonList.add(aen);
        TrackerPath.COMMENT_EVENT_NAME=broadcastName;
        tvAnchorName.setText(anchorName);
        fansNum = entity.getFansNum();
        if (!TextUtils.isEmpty(entity.getFansNickName())) {
            fansNickName = entity.getFansNickName();
        } else {
            fansNickName = "关注";
        }
        tvFansNum.setText(fansNickName + "  " + fansNum);

        // 背景图片
        if (!TextUtils.isEmpty(entity.getBgUrl())) {
            YPic.with(context).into(ivAnchorBG).load(entity.getBgUrl());
            oldBgUrl=entity.getBgUrl();
        } else {
            ivAnchorBG.setBackgroundResource(R.drawable.icon_anchor_detail_bg);
        }

        if (!TextUtils.isEmpty(entity.getAnchorpersonPic())) {
            YPic.with(context).into(ivAnchorIcon).shape(YPic.Shape.CIRCLE).placeHolder(R.drawable.default_no).load(entity.getAnchorpersonPic());
            anchorPic = entity.getAnchorpersonPic();
        } else {
            ivAnchorIcon.setImageResource(R.drawable.default_no);
        }

        if (!TextUtils.isEmpty(entity.getLevelIcon())) {
            ImageUtil.setImageView(entity.getLevelIcon(), ivLevelIcon,R.drawable.icon_anchor_detail_bg);
        }
    }

    private ImageView ivPrivateSwitch;
    private View viewLeft;
    private int index = 0;
    private int liveShowTag = 0;
    private String type = "8";

    private void setAnchorTab(int index) {
        tvTabLive.setTextColor(getResources().getColor(R.color.font_gray));
        tvTabLive.setBackgroundColor(getResources().getColor(R.color.tab_normal_bg));
        tvTabDynamic.setTextColor(getResources().getColor(R.color.font_gray));
        tvTabDynamic.setBackgroundColor(getResources().getColor(R.color.tab_normal_bg));
        tvTabProduct.setTextColor(getResources().getColor(R.color.font_gray));
        tvTabProduct.setBackgroundColor(getResources().getColor(R.color.tab_normal_bg));
        this.index = index;
        // Each tab switch starts from both pull directions and clears any pending refresh spinner.
        // The product tab below narrows the mode to refresh only.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        ptrFrameLayout.refreshComplete();
        switch (index) {
            case 0:
                // Re-attaches header2 (pager and comment tabs) when coming back from another tab,
                // and creates the topic fragment on first entry.
                if (listView.getHeaderViewsCount() == 1) {
                    listView.addHeaderView(header2, null, false);
                    if (topicFragment == null) {
                        setTopicFragment(currentPos);
                    }
                }
                viewInput.setVisibility(View.VISIBLE);
                viewEditText.setVisibility(View.VISIBLE);
                tvCreateDynamic.setVisibility(View.GONE);
                // Leaves 50dp at the bottom for the comment input bar.
                ViewUtil.setMargins(listView, 0, 0, 0, Util.dip2px(context, 50));
                tvTabLive.setTextColor(getResources().getColor(R.color.font_brown));
                tvTabLive.setBackgroundColor(getResources().getColor(R.color.tab_selected_bg));
                if (commentTabIndex == 0) {
                    commentAdapter.getList().clear();
                    commentAdapter.getList().addAll(commentList);
                } else {
                    commentAdapter.getList().clear();
                    commentAdapter.getList().addAll(rewardCommentList);
                }
                listView.setAdapter(commentAdapter);
                tvEmpty.setVisibility(View.GONE);
                break;
            case 1:
                viewInput.setVisibility(View.GONE);
                viewEditText.setVisibility(View.GONE);
                setCreateButtonStatue();
                // header2 is live-only, so it is detached on the other tabs.
                if (listView.getHeaderViewsCount() == 2) {
                    listView.removeHeaderView(header2);
                }
                tvTabDynamic.setTextColor(getResources().getColor(R.color.font_brown));
                tvTabDynamic.setBackgroundColor(getResources().getColor(R.color.tab_selected_bg));
                listView.setAdapter(anchorDynamicAdapter);
                // Shows the empty hint only once a dynamic load has started, so the tab does not
                // flash "empty" while the first request is outstanding.
                if (dynamicList.size() == 0 && !firstLoadDynamic) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setPadding(0, Util.dip2px(context, 100), 0,
                            Util.dip2px(context, 150));
                    tvEmpty.setText(getResources().getString(R.string.dynamic_empty_view));
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
                break;
            case 2:
                viewInput.setVisibility(View.GONE);
                viewEditText.setVisibility(View.GONE);
                tvCreateDynamic.setVisibility(View.GONE);
                ViewUtil.setMargins(listView, 0, 0, 0, 0);
                if (listView.getHeaderViewsCount() == 2) {
                    listView.removeHeaderView(header2);
                }
                tvTabProduct.setTextColor(getResources().getColor(R.color.font_brown));
                tvTabProduct.setBackgroundColor(getResources().getColor(R.color.tab_selected_bg));
                listView.setAdapter(anchorProductAdapter);
                if (productList.size() == 0&& !firstLoadProduct) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setPadding(0, Util.dip2px(context, 100), 0,
                            Util.dip2px(context, 150));
                    tvEmpty.setText(getResources().getString(R.string.product_empty_view));
                }else {
                    tvEmpty.setVisibility(View.GONE);
                }
                // The product list has no cursor and is always loaded whole, so load-more is
                // turned off for this tab.
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                break;
        }
    }

    private boolean firstLoadProduct = true;
    private void getAnchorProductList() {
        // Cleared at request start, just like firstLoadDynamic, so the product tab can decide when
        // to show its empty hint.
        firstLoadProduct = false;
        AnchorListApi anchorApi = new AnchorListApi();
        anchorApi.getAnchorProductList(this, anchorId, new CallBack<AnchorProductListBean>(this) {
            @Override
            public void onResultOk(AnchorProductListBean result) {
                super.onResultOk(result);
                ptrFrameLayout.refreshComplete();
                if (result.getCon() != null) {
                    // Every response replaces the whole product list. There is no paging.
                    productList.clear();
                    productList.addAll(result.getCon());
                    anchorProductAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onNull() {
                super.onNull();
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    private String oldBgUrl;

    /**
     * 进行分享操作
     */
    private void clickShare() {
        // The share link carries this anchor's id and broadcast id as query parameters.
        String curUrl = HttpClentLinkNet.UMENG_SHARE_IP + "/anchorZone?anchorId=" + anchorId
                + "&broadcastId=" + broadcastId + "&providerCode=19010&version=2.8.5&appCode=19010";
        PlayWxShareUtil.getInstance(this).share(curUrl, anchorPic, anchorName, broadcastName, anchorId, anchorId, 0);
    }

    /**
     * 跳转登录
     */
    private void gotoLogin() {
        // Makes onResume refresh the page if the user comes back logged in.
        toLogin = true;
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
    /**
     * 关注及取消关注操作
     */
    public void followAnchor() {
        AnchorListApi anchorApi = new AnchorListApi();
        anchorApi.followAnchor(this, anchorId, careType, Constants.userMode.getId(), new CallBack<AnchorFollowBean>(this) {
            @Override
            public void onResultOk(AnchorFollowBean result) {
                super.onResultOk(result);
                YToast.shortToast(context, result.getDes());
                // Applies the change locally instead of reloading: the fan count moves by one and
                // careType flips to the opposite action.
                if (careType.equals("0")) {// 取消关注
                    fansNum--;
                    tvFansNum.setText(fansNickName + "  " + fansNum);
                    careType = "1";
                } else {// 关注
                    fansNum++;
                    tvFansNum.setText(fansNickName + "  " + fansNum);
                    careType = "0";
                }
                if (TextUtils.isEmpty(result.getFocusIcon())) {
                    if (careType.equals("0")) {
                        followImg.setImageResource(R.drawable.anchor_default_follow);
                    } else {
                        followImg.setImageResource(R.drawable.anchor_default_unfollow);
                    }
                } else {
                    YPic.with(context).into(followImg).load(result.getFocusIcon());
                }
            }

            @Override
            public void onResultError(AnchorFollowBean result) {
                super.onResultError(result);
                YToast.shortToast(context, result.getDes());
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A return after a logged-out item tap is treated as a return from login.
        if (Constants.userMode != null && Constants.isLogin && isClickItem) {
            toLogin = true;
            isClickItem=false;
        }
        if (Constants.userMode != null && Constants.isLogin && toLogin) {
            toLogin = false;
            if (liveShowTag == 1) {
                // Rebuilds the comment adapter so it picks up the newly logged-in user's anchor id
                // and anchor flag, with the same voice and delete listeners.
                commentAdapter = new CommentAdapter(this, commentList,
                        UserInfo.getAnchorpersonUserId(), isAnchor());
                commentAdapter.setiPlayVoice(iPlayVoice);
                commentAdapter.setiDeleteCommentSuc(iDeleteCommentSuc);
                if (index == 0) {
                    listView.setAdapter(commentAdapter);
                }
                setAnchorTab(index);
            }
            getAnchorIfo(false);
            setCreateButtonStatue();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result code 999 come from the background change screen. The new URL is kept
        // so the next change screen receives it as the old one.
        if (requestCode == 999 && resultCode == 999) {
            if (data != null) {
                String newBgImg = data.getStringExtra("newBgImg");
                oldBgUrl=newBgImg;
                YPic.with(context).into(ivAnchorBG).load(newBgImg);
            }
        } else if (requestCode==888){
            // Request 888 is the send-red-packet screen. The switch is reloaded so the red-packet
            // icon and tag reflect the new state.
            getRewardSwitch();
        }
    }

    @Subscribe
    public void onEvent(CommentRefreshEvent event) {
        // Only type 0 is handled. It reloads the interactive comments from the first page and
        // refreshes the reward balances.
        if (event.getType() == 0) {
            getAnchorAccountSum();
            isRefresh = true;
            commentFid = "0";
            getCommentList(0);
        }
    }

    @Subscribe
    public void onEvent(DynamicRefreshEvent event) {
        if (event.isRefresh()) {
            // A dynamic change elsewhere resets the cursor so the list reloads from the newest
            // item.
            isRefresh = true;
            dynamicFid = "0";
            getAnchorDynamicList();
            tvEmpty.setVisibility(View.GONE);
        }
    }
    private void getRewardSwitch() {
        GiftApi giftApi = new GiftApi();
        giftApi.getRewardSwitch(this, broadcastId,anchorId, new CallBack<RewardSwitchBean>(this) {
            @Override
            public void onResultOk(RewardSwitchBean result) {
                super.onResultOk(result);
                // With rewards off, only the gift button is hidden. The red-packet button keeps
                // its last visibility.
                if (result.getSwitchStatus().equals("1")) {
                    //礼物打赏开关打开
                    ivReward.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(result.getRewardIcon())) {
                        YPic.with(context).into(ivReward).shape(YPic.Shape.CIRCLE).load(result.getRewardIcon());
                    }
                    if (!TextUtils.isEmpty(result.getGetRedGiftBag())&&result.getGetRedGiftBag().equals("1")) {
                        //红包功能打开
                        iv_redpaper.setVisibility(View.VISIBLE);

                        // The anchor viewing their own page gets tag "2" (packet details).
                        // Everyone else gets "0" (grab).
                        if (Constants.userMode != null && Constants.isLogin && Constants.userMode.getAnchorpersonId() != null && Constants.userMode.getAnchorpersonId().equals(anchorId)) {
                            iv_redpaper.setTag("2");
                            if (!TextUtils.isEmpty(result.getRedGiftBagIcon())) {
                                YPic.with(context).into(iv_redpaper).shape(YPic.Shape.CIRCLE).load(result.getRedGiftBagIcon());
                            } else {
                                iv_redpaper.setImageResource(R.drawable.send_redpaper);
                            }
                        } else {
                            iv_redpaper.setTag("0");
                            if (!TextUtils.isEmpty(result.getGetRedGiftBagIcon())) {
                                YPic.with(context).into(iv_redpaper).shape(YPic.Shape.CIRCLE).load(result.getGetRedGiftBagIcon());
                            }
                        }
                    } else {
                        // With the red-packet feature off, only the anchor themselves sees the
                        // button (tag "1"), so they can send packets.
                        if (Constants.userMode != null && Constants.isLogin&& Constants.userMode.getAnchorpersonId() != null && Constants.userMode.getAnchorpersonId().equals(anchorId)) {
                            iv_redpaper.setVisibility(View.VISIBLE);
                            //红包功能未打开，主播自己可以看见，用于发红包
                            iv_redpaper.setTag("1");
                            if (!TextUtils.isEmpty(result.getRedGiftBagIcon())) {
                                YPic.with(context).into(iv_redpaper).shape(YPic.Shape.CIRCLE).load(result.getRedGiftBagIcon());
                            } else {
                                iv_redpaper.setImageResource(R.drawable.send_redpaper);
                            }
                        } else {
                            //其他情况下都不可见
                            iv_redpaper.setVisibility(View.INVISIBLE);
                        }

                    }

                } else {
                    //礼物打赏开关关闭
                    ivReward.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNull() {
                super.onNull();
            }
        });
    }
    private void getAnchorAccountSum(){
        GiftApi giftApi = new GiftApi();
        giftApi.getAnchorAccountSum(this, anchorId,anchorId, "", new CallBack<RewardTotalBean>(this) {
            @Override
            public void onResultOk(RewardTotalBean result) {
                super.onResultOk(result);
                if (result.getCon() != null&&result.getCon().size()>0) {
                    // All balance views start hidden. Each one is shown only when its money type
                    // appears in the response.
                    llRewardJf.setVisibility(View.GONE);
                    tvRewardRmb.setVisibility(View.GONE);
                    tvPunishJf.setVisibility(View.GONE);
                    for (int i = 0; i <result.getCon().size(); i++) {
                        if (result.getCon().get(i).getMoneyType().equals("JF")) {
                            llRewardJf.setVisibility(View.VISIBLE);
                            // The JF name and balance are kept for the red-packet screens. A send
                            // is refused when this balance is empty or "0".
                            moneyName=result.getCon().get(i).getMoneyName();
                            moneyCount=result.getCon().get(i).getBalance();
                            tvRewardJf.setText(moneyName+"："+moneyCount);
                        } else if (result.getCon().get(i).getMoneyType().equals("RMB")) {
                            tvRewardRmb.setVisibility(View.VISIBLE);
                            tvRewardRmb.setText(result.getCon().get(i).getMoneyName()+"："+result.getCon().get(i).getBalance());
                        } else if (result.getCon().get(i).getMoneyType().equals("FJF")) {
                            tvPunishJf.setVisibility(View.VISIBLE);
                            tvPunishJf.setText(result.getCon().get(i).getMoneyName()+"："+result.getCon().get(i).getBalance());
                        }
                    }
                }
            }

            @Override
            public void onNull() {
                super.onNull();
            }
        });
    }

    private void getRedPaper() {
        // "-1" marks a grab request in flight. onClick matches none of "0", "1" or "2" for it, so
        // repeated taps cannot send a second request. Both callbacks restore "0".
        iv_redpaper.setTag("-1");
        DialogUtils.showWaitDialog(this, "正在加载...");
        RedpaperApi redpaperApi = new RedpaperApi();
        redpaperApi.getRedpaper(this, anchorId, Constants.userMode.getId(), new CallBack<GetRedpaperBean>(this) {
            @Override
            public void onResultOk(GetRedpaperBean result) {
                super.onResultOk(result);
                iv_redpaper.setTag("0");
                DialogUtils.dismissDialog();
                DialogShow.getRedPaperDialog(context, result.getRedgiftbagName(), result.getStatus(), result.getIntegral(), result.getIntegralAlias());
            }

            @Override
            public void onNull() {
                iv_redpaper.setTag("0");
                DialogUtils.dismissDialog();
                YToast.shortToast(context, "抢红包失败");
                super.onNull();
            }
        });
    }

    @Override
    public void onSend() {
        // After a gift is sent, the reward tab reloads from its first page and the balances are
        // refreshed.
        UserBehaviourHttp.User_Program("11", broadcastId, broadcastName, programId, PlayerConstant.getEntity().getName());
        isRefresh = true;
        rewardCommentFid = "0";
        getCommentList(1);
        getAnchorAccountSum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (giftFragment != null) {
            giftFragment.unBindFragment();
        }
        // Releases the voice player, whether a clip is playing, preparing or idle.
        stopVoice();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reward:
                if (Constants.userMode != null && Constants.isLogin) {
                    ReqGiftBean rgb = new ReqGiftBean();
                    rgb.setCorrelateId(programId);
                    rgb.setObjectType("3");
                    rgb.setRewardObjectId(anchorId);
                    rgb.setRewardObjectName(anchorName);
                    if(!TextUtils.isEmpty(Constants.userMode.getAnchorpersonId())) {
                        rgb.setUserAnchorId(Constants.userMode.getAnchorpersonId());
                    }
                    rgb.setUserId(Constants.userMode.getId());
                    giftFragment = GiftFragment.getInstance(rgb,broadcastId,anchorpersonList);
                    giftFragment.setOnGiftSendListener(this);
                    giftFragment.show(getSupportFragmentManager(), "AnchorDetailActivity");
                } else {
                    gotoLogin();
                }
                break;
            case R.id.iv_redpaper:
                //判断是否登录
                if (Constants.userMode != null && Constants.isLogin) {
                    // The red-packet button tag is set in getRewardSwitch. "0" grabs a packet, "1"
                    // opens the send screen (this anchor's own page with the feature off), and "2"
                    // opens the packet details (own page with the feature on).
                    if (iv_redpaper.getTag().equals("0")) {
                        getRedPaper();
                    } else if (iv_redpaper.getTag().equals("1")) {
                        // moneyCount is only filled by getAnchorAccountSum, which runs only when
                        // switchStatus is "1".
                        if(!TextUtils.isEmpty(moneyCount)&&!moneyCount.equals("0")){
                            Intent intent2 = new Intent(this, SendRedpaperActivity.class);
                            intent2.putExtra("anchorId", anchorId);
                            intent2.putExtra("broadcastId", broadcastId);
                            intent2.putExtra("moneyName", moneyName);
                            intent2.putExtra("moneyCount", moneyCount);
                            startActivityForResult(intent2, 888);
                        }else{
                            YToast.shortToast(this, "没有积分了，暂时无法发红包");
                        }
                    } else if (iv_redpaper.getTag().equals("2")) {
                        Intent intent2 = new Intent(this, RedpaperDetailActivity.class);
                        intent2.putExtra("anchorId", anchorId);
                        intent2.putExtra("broadcastId", broadcastId);
                        intent2.putExtra("moneyName", moneyName);
                        intent2.putExtra("moneyCount", moneyCount);
                        startActivity(intent2);
                    }

                } else {
                    gotoLogin();
                }
                break;
            case R.id.tv_create_dynamic:
                DialogShow.showDynamicDialog(context, new DialogShow.ISelectPhotoCallback() {
                    @Override
                    public void clickGallery() {
                        Intent intent = new Intent(context, CreateLinkActivity.class);
                        intent.putExtra("anchorId", anchorId);
                        startActivity(intent);
                    }

                    @Override
                    public void clickCamera() {
                        Intent intent = new Intent(context, CreateImageTextActivity.class);
                        intent.putExtra("anchorId", anchorId);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.ll_reward_jf:
                Intent intentJF = new Intent(context, FansListActivity.class);
                intentJF.putExtra("anchorId", anchorId);
                intentJF.putExtra("moneyName", moneyName);
                startActivity(intentJF);
                break;
            case R.id.tv_change:
                Intent intent1 = new Intent(context, AnchorChangeBgActivity.class);
                intent1.putExtra("anchorId", anchorId);
                intent1.putExtra("oldBgUrl", oldBgUrl);
                startActivityForResult(intent1, 999);
                break;
            case R.id.follow_img:
                // 判断用户是否登录
                if (Constants.userMode != null && Constants.isLogin) {
                    followAnchor();// 关注
                } else {
                    // 如果没有登录，跳转到登录界面
                    gotoLogin();
                }
                break;
            case R.id.comment_count_txt:
                setCommentTab(0);
                break;
            case R.id.gift_count_txt:
                setCommentTab(1);
                break;
            case R.id.tv_tab_live:
                setAnchorTab(0);
                break;
            case R.id.tv_tab_dynamic:
                setAnchorTab(1);
                break;
            case R.id.tv_tab_product:
                setAnchorTab(2);
                break;
            case R.id.iv_private_switch:
                // The tag holds the switch state: "1" sends the comment as private (contentType
                // "6"), and "0" sends it as a normal comment ("").
                if (ivPrivateSwitch.getTag().equals("1")) {
                    ivPrivateSwitch.setImageResource(R.drawable.icon_private_comment_off);
                    ivPrivateSwitch.setTag("0");
                    contentType = "";
                } else {
                    ivPrivateSwitch.setImageResource(R.drawable.icon_private_comment_on);
                    ivPrivateSwitch.setTag("1");
                    contentType = "6";
                }
                break;
            case R.id.input_send:
                if (Constants.isLogin && Constants.userMode != null) {
                    InputMethodUtils.hide(context);
                    publishToServer(editText.getText().toString());
                } else {
                    gotoLogin();
                }
                break;
            case R.id.iv_voice:
                if (Constants.isLogin && Constants.userMode != null) {
                    Intent intent2 = new Intent(this, ReplyActivity.class);
                    intent2.putExtra("anchorId", anchorId);
                    intent2.putExtra("showPrivateSwitch", true);
                    intent2.putExtra("replyUserId", anchorId);
                    intent2.putExtra("startType", 0);
                    intent2.putExtra("correlateId", programId);
                    intent2.putExtra("type", type);
                    intent2.putExtra("anchorpersonList", (Serializable) anchorpersonList);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.iv_pic:
                if (Constants.isLogin && Constants.userMode != null) {
                    Intent intent3 = new Intent(this, ReplyActivity.class);
                    intent3.putExtra("anchorId", anchorId);
                    intent3.putExtra("showPrivateSwitch", true);
                    intent3.putExtra("replyUserId", anchorId);
                    intent3.putExtra("startType", 1);
                    intent3.putExtra("correlateId", programId);
                    intent3.putExtra("type", type);
                    intent3.putExtra("anchorpersonList", (Serializable) anchorpersonList);
                    startActivity(intent3);
                    overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.iv_text:
                if (Constants.isLogin && Constants.userMode != null) {
                    Intent intent4 = new Intent(this, ReplyActivity.class);
                    intent4.putExtra("anchorId", anchorId);
                    intent4.putExtra("showPrivateSwitch", true);
                    intent4.putExtra("replyUserId", anchorId);
                    intent4.putExtra("startType", 2);
                    intent4.putExtra("correlateId", programId);
                    intent4.putExtra("type", type);
                    intent4.putExtra("anchorpersonList", (Serializable) anchorpersonList);
                    startActivity(intent4);
                    overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.right_img:
                clickShare();
                break;
        }
    }
    boolean                isOpened        = false;
    public void setListenerToRootView() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                // A height gap of more than 350 pixels between the root view and the content view
                // is taken as the soft keyboard being open. When it closes, the reply hint, the
                // text and the reply target are cleared.
                if (heightDiff > 350) { // 虚拟键盘弹出
                    isOpened = true;
                    viewInput.setVisibility(View.GONE);
                } else if (isOpened == true) {
                    viewInput.setVisibility(View.VISIBLE);
                    editText.setText("");
                    editText.setHint("");
                    replyCommentId = replyUserId = replyUserName = beReplyCommentId = null;
                    isOpened = false;
                }
            }
        });
    }
    private String songName;
    @Subscribe
    public void onEvent(CommentGetFirstEvent event) {
        // Reply to a top-level comment. The reply inherits the comment's content type, so private
        // threads stay private.
        contentType = event.getComment().getContentType();
        showOrHideSwitch(event.getComment().getIsPresenter(), event.getComment().getDiscussantId());
        String name = event.getComment().getDiscussantName();
        showInputLayout(name);
        replyCommentId = event.getComment().getId();
        replyUserId = event.getComment().getReplyUserId();
        replyUserName = event.getComment().getReplyUserName();
        beReplyCommentId = null;
    }

    @Subscribe
    public void onEvent(CommentGetSecondEvent event) {
        // Reply inside a thread. beReplyCommentId points at the exact reply being answered, and
        // replyCommentId points at its parent.
        String name = event.getSecondComment().getDiscussantName();
        contentType = event.getSecondComment().getContentType();
        showOrHideSwitch(event.getSecondComment().getIsPresenter(), event.getSecondComment().getDiscussantId());
        showInputLayout(name);
        replyCommentId = event.getSecondComment().getReplyCommentId();
        replyUserId = event.getSecondComment().getDiscussantId();
        replyUserName = event.getSecondComment().getDiscussantName();
        beReplyCommentId = event.getSecondComment().getId();
    }

    //显示评论输入框
    private void showInputLayout(String name) {
        if (StringUtils.isNotEmpty(name)) {
            editText.setHint(getPrivateCommentTag() + "回复  " + name + ":");
        } else {
            editText.setHint(getPrivateCommentTag() + "回复  " + "匿名用户:");
        }
        editText.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodUtils.show(this, editText);
    }

    private void showOrHideSwitch(String isPresenter, String discussantId) {
        // Private messages already have contentType "6", so the switch is hidden and its tag
        // reset.
        if (contentType != null && contentType.equals("6")) {
            // 私信不需要显示小开关
            viewLeft.setVisibility(View.GONE);
            ivPrivateSwitch.setVisibility(View.GONE);
            ivPrivateSwitch.setTag("0");
        } else if ((isPresenter.equals("1") && UserInfo.isAnchorPerson().equals("0") && anchorId.equals(discussantId))
                || (isPresenter.equals("0") && UserInfo.isAnchorPerson().equals("1") && anchorId.equals(UserInfo.getAnchorId()))) {
            // The switch appears only when a listener replies to this anchor's comment, or when
            // this anchor replies to a listener's comment. It always starts off.
            viewLeft.setVisibility(View.VISIBLE);
            ivPrivateSwitch.setVisibility(View.VISIBLE);
            ivPrivateSwitch.setImageResource(R.drawable.icon_private_comment_off);
            ivPrivateSwitch.setTag("0");
        } else {
            viewLeft.setVisibility(View.GONE);
            ivPrivateSwitch.setVisibility(View.GONE);
        }
    }

    private String replyCommentId, replyUserId, replyUserName;
    private String getPrivateCommentTag() {
        if (contentType != null && contentType.equals("6")) {
            return "私信";
        }
        return "";
    }

    public void publishToServer(String text) {
        songName = "";
        if (Constants.curSong != null) {
            songName = Constants.curSong.getName();
        }
        // Whitespace-only input is rejected before any request is made.
        if (TextUtils.isEmpty(text.trim())) {
            YToast.shortToast(this, "评论不能为空");
        } else {
            CommentApi commentApi=new CommentApi();
            commentApi.sendComment(this, "", contentType, text, programId, null,
                    replyCommentId, replyUserId, replyUserName, songName,
                    HttpClentLinkNet.providerCode, type, beReplyCommentId, "", "", "",
                    new CallBack<SendCommentBean>(this) {
                        @Override
                        public void onResultOk(SendCommentBean result) {
                            super.onResultOk(result);
                            YToast.shortToast(context, result.getDes());
                            // Posting type 0 makes this activity's CommentRefreshEvent subscriber
                            // reload the first interactive page and the balances.
                            CommentRefreshEvent event = new CommentRefreshEvent();
                            event.setType(0);
                            EventBus.getDefault().post(event);
                            editText.setText("");
                            replyCommentId = replyUserId = replyUserName = beReplyCommentId = null;
                            InputMethodUtils.hide(context);
                            UserBehaviourHttp.User_Program("8", broadcastId, TrackerPath.COMMENT_EVENT_NAME, programId, songName);
                        }
                        @Override
                        public void onNull() {
                            super.onNull();
                            DialogUtils.dismissDialog();
                        }
                    });
        }
    }

    /**
     * Shows the create-dynamic button and adjusts the list's bottom margin to match.
     */
    public void setCreateButtonStatue(){
        if (Constants.userMode != null && Constants.isLogin) {
            // Only the anchor who owns this page can create dynamics. The 50dp margin keeps room
            // for the button.
            if (Constants.userMode.getAnchorpersonId() != null && Constants.userMode.getAnchorpersonId().equals(anchorId)) {
                tvCreateDynamic.setVisibility(View.VISIBLE);
                ViewUtil.setMargins(listView, 0, 0, 0, Util.dip2px(context, 50));
            } else {
                tvCreateDynamic.setVisibility(View.GONE);
                ViewUtil.setMargins(listView, 0, 0, 0, 0);
            }
        } else {
            tvCreateDynamic.setVisibility(View.GONE);
            ViewUtil.setMargins(listView, 0, 0, 0, 0);
        }
    }
    private boolean isClickItem=false;
}
