/*
 * Shows an H5 page in a WebView with a header, a pop-up panel of comment, share, refresh and home
 * actions, and, on event pages, a sign-up button. LoadFram reads the intent extras, fetches a
 * 50x50 share thumbnail, picks which actions show from type, registers the "injs" script bridge
 * and loads url. Page scripts send a command word through InJavaScript. That word is stored in
 * retStr and handled on the main thread through handler, which leads to login, share or pausing
 * playback. After a login started from here, onResume writes the user id into url and reloads,
 * steered by the is_change and ts_type flags. Full-screen video swaps the WebView in rlLayout for
 * the page's custom view and back.
 */
package com.dravovel.xlyt.components.webinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YLog;
import com.dravovel.xlyt.Api.activity.ActivityApi;
import com.dravovel.xlyt.Api.activity.ActivityInfoBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.module.comment.WebCommentActivity;
import com.dravovel.xlyt.module.homepage.MainActivitys;
import com.dravovel.xlyt.module.mine.RedPointEvent;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.module.play.reply.MyRectangleView;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.InputMethodUtils;
import com.dravovel.xlyt.util.PlayWxShareUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 音乐信息h5新闻
 */
public class MusicHtmlActivity extends FilePickWebActivity implements
        View.OnClickListener {

    /* 图文信息 */
    private final String TYPE_IMAGEINFO = "1";
    /* 活动 */
    private final String TYPE_EVENT = "2";
    /* 其他 */
    private final String TYPE_OTHER = "4";

    /**
     * Type whose page hides both the comment and the share action; see the last branch of the type
     * check in LoadFram.
     */
    private final String TYPE_DAMAI = "5";

    public static final String TAG = "MusicHtmlActivity";

    /**
     * Items of the pop-up panel imag_bg, which the right header image toggles; comment, share and
     * refresh hide the panel again, home does not.
     */
    private RelativeLayout comment_html, share_html, refresh_html, imag_bg,
            home_html;

    /**
     * Share thumbnail filled in asynchronously from imgurl; it is null until the download succeeds
     * or after it fails, and is handed to the share call as it stands.
     */
    private Bitmap bitmap;

    /**
     * Page kind from the intent's "type" extra: "1" image-text, "2" event, "4" other, "5" as
     * above; any other value takes the same branch as "5" but keeps share visible.
     */
    private String type = TYPE_OTHER;

    private RelativeLayout rlLayout;

    private ImageView main_line;
    /**
     * Login round-trip state: when it is "1", a login request from the page moves it to "2", and
     * onResume then reloads with the user id and moves it to "3" so the reload happens once.
     */
    private String ts_type = "0";
    private String url = "";
    private String title = "";

    /** 分享内容（空格占位） */
    private String content;
    /**
     * Last command word sent by page script through the injs bridge; handleJavaScriptMessage reads
     * it on the main thread.
     */
    private String retStr = "";
    private String eventid = ""; /** 活动ID */
    private String imgurl = ""; /** 图片地址 */
    private LinearLayout load_fail_lly;
    MyRectangleView html_signup;

    private String time = "";

    /**
     * Set when a page-requested login starts while ts_type is not "1"; onResume consumes it once
     * to put the user id into url and reload.
     */
    public boolean is_change;

    private boolean isWxType;// 微信传来的标记

    private boolean clickSignUp;// 报名的标志,点完报名回来后更新红点提示

    /**
     * Never reset once set, so after one refresh tap progressChanged stops showing the wait dialog
     * for the rest of this activity's life.
     */
    private boolean clickRefresh; // 是否是刷新界面;
    // 处理webview中js回调的消息
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0x0003:
                    handleJavaScriptMessage();

                    break;
            }

        }
    };


    /**
     * Clears the header title, which LoadFram sets later by type, and routes the back and right
     * images to onClick, where the right image toggles the panel.
     */
    private void initHead() {
        initHeader("");
        backImg.setOnClickListener(this);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(this);
        rightImg.setImageResource(R.drawable.no_search_setting_icons);
    }

    @Override
    protected void LoadFram() {

        // The layout must be in place before the findViewById lookups below.
        setContentView(R.layout.musichtml);
        super.LoadFram();
        initHead();

        load_fail_lly = (LinearLayout) findViewById(R.id.load_fail_lly);
        load_fail_lly.setOnClickListener(this);
        rlLayout = (RelativeLayout) findViewById(R.id.rlLayout);
        imag_bg = (RelativeLayout) findViewById(R.id.imag_bg);
        comment_html = (RelativeLayout) findViewById(R.id.comment_html);
        comment_html.setOnClickListener(this);
        share_html = (RelativeLayout) findViewById(R.id.share_html);
        share_html.setOnClickListener(this);
        refresh_html = (RelativeLayout) findViewById(R.id.refresh_html);
        refresh_html.setOnClickListener(this);
        home_html = (RelativeLayout) findViewById(R.id.home_html);
        home_html.setOnClickListener(this);
        main_line = (ImageView) findViewById(R.id.main_line);
        html_signup = (MyRectangleView) findViewById(R.id.html_signup);
        html_signup.setVisibility(View.GONE);
        html_signup.setOnClickListener(this);
        // 默认设置为-1, 根据报名状态分别设置为0或1;
        html_signup.setTag("-1");
        // url must be present: contains is called on it right away, so a missing "htmlurl" extra
        // throws.
        url = getIntent().getStringExtra("htmlurl");
        YLog.i(this.getClass().getSimpleName() + "url = " + url);
        // 单日签到查看历史记录,在没有返回刷新历史时需要添加userId
        if (url.contains("type=10")) {
            if (Constants.isLogin && Constants.userMode != null)
                url = url.replace("mobileId=-1", "mobileId=" + Constants.userMode.getId());
        }
        title = getIntent().getStringExtra("htmltitle");
        isWxType = getIntent().getBooleanExtra("isWxType", false);

        if (getIntent().hasExtra("ts_type")) {
            ts_type = getIntent().getStringExtra("ts_type");
        }
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        if (getIntent().hasExtra("eventid")) {
            eventid = getIntent().getStringExtra("eventid");
        }
        if (getIntent().hasExtra("time")) {
            time = getIntent().getStringExtra("time");
        }
        // An empty content is replaced by one space before it reaches the share call.
        content = getIntent().getStringExtra("content");
        if (StringUtils.isEmpty(content)) {
            content = " ";
        }

        if (getIntent().hasExtra("imgurl")) {
            imgurl = getIntent().getStringExtra("imgurl");
            // 异步下载微信分享用缩略图的;
            YPic.with(this).into(new ImageView(this)).resize(50, 50)
                    .listener(new YPic.listener() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            MusicHtmlActivity.this.bitmap = bitmap;
                        }

                        @Override
                        public void onError() {
                            MusicHtmlActivity.this.bitmap = null;
                        }
                    }).load(imgurl);
        }

        // Type "1" also reports a news view through UserBehaviourHttp and uses a fixed title; type
        // "2" falls back to a fixed title only when none was passed.
        if (TYPE_IMAGEINFO.equals(type) || TYPE_EVENT.equals(type)) {
            // 图文或者活动
            comment_html.setVisibility(View.VISIBLE);
            main_line.setVisibility(View.VISIBLE);
            if (TYPE_IMAGEINFO.equals(type)) {
                UserBehaviourHttp.User_News("2", eventid, title);
                titleTxt.setText("图文详情");
            } else {
                titleTxt.setText(TextUtils.isEmpty(title) ? "活动详情" : title);
            }
        } else if (TYPE_OTHER.equals(type)) {
            comment_html.setVisibility(View.VISIBLE);
            main_line.setVisibility(View.VISIBLE);
            titleTxt.setText(title);
        } else {// 借助这个type,打开大麦网的信息时
            // 不显示评论分享设置项
            comment_html.setVisibility(View.GONE);
            main_line.setVisibility(View.GONE);
            titleTxt.setText(title);
            if (type.equals(TYPE_DAMAI))
                share_html.setVisibility(View.GONE);// 没有分享
        }

        // 有些页面不需要评论,通过参数设置
        if (getIntent().getBooleanExtra("hideComment", false))
            comment_html.setVisibility(View.GONE);

        // 设置js 接口回调,两个参数, 第一个是回调对象, 第二个是页面中调用时使用的名字
        webView.addJavascriptInterface(new InJavaScript(), "injs");

        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        // 设置webviewclient辅助webview处理各种通知,请求事件的接口类
        webView.setWebViewClient(new MyWebViewClient());

        // 加载H5页面
        webView.loadUrl(url);

        // Returning false leaves the touch to the WebView for scrolling and clicks; any touch on
        // the page also closes the panel.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP: {
                        imag_bg.setVisibility(View.GONE);
                        // This listener replaces the one above, so it also takes over its focus request.
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }

                    }
                    break;
                }
                return false;
            }
        });

    }

    @Override
    int getWebViewId() {
        return R.id.html;
    }

    @Override
    protected void onResume() {

        // The user id goes into url in the first way that matches: the marker string is replaced,
        // or for a "type=10" url mobileId=-1 is rewritten, or else "/id" is appended. Example:
        // "...?mobileId=-1&type=10" with id 42 becomes "...?mobileId=42&type=10".
        if (is_change) {
            if (Constants.isLogin && Constants.userMode != null) {
                if (url.contains("linker2583781229caodan001")) {
                    // 替换占位的用户标记
                    url = url.replace("linker2583781229caodan001", Constants.userMode.getId());
                } else if (url.contains("type=10")) {
                    // 单日签到,url用此格式,后台不替换,前台替换mobileId;
                    url = url.replace("mobileId=-1", "mobileId=" + Constants.userMode.getId());
                } else
                    url = url + "/" + Constants.userMode.getId();
                webView.loadUrl(url);
                // 清除历史记录便于在刷新页面时跳转到首页，不然会回退到登录页面
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                    }
                }, 1000);

            }

            is_change = false;
        }


        // Event pages refresh the sign-up button on every resume, which also picks up the result
        // after returning from SignupActivity.
        if (TYPE_EVENT.equals(type))
            getSignUpStatus();
        // On this path url is reloaded unchanged when the marker is absent, with no id appended;
        // setting "3" first keeps it from repeating on later resumes.
        if (Constants.isLogin && Constants.userMode != null && ts_type.equals("2")) {
            ts_type = "3";
            boolean isOk = StringUtils.isHave(url, "linker2583781229caodan001");
            if (isOk) {
                url = url.replace("linker2583781229caodan001", Constants.userMode.getId());
            }
            webView.loadUrl(url);
            // 清除历史记录便于在刷新页面时跳转到首页，不然会回退到登录页面
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.clearHistory();
                }
            }, 1000);
        }
        super.onResume();
    }

    /***
     * 需要判断报名状态,是否报名过未报名过;还是还不能报名;结束了不能报名等;
     */
    private void getSignUpStatus() {
        // Tag values drive onClick: "0" lets the button open sign-up, "1" makes it do nothing, and
        // "-1", kept when no branch matches, leaves the button hidden.
        new ActivityApi().getSignUpStatus(this, eventid, UserInfo.getUser()
                .getId(), new CallBack<ActivityInfoBean>(this) {
            @Override
            public void onResultOk(ActivityInfoBean result) {
                super.onResultOk(result);
                // Checked first, so a signed-up user sees "已报名" whatever ifCanSignUp says; a value
                // outside the handled ones keeps the previous text and tag.
                if (result.getIfUserSignUp().equals("1")) {
                    // 注意:已报名的 tag = 1;可以报名的 tag = 0;结束或未开始,不能报名的, tag = 1;
                    html_signup.settextStr("已报名");
                    html_signup.setTag("1");
                    html_signup.setRectangleColor(getResources().getColor(
                            R.color.font_gray));
                    // clickSignUp is set only by tapping sign-up, so the red-point count rises
                    // once after a real sign-up, not on every resume.
                    if (clickSignUp) {
                        RedPointEvent.getInstance().setEventNum(RedPointEvent.getInstance().getEventNum() + 1);
                        EventBus.getDefault().post(RedPointEvent.getInstance());
                        clickSignUp = false;
                    }
                } else if (result.getIfCanSignUp().equals("1")) {
                    html_signup.settextStr("我要报名");
                    html_signup.setRectangleColor(getResources().getColor(
                            R.color.colorPrimary));
                    html_signup.setTag("0");
                } else if (result.getIfCanSignUp()
                        .equals("0")) {
                    html_signup.settextStr("活动已结束");
                    html_signup.setRectangleColor(getResources().getColor(
                            R.color.font_gray));
                    html_signup.setTag("1");
                } else if (result.getIfCanSignUp().equals("2")) {
                    html_signup.settextStr("活动未开始");
                    html_signup.setRectangleColor(getResources().getColor(
                            R.color.font_gray));
                    html_signup.setTag("1");
                }
                if (html_signup.getTag().equals("1")
                        || html_signup.getTag().equals("0")) {
                    html_signup.setVisibility(View.VISIBLE);
                } else {
                    html_signup.setVisibility(View.GONE);
                }
                html_signup.invalidate();
            }
        });
    }

    /**
     * Commands: "login" opens LoginActivity and arms the reload-on-return flag, "share" builds the
     * same link as the share button, and "stop" pauses the player when the service reports state
     * 1. Any other word only hides the keyboard.
     */
    private void handleJavaScriptMessage() {
        // 关闭窗口的时候,键盘打开着,先隐藏一下;
        InputMethodUtils.hide(this);
        if ("login".equals(retStr)) {// 登录
            Intent leaveLoginIntent = new Intent(this,
                    LoginActivity.class);
            // 登录返回后需刷新一下当前页面
            if (ts_type.equals("1")) {
                // 去登录界面
                ts_type = "2";
            } else {
                is_change = true;
            }
            startActivity(leaveLoginIntent);

        } else if ("share".equals(retStr)) {// 分享
            // Example of a non-"type=10" event link: eventid 88 gives UMENG_SHARE_IP +
            // "/signUp?activityId=88&providerCode=19010". The "2" test below compares with the
            // same literal as TYPE_EVENT.
            String curUrl;
            if (TYPE_EVENT.equals(type)) {
                // The signed-in id is swapped back so the shared link does not carry this user's
                // id; with id 42, mobileId=42 becomes mobileId=-1.
                if (url.contains("type=10")) {
                    // 单日签到,url用此格式,分享需要替换成-1;
                    if (Constants.isLogin && Constants.userMode != null)
                        curUrl = url.replace("mobileId=" + Constants.userMode.getId(), "mobileId=-1");
                    else
                        curUrl = url;
                } else
                    curUrl = HttpClentLinkNet.UMENG_SHARE_IP + "/signUp?activityId=" + eventid + "&providerCode=19010";
            } else
                curUrl = getShareURL();
            int shareType = 5;
            if (type.equals("2"))// 报名活动使用单独的分享类型
                shareType = 6;
            PlayWxShareUtil.getInstance(this).wxWebShare(
                    curUrl,
                    imgurl,
                    title,
                    content,
                    bitmap,
                    getIntent().getIntExtra("CHANNEL", 0),
                    eventid, shareType);

        } else if ("stop".equals(retStr)) {
            // instance is null when the player service is not running, and then nothing is paused.
            if (null != XlPlayerService.instance) {
                int playstate = XlPlayerService.instance.getState();
                if (playstate == 1) {// 正在播放
                    MyPlayer myPlayer = MyPlayer.getInstance(this);
                    myPlayer.mPause();
                }
            }
        }
    }

    // 需要实现的JsInterface接口,实现回调方法
    final class InJavaScript {
        @JavascriptInterface
        public void runOnAndroidJavaScript(final String str) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    retStr = str;
                    // 发空消息到主线程中去更新UI
                    Message msg = new Message();
                    msg.what = 0x0003;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * Returning false keeps every link inside this WebView.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {

            // Cancelling stops the load of any page whose certificate check fails.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    /** 捕捉返回事件按钮 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and closes only when none is left; the key is
        // consumed either way, and other keys return false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_fail_lly:
                // 重新加载
                load_fail_lly.setVisibility(View.GONE);
                webView.loadUrl(url);
                break;
            case R.id.back_img:
                // 关闭窗口的时候,键盘打开着,先隐藏一下;
                InputMethodUtils.hide(this);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

                break;
            case R.id.right_img:
                if (imag_bg.getVisibility() == View.GONE) {
                    imag_bg.setVisibility(View.VISIBLE);
                } else {
                    imag_bg.setVisibility(View.GONE);
                }
                break;
            case R.id.comment_html:
                imag_bg.setVisibility(View.GONE);
                // WebCommentActivity gets eventid as correlateId and the title as songNameStr;
                // CHANNEL is forwarded from this intent with 0 as the default.
                Intent toComment = new Intent(this,
                        WebCommentActivity.class);

                toComment.putExtra("correlateId", eventid);
                toComment.putExtra("type", type);
                toComment.putExtra("picUrl", imgurl);
                toComment.putExtra("songNameStr", title);
                toComment.putExtra("time", time);
                toComment.putExtra(
                        "CHANNEL",
                        getIntent()
                                .getIntExtra(
                                        "CHANNEL",
                                        0));
                startActivity(toComment);

                break;
            case R.id.share_html:

                imag_bg.setVisibility(View.GONE);
                // shareType is 6 for events and 5 otherwise, the same rule as the page's share
                // command.
                int shareType = 5;
                String curUrl;
                if (TYPE_EVENT.equals(type)) {
                    shareType = 6;
                    if (url.contains("type=10")) {
                        // 单日签到,url用此格式,分享需要替换成-1;
                        if (Constants.isLogin && Constants.userMode != null)
                            curUrl = url.replace("mobileId=" + Constants.userMode.getId(), "mobileId=-1");
                        else
                            curUrl = url;
                    } else
                        curUrl = HttpClentLinkNet.UMENG_SHARE_IP + "/signUp?activityId=" + eventid + "&providerCode=19010";
                } else
                    curUrl = getShareURL();
                PlayWxShareUtil.getInstance(this).wxWebShare(
                        curUrl,
                        imgurl,
                        title,
                        content,
                        bitmap,
                        getIntent().getIntExtra(
                                "CHANNEL",
                                0),
                        eventid, shareType);
                break;
            case R.id.refresh_html:
                // From here on progressChanged no longer opens the wait dialog.
                clickRefresh = true;// 标志一下刷新界面
                imag_bg.setVisibility(View.GONE);
                webView.loadUrl(url);
                break;
            case R.id.home_html:
                Intent intent = new Intent(this, MainActivitys.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes everything above an existing MainActivitys, this
                // activity included; if none is below, a new one opens on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.html_signup:
                // Only tag "0" (sign-up open) acts. Logged-out users go to LoginActivity without
                // setting clickSignUp, so the next resume only refreshes the button.
                if (html_signup.getTag().equals("0")) {
                    if (Constants.isLogin && Constants.userMode != null) {
                        Intent interent = new Intent(this, SignupActivity.class);
                        interent.putExtra("eventid", eventid);
                        startActivity(interent);
                        clickSignUp = true;
                    } else {
                        Intent leaveLoginIntent = new Intent(this,
                                LoginActivity.class);
                        startActivity(leaveLoginIntent);
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * Starts from the intent's url, not the field, so ids added by onResume are absent. When
     * isWxType is set, each Constants.WX_JUZHEN_USERID becomes -1 and the username parameter is
     * removed.
     */
    public String getShareURL() {
        // The page's own address, before login put the user's id in it, so the link carries -1.
        String urls = getIntent().getStringExtra("htmlurl").replace("linker2583781229caodan001", "-1");
        if (Constants.isLogin && Constants.userMode != null) {
        }

        if (isWxType) {
            if (!TextUtils.isEmpty(Constants.WX_JUZHEN_USERID)) {
                urls = urls.replace(Constants.WX_JUZHEN_USERID, "-1");

            }
            // Logged in, the parameter with the current nickname is removed, e.g. "&username=Tom"
            // for nickname Tom; otherwise the fixed anonymous-name parameter is removed.
            if (Constants.userMode != null && Constants.isLogin)
                urls = urls.replace("&username="
                        + Constants.userMode.getNickName(), "");
            else
                urls = urls.replace("&username=匿名用户", "");
        }
        YLog.i("===微信分享urls ===" + urls);
        return urls;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.reload();
            webView.onPause();
        }
        type = "0";// 退出时清空类型
        // After destroy, webView must not be used again.
        if (null != webView) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void progressChanged(WebView view, int newProgress) {
        super.progressChanged(view, newProgress);
        // Progress 70 or more dismisses the wait dialog, 30 or less shows it unless refresh was
        // tapped, and 31 to 69 leaves it as is; e.g. 20 shows it, 50 keeps it, 80 hides it.
        if (newProgress >= 70) {
            DialogUtils.dismissDialog();
        } else if (newProgress <= 30 && !clickRefresh) {// 未点击刷新且进度不大于30时显示加载框;
            if (!DialogUtils.isShowWaitDialog()) {
                DialogUtils.showWaitDialog(this, "加载中...", -1);
            }

        }
    }

    /**
     * Non-null while a full-screen view from the page takes webView's place in rlLayout.
     */
    private View mCustomView;

    private WebChromeClient.CustomViewCallback mCallBack;

    /**
     * A second request while one is shown is answered at once with onCustomViewHidden and ignored.
     * Otherwise the header is hidden, webView is swapped for the black-backed view, and the window
     * goes full screen in landscape.
     */
    @Override
    protected void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.showCustomView(view, callback);
        // if view is already showing ,then hide
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        headerLayout.setVisibility(View.GONE);
        rlLayout.removeView(webView);

        view.setBackgroundColor(Color.BLACK);

        rlLayout.addView(view);

        mCustomView = view;
        mCallBack = callback;
        // set full screen, hide status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // change screen orientation to landscape ,so that you could view
        // video full screen
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void hideCustomView() {
        // Does nothing when no custom view is shown; otherwise it undoes showCustomView, tells the
        // page through the saved callback, and always ends in portrait.
        super.hideCustomView();

        if (mCustomView == null)
            return;

        headerLayout.setVisibility(View.VISIBLE);
        // remove the view
        rlLayout.removeView(mCustomView);
        mCustomView = null;

        rlLayout.addView(webView);

        // set customview callback invoke
        mCallBack.onCustomViewHidden();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
