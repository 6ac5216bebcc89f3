/*
 * Runs the launch screen. If the app already has a task, it only routes a push target and
 * finishes. Otherwise it reads package info, detects a first launch and fires config requests that
 * fill static Constants. It also starts a background auto-login loop and loads init data that may
 * show an image ad or an SDK splash ad. Navigation to the guide or main screen goes through skip,
 * reached from handler message 102, the skip button, the countdown runnable or an ad click, and
 * bFinish keeps it to one run.
 */
package com.dravovel.xlyt.module.homepage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gridsum.tracker.GridsumWebDissector;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YImageView;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.SPUtils;
import com.solvitor.sdk.util.StringUtils;
import com.kyview.InitConfiguration;
import com.kyview.interfaces.AdViewSpreadListener;
import com.kyview.manager.AdViewSpreadManager;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.User.activity.MyActivityApi;
import com.dravovel.xlyt.Api.User.activity.MyActivityListBean;
import com.dravovel.xlyt.Api.User.bean.LabelBean;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.Api.User.message.MyMessageApi;
import com.dravovel.xlyt.Api.User.message.NewMsgBean;
import com.dravovel.xlyt.Api.favourite.FavouriteAlbumListBean;
import com.dravovel.xlyt.Api.favourite.FavouriteApi;
import com.dravovel.xlyt.Api.init.InitApi;
import com.dravovel.xlyt.Api.init.InitBean;
import com.dravovel.xlyt.Api.init.ScoreNameBean;
import com.dravovel.xlyt.Api.init.SystemMenuBean;
import com.dravovel.xlyt.Api.init.SystemSwitchBean;
import com.dravovel.xlyt.Api.song.SongApi;
import com.dravovel.xlyt.Api.song.SongInfoBean;
import com.dravovel.xlyt.Api.video.VideoApi;
import com.dravovel.xlyt.Api.video.bean.VideoListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.download.DownloadService;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;
import com.dravovel.xlyt.components.webinfo.YouzanActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.AutoLoginEvent;
import com.dravovel.xlyt.module.anchor.info.AnchorInfoDetailActivity;
import com.dravovel.xlyt.module.mine.RedPointEvent;
import com.dravovel.xlyt.module.mine.setting.AppSetActivity;
import com.dravovel.xlyt.module.play.PlaySongActivity;
import com.dravovel.xlyt.module.play.PlayerUtil;
import com.dravovel.xlyt.module.single.AlbumActivity;
import com.dravovel.xlyt.module.video.VideoPlayActivity;
import com.dravovel.xlyt.util.NetWorkUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.TimerUtils;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StartActivity extends Activity implements View.OnClickListener {
    private ImageView frame;
    private PackageInfo info;
    private String version;
    private int versionCode;
    /**
     * Back-press window in milliseconds: a second back press less than 100 ms after the
     * toast-showing press kills the process.
     */
    private long waitTime = 100;
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long touchTime = 0;
    /**
     * Set in initData when no "isshow" key exists for the current version code. It makes skip open
     * the guide screen, makes loadFram skip initApp, and allows the label list fetch.
     */
    private boolean firstLoad = false;
    /**
     * Set once skip has run from any trigger, so the delayed message, skip button and countdown
     * cannot navigate a second time.
     */
    boolean bFinish = false;
    /**
     * Set in onPause. While true, the countdown runnable stops rescheduling itself, and the next
     * onResume navigates at once through message 102.
     */
    boolean bReadAdv = false;
    /**
     * Static flag set by a failed login response. It ends the auto-login retry loop and stays set
     * for the life of the process.
     */
    public static boolean loginError = false;
    /**
     * Push or deep-link selector from the "type" extra: "1" reads webUrl and tittle, "2"
     * channelId, "3" albumId, "4" songId, "5" or "6" videoId, "7" anchorId.
     */
    private String type;
    private String webUrl = "";
    private String tittle = "";
    private String albumId = "";
    private String songId = "";
    private String videoId = "";
    private String anchorId = "";
    RelativeLayout advertisement_layout;

    private YImageView advImg;
    private InitBean initBean;
    private TextView delet;

    /**
     * Stays -1, the getIntExtra default, when the intent carries no channel id. It is forwarded
     * as-is to the main screen.
     */
    int channelId = -1;
    /**
     * Seconds shown on the skip button. The runnable counts down from 3 once per second and
     * navigates when it reaches 0.
     */
    private int countDowndTimes = 3;
    /**
     * Message 102 is the only one handled. It calls skip once under the bFinish guard, and is sent
     * 3000 ms after jumpToMain as a fallback and immediately from onResume after a pause.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    if (!bFinish) {
                        skip();
                        bFinish = true;
                    }
                    break;

                default:
                    break;
            }

            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not being the task root means the app is already running, for example when opened from a
        // notification. Only the push target is opened, and the splash and startup work are not
        // repeated.
        if (!isTaskRoot()) {
            handlePush(getIntent());
            finish();
        } else {
            handleIntent();
            GridsumWebDissector.getInstance().enableActivityTracking(getApplication());
            loadFram();
        }
    }

    /**
     * initView must run before initData, and initData must set firstLoad before the branch. On a
     * first launch initApp is never called, so initBean stays null and jumpToMain only schedules
     * the 3 s move to the guide. The config and login requests are asynchronous and do not block
     * navigation.
     */
    private void loadFram() {
        initView();
        initData();
        initSystemSwitch();
        getSystemMenu();
        getScoreName();
        autoLogin();//自动登录
        if (firstLoad) {
            jumpToMain();
        } else {
            initApp();
        }
        UploadUserAction.IphoneOnline();
        initService();
    }

    private void initView() {
        // The window feature must be requested before setContentView, otherwise Android throws
        // when content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        frame = new ImageView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);
        frame.setLayoutParams(lp);
        frame.setImageResource(R.drawable.start);
        frame.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(R.layout.advertisement_activity);
        advImg = (YImageView) findViewById(R.id.advertisement_img);
        advImg.setOnClickListener(this);
        advertisement_layout = (RelativeLayout) findViewById(R.id.advertisement_layout);
        delet = (TextView) findViewById(R.id.delet);
        // Skip button, made visible only once an ad is shown. The bFinish guard stops a tap from
        // navigating again after the timer or countdown has already done so.
        delet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!bFinish) {
                    skip();
                    bFinish = true;

                }
            }
        });
    }

    private void initData() {
        try {
            info = this.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The key embeds the version code, so version code 42 checks "isshow42". Each new version
        // code therefore counts as a first launch once and shows the guide again.
        if (StringUtils.isEmpty(SharePreferenceDataUtil.getSharedStringData(this, "isshow"
                + info.versionCode))) {
            firstLoad = true;
            SharePreferenceDataUtil.setSharedStringData(this, "isshow" + info.versionCode, "yes");
        }
        AppSetActivity.type = CntCenteApp.GetStrings("TIMER_TYPE_SET", "1");
        // Current time in milliseconds, so the local user id differs on every launch.
        Constants.LocalUserId = String.valueOf(System.currentTimeMillis());
        // An empty stored "version" means nothing was ever saved, so the firstset and push
        // defaults are written once. Later upgrades keep the old stored version string. trim()
        // needs a non-null return here.
        if (StringUtils
                .isEmpty(SharePreferenceDataUtil.getSharedStringData(this, "version").trim())) {
            SharePreferenceDataUtil.setSharedBooleanData(this, "firstset", true);
            try {
                version = info.versionName;
                versionCode = info.versionCode;
                SharePreferenceDataUtil.setSharedStringData(this, "version", version);
                SharePreferenceDataUtil.setSharedIntData(this, "versioncode", versionCode);
                SharePreferenceDataUtil.setSharedBooleanData(this, "push", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            version = info.versionName;
            versionCode = info.versionCode;
        }
        SharePreferenceDataUtil.setSharedBooleanData(this, "versionFlag", true);

        Constants.is_ok = true;
        Constants.is_can = true;
        // Stores null under "radiolist" on every launch, so a radio list cached by an earlier
        // session is not reused.
        SPUtils.getInstance(this).putObj("radiolist", null);
    }

    /**
     * 初始化请求
     */
    private void initApp() {
        // Both a result and an empty response lead to jumpToMain. On success initBean is assigned
        // first, so jumpToMain can read the ad settings from it.
        new InitApi().init(this, new CallBack<InitBean>(this) {
            @Override
            public void onResultOk(InitBean result) {
                super.onResultOk(result);
                initBean = result;
                jumpToMain();
            }

            @Override
            public void onNull() {
                super.onNull();
                jumpToMain();
            }
        });
    }

    /**
     * 获得系统按钮开关
     */
    private void initSystemSwitch() {
        // An empty response turns all three switches on. A normal response only turns on switches
        // whose value is "1"; any other value leaves the Constants flag as it already was.
        new InitApi().getSystemSwitch(this, new CallBack<SystemSwitchBean>(this) {

            @Override
            public void onNull() {
                super.onNull();
                Constants.switchAdViewOpen = true;
                Constants.switchGiftOpen = true;
                Constants.switchTagOpen = true;
            }

            @Override
            public void onResultOk(SystemSwitchBean result) {
                super.onResultOk(result);
                List<SystemSwitchBean.ConBean> switchList = result.getCon();
                for (SystemSwitchBean.ConBean conBean : switchList) {
                    String key = conBean.getKey();
                    String vaule = conBean.getValue();
                    if (key.equals("KEY_GIFTBOX")) {
                        if (vaule.equals("1")) {
                            Constants.switchGiftOpen = true;
                        }
                    }
                    if (key.equals("KEY_ADVIEW")) {
                        if (vaule.equals("1")) {
                            Constants.switchAdViewOpen = true;
                        }
                    }
                    if (key.equals("USER_LABEL")) {
                        if (vaule.equals("1")) {
                            Constants.switchTagOpen = true;
                        }
                    }
                }
                // Labels are fetched only on a first launch with the tag switch on. The check runs
                // inside the callback, after initData has already set firstLoad.
                if (firstLoad) {
                    if (Constants.switchTagOpen) {//标签开关打开
                        getTagList();
                    }
                }
            }
        });
    }

    /**
     * 获得积分名称
     */
    private void getScoreName() {
        new InitApi().getScoreName(this, new CallBack<ScoreNameBean>(this) {

            @Override
            public void onResultOk(ScoreNameBean result) {
                super.onResultOk(result);
                // The previous scoreName is kept when the response has no object or an empty
                // alias.
                if (result.getObject() != null && !TextUtils.isEmpty(result.getObject().getIntegralAlias())) {
                    Constants.scoreName = result.getObject().getIntegralAlias();
                }
            }
        });
    }

    /**
     * 获得底部菜单
     */
    private void getSystemMenu() {
        new InitApi().getSystemMenu(this, new CallBack<SystemMenuBean>(this) {

            @Override
            public void onResultOk(SystemMenuBean result) {
                super.onResultOk(result);
                // The menu is cached only when it has at least four entries. A shorter menu leaves
                // whatever was cached before.
                if (result.getCon().size() >= 4)
                    SPUtils.getInstance(CntCenteApp.getInstance()).putObj("SystemMenu", result);
            }
        });
    }

    /**
     * Always schedules the 3 s fallback navigation first. Ad view "1" loads the picture into
     * advImg at screen size; on success it shows the skip button, cancels the fallback and starts
     * the countdown. "2" hands off to the splash SDK. A null initBean, "0" or any other value, or
     * a failed image load, leaves only the 3 s fallback.
     */
    private void jumpToMain() {
        mHandler.sendEmptyMessageDelayed(102, 3000);
        if (initBean != null && initBean.getAdView() != null && !initBean.getAdView().equals("0")) {
            if (initBean.getAdView().equals("1")) {
                YPic.with(this).into(advImg).resize(YPic.screenWidth, YPic.screenHeight)
                        .listener(new YPic.listener() {

                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                delet.setVisibility(View.VISIBLE);
                                if (mHandler.hasMessages(102)) {
                                    mHandler.removeMessages(102);
                                }
                                mHandler.post(runnable);
                            }

                            @Override
                            public void onError() {

                            }
                        }).load(initBean.getPicAddress());
            } else if (initBean.getAdView().equals("2")) {
                initAdView();
            }
        }
    }

    /**
     * Only stores the extras for skip to forward to the main screen; nothing is opened here. Keys
     * that do not match the type keep their empty defaults.
     */
    private void handleIntent() {
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type))
            return;
        if (type.equals("1")) {
            webUrl = getIntent().getStringExtra("webUrl");
            tittle = getIntent().getStringExtra("tittle");
        } else if (type.equals("2")) {
            channelId = getIntent().getIntExtra("channelId", -1);
        } else if (type.equals("3")) {
            albumId = getIntent().getStringExtra("albumId");
        } else if (type.equals("4")) {
            songId = getIntent().getStringExtra("songId");
        } else if (type.equals("5") || type.equals("6")) {
            videoId = getIntent().getStringExtra("videoId");
        } else if (type.equals("7")) {
            anchorId = getIntent().getStringExtra("anchorId");
        }
    }

    /**
     * Opens the target directly, because onCreate finishes this activity right after the call.
     * Types "4", "5" and "6" first fetch details over the network and start their screens from the
     * callbacks. An empty type does nothing.
     */
    private void handlePush(Intent intent) {
        type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type))
            return;
        if (type.equals("1")) {
            webUrl = intent.getStringExtra("webUrl");
            tittle = intent.getStringExtra("tittle");
            Intent mIntent = new Intent(this, MusicHtmlActivity.class);
            mIntent.putExtra("htmlurl", webUrl);
            mIntent.putExtra("htmltitle", tittle);
            startActivity(mIntent);
        } else if (type.equals("2")) {
            channelId = intent.getIntExtra("channelId", -1);
            // A missing channel id is passed as the string "-1".
            PlayerUtil.fastZhiboPlay(this, String.valueOf(channelId), "", "", "", "", true);
        } else if (type.equals("3")) {
            albumId = intent.getStringExtra("albumId");
            Intent mIntent = new Intent(this, AlbumActivity.class);
            mIntent.putExtra("zjId", albumId);
            mIntent.putExtra("providerCode", "19010");
            startActivity(mIntent);
        } else if (type.equals("4")) {
            songId = intent.getStringExtra("songId");
            getSongInfo();
        } else if (type.equals("5") || type.equals("6")) {
            videoId = intent.getStringExtra("videoId");
            getVideoInfo();
        } else if (type.equals("7")) {
            String anchorId = intent.getStringExtra("anchorId");
            Intent mIntent = new Intent(this, AnchorInfoDetailActivity.class);
            mIntent.putExtra("anchorId", anchorId);
            startActivity(mIntent);
        }
    }

    /**
     * Starts the player and download services on every normal launch, after the startup requests
     * have been issued.
     */
    private void initService() {
        Intent playService = new Intent(this, XlPlayerService.class);
        startService(playService);
        Intent downloadService = new Intent(this, DownloadService.class);
        startService(downloadService);
    }

    /**
     * 初始化广告
     */
    private void initAdView() {
        // Initialises the splash SDK with the single configured key, sets its logo and background,
        // and requests an ad into advertisement_layout. Only onAdDisplay acts: it cancels the 3 s
        // fallback and starts the countdown, in the same way as an image ad loading.
        String[] keyset = {Constants.adview_key};
        // initialize
        InitConfiguration initConfig = new InitConfiguration.Builder(this).build();
        AdViewSpreadManager.getInstance(this).init(initConfig, keyset);
        AdViewSpreadManager.getInstance(this).setSpreadLogo(
                new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),
                        R.drawable.spread_logo)));
        AdViewSpreadManager.getInstance(this).setSpreadBackgroudColor(0xffeeeeee);
        // start request
        AdViewSpreadManager.getInstance(this).request(this, Constants.adview_key,
                advertisement_layout, new AdViewSpreadListener() {

                    @Override
                    public void onAdSpreadNotifyCallback(String key, ViewGroup view, int ruleTime,
                                                         int delayTime) {

                    }

                    @Override
                    public void onAdRecieved(String key) {

                    }

                    @Override
                    public void onAdFailed(String key) {
                    }

                    @Override
                    public void onAdDisplay(String key) {
                        if (mHandler.hasMessages(102)) {
                            mHandler.removeMessages(102);
                        }
                        delet.setVisibility(View.VISIBLE);
                        mHandler.post(runnable);
                    }

                    @Override
                    public void onAdClose(String key) {

                    }

                });
    }

    /**
     * With countDowndTimes at 3, successive runs show 3, 2 and 1 one second apart, and the fourth
     * run, at 0, calls skip. That is about 3 s after the ad appears. The runnable stops
     * rescheduling once bReadAdv is set by a pause.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (!bReadAdv) {
                if (countDowndTimes == 0) {
                    if (!bFinish) {
                        skip();
                        bFinish = true;

                    }
                } else {
                    delet.setText("跳过 " + countDowndTimes);
                    countDowndTimes--;
                    mHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed, so back never finishes this screen normally. It either
        // shows the toast or kills the whole process when pressed again within waitTime.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - touchTime) >= waitTime) {
                Toast.makeText(this, "再按一次 退出程序", Toast.LENGTH_SHORT).show();
                touchTime = currentTime;
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // On the first resume bReadAdv is still false. After a pause, for example while an ad
        // click's screen was shown, returning navigates immediately instead of waiting for the
        // countdown.
        if (bReadAdv) {
            mHandler.sendEmptyMessage(102);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bReadAdv = true;
    }

    /**
     * Convenience overload that starts an activity by class, with no extras.
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Runs only when a phone and password pair or an openId is stored, and the phone pair wins
     * when both exist. The thread retries every 3.5 s while not logged in, no error has been
     * flagged and the network is up. Each try is asynchronous, so more than one request can be
     * issued before a reply arrives. The stored strings must be non-null because isEmpty is called
     * on them.
     */
    private void autoLogin() {
        final String phone = SharePreferenceDataUtil.getSharedStringData(this, "loginphone");
        final String password = SharePreferenceDataUtil
                .getSharedStringData(this, "loginpassword");
        final String openId = SharePreferenceDataUtil.getSharedStringData(this, "openId");
        final int type = SharePreferenceDataUtil.getSharedIntData(this, "openIdtype");
        if ((!phone.isEmpty() && !password.isEmpty()) || !openId.isEmpty()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Polls static Constants written by the login callbacks on another thread.
                        // The loop exits once isLogin is true and userMode is set.
                        while (!Constants.isLogin || Constants.userMode == null) {
                            if (!loginError) {
                                if (NetWorkUtil.hasNet(CntCenteApp.getInstance())) {
                                    if (!phone.isEmpty() && !password.isEmpty()) {
                                        phone_login(phone, password);
                                    } else if (!openId.isEmpty()) {
                                        otherLogin(openId, type);
                                    }
                                }
                            } else {
                                return;
                            }
                            Thread.sleep(3500);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }).start();

        }
    }

    /**
     * Uses the first UserMode in the response and marks the user logged in. AutoLoginEvent type 1
     * is posted even when the list is empty. The red-point requests run only when a user is set.
     * An error response sets loginError, which stops the retry loop.
     */
    private void otherLogin(String accountNumber, int type) {
        new UserApi().otherLogin(this, accountNumber, "", "", type, new CallBack<LoginBean>(this, true) {

            @Override
            public void onResultOk(LoginBean result) {
                super.onResultOk(result);
                List<UserMode> list = result.getCon();
                if (list != null && list.size() > 0) {
                    Constants.userMode = list.get(0);
                    Constants.isLogin = true;
                    // The tack model is copied into modelType only when modelType already holds a
                    // value.
                    if (Constants.modelType != null) {
                        Constants.modelType = Constants.userMode.getTackModel();
                    }
                }
                AutoLoginEvent event = new AutoLoginEvent();
                event.setType(1);
                EventBus.getDefault().post(event);
                if (Constants.userMode != null) {
                    postEvent();
                }
            }

            @Override
            public void onResultError(LoginBean result) {
                super.onResultError(result);
                loginError = true;
            }

        });
    }

    /**
     * Same flow as otherLogin, but with the stored phone and password. An empty response does
     * nothing beyond the base callback, so the loop tries again after 3.5 s.
     */
    private void phone_login(String phone, String password) {
        new UserApi().login(this, phone, password, new CallBack<LoginBean>(this, true) {
            @Override
            public void onNull() {
                super.onNull();
            }

            @Override
            public void onResultOk(LoginBean result) {
                super.onResultOk(result);
                List<UserMode> list = result.getCon();
                if (list != null && list.size() > 0) {
                    Constants.userMode = list.get(0);
                    Constants.isLogin = true;
                    if (Constants.modelType != null) {
                        Constants.modelType = Constants.userMode.getTackModel();
                    }
                }
                AutoLoginEvent event = new AutoLoginEvent();
                event.setType(1);
                EventBus.getDefault().post(event);
                if (Constants.userMode != null) {
                    postEvent();
                }
            }

            @Override
            public void onResultError(LoginBean result) {
                super.onResultError(result);
                loginError = true;
            }
        });
    }

    /**
     * On a first launch the guide opens with no extras. Otherwise the main screen receives the
     * version and every deep-link extra saved by handleIntent, with "" or -1 where none was given
     * and a type that may be null. Both branches finish this activity.
     */
    public void skip() {
        if (firstLoad) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivitys.class);
            intent.putExtra("version", version);
            intent.putExtra("webUrl", webUrl);
            intent.putExtra("tittle", tittle);
            intent.putExtra("channelId", channelId);
            intent.putExtra("type", type);
            intent.putExtra("songId", songId);
            intent.putExtra("albumId", albumId);
            intent.putExtra("videoId", videoId);
            intent.putExtra("anchorId", anchorId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result pair 100 and 101 hides the ad views and navigates.
        if (requestCode == 100 && resultCode == 101) {
            advImg.setVisibility(View.GONE);
            delet.setVisibility(View.GONE);
            skip();
        }
    }

    /**
     * 获得视频接口
     */
    private void getVideoInfo() {
        // Type "5" requests video type "12" and any other type, in practice "6", requests "11".
        // isLive is true only for "6", and isBroadcasting is true when TimerUtils finds the
        // current time between the start and end times.
        String videoType = "11";
        if (type.equals("5")) {
            videoType = "12";
        }
        new VideoApi().getVideoList(this, videoType, videoId, "", new CallBack<VideoListBean>(this) {
            @Override
            public void onResultOk(VideoListBean result) {
                Intent intent = new Intent(StartActivity.this, VideoPlayActivity.class);
                intent.putExtra("isLive", type.equals("6"));
                intent.putExtra("url", result.getVideoInfo().getVideoUrl());
                intent.putExtra("hostList", (Serializable) result.getVideoInfo()
                        .getAnchorpersonList());
                intent.putExtra("videoTitle", result.getVideoInfo().getVideoTitle());
                intent.putExtra("id", result.getVideoInfo().getId());
                intent.putExtra("pv", result.getVideoInfo().getVideoPv());
                intent.putExtra("coverUrl", result.getVideoInfo().getVideoIcon());
                intent.putExtra("videoContent", result.getVideoInfo().getVideoIntroduce());
                intent.putExtra(
                        "isBroadcasting",
                        TimerUtils.isDuringTime(result.getVideoInfo().getStartTime(),
                                result.getVideoInfo().getEndTime()));
                intent.putExtra("h5Url", result.getVideoInfo().getH5Url());
                startActivity(intent);
                super.onResultOk(result);
            }
        });
    }

    /**
     * 获取歌曲详情
     */
    private void getSongInfo() {
        // Starts playback of the fetched song through PlayerUtil, then opens the player screen.
        // Nothing happens when the response has no song info.
        new SongApi().getSongInfo(this, songId, "19010", new CallBack<SongInfoBean>(this) {
            @Override
            public void onNull() {
                super.onNull();
            }

            @Override
            public void onResultOk(SongInfoBean result) {
                super.onResultOk(result);
                SongInfoBean.SongInfo songBean = result.getSongInfo();
                if (songBean != null) {
                    PlayerUtil.fastSongPlay(StartActivity.this, "", songBean.getId(),
                            songBean.getPlayUrl(), songBean.getName(), songBean.getColumnId(),
                            songBean.getLogoUrl(), "", songBean.getColumnName(), "19010");
                    Intent intent = new Intent(StartActivity.this, PlaySongActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Replaces Constants.labelList only when the response carries a non-null list.
     */
    private void getTagList() {
        new UserApi().gettagList(this, new CallBack<LabelBean>(this) {
            @Override
            public void onResultOk(LabelBean result) {
                super.onResultOk(result);
                if (result != null) {
                    if (result.getCon() != null) {
                        Constants.labelList = result.getCon();
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending message 102 and any queued countdown run, so skip cannot fire on a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Acts only when the init data has a picture address. skip runs first and starts the main
        // or guide screen, then the ad target is started on top of it. Type 12 opens the web
        // activity with urlName and urlInfo, type 2 plays the linked song, and any other type
        // opens a campaign or web page. finish and bFinish then stop the timer or countdown from
        // navigating again.
        if (v == advImg) {
            if (initBean != null && !StringUtils.isEmpty(initBean.getPicAddress())) {
                skip();
                if (initBean.getType() == 12) {
                    Intent intent = new Intent();
                    intent.setClass(this, YouzanActivity.class);
                    intent.putExtra("htmltitle", initBean.getUrlName());
                    intent.putExtra("url", initBean.getUrlInfo());
                    startActivity(intent);
                } else if (initBean.getType() == 2) {
                    PlayerUtil.fastSongPlay(this, "", initBean.getRelationId(), initBean.getUrl(),
                            initBean.getDes(), initBean.getPageId(), initBean.getPicAddress(), "", "", "19010");
                    Intent intent = new Intent(this, PlaySongActivity.class);
                    startActivity(intent);
                } else {
                    // Only the first campaign entry is used. Campaign type 1 uses its content as
                    // the url. Otherwise the url is built from id and user, so campaign 7 with
                    // logged-in user 15 gives BaseAddr + "/radio/coampaign_detail/7/15", and a
                    // logged-out user gets ".../7".
                    if (initBean.getCampaing() != null && initBean.getCampaing().size() > 0 && initBean.getCampaing().get(0) != null) {
                        String url = "";
                        if (initBean.getCampaing().get(0).getType() == 1) {
                            url = initBean.getCampaing().get(0).getConent();
                        } else {
                            url = HttpClentLinkNet.BaseAddr + "/radio/coampaign_detail/"
                                    + initBean.getCampaing().get(0).getId();
                            if (Constants.isLogin && Constants.userMode != null) {
                                url = url + "/" + Constants.userMode.getId();
                            }
                        }
                        Intent intent = new Intent(this, MusicHtmlActivity.class);
                        intent.putExtra("htmlurl", url);
                        intent.putExtra("htmltitle", initBean.getCampaing().get(0)
                                .getTitle());
                        intent.putExtra("providerLogo", "-2");
                        intent.putExtra("eventid",
                                String.valueOf(initBean.getCampaing().get(0).getId()));
                        intent.putExtra("imgurl", initBean.getCampaing().get(0).getCover());
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    } else {
                        // Without a campaign, the init data's own url and name open the web page
                        // with type "3" and the app version.
                        Intent intent = new Intent(this, MusicHtmlActivity.class);
                        intent.putExtra("htmlurl", initBean.getUrlInfo());
                        intent.putExtra("htmltitle", initBean.getUrlName());
                        intent.putExtra("type", "3");
                        intent.putExtra("version", version);
                        startActivity(intent);
                    }

                }

                finish();
                bFinish = true;
            }

        }
    }

    //------------------------启动事件-----------------------//

    private void postEvent() {
        // Marks the red-point state as logged in and fires four count requests: favourites,
        // activities, notices and comments. Each request updates and posts the shared
        // RedPointEvent instance. Constants.userMode must be non-null, which both callers check.
        RedPointEvent.getInstance().setLogin(true);
        getFavorAlbumList();
        getEventNum();
        getNewMsgNum(0);
        getNewMsgNum(1);
    }

    /**
     * 获取收藏专辑总数
     */
    private void getFavorAlbumList() {
        // Sets the favourite album total on the shared event and posts it whenever a result
        // arrives.
        new FavouriteApi().getFavouriteAlbumList(this, Constants.userMode.getId(),
                new CallBack<FavouriteAlbumListBean>(this) {
                    @Override
                    public void onResultOk(FavouriteAlbumListBean result) {
                        if (result != null) {
                            RedPointEvent.getInstance().setFavouriteNum(result.getTotal());
                            EventBus.getDefault().post(RedPointEvent.getInstance());
                        }
                    }
                });
    }

    /**
     * 获取我的活动消息个数
     */
    private void getEventNum() {
        // The unread count is the server total minus the total stored under "event_number" plus
        // the user id. Stored 5 and server 8 give 3. When the server total is not larger, the
        // event number keeps its earlier value, but the event is still posted.
        new MyActivityApi().getMyActivityList(this, 0, UserInfo.getUser().getId(),
                0, new CallBack<MyActivityListBean>(this) {
                    @Override
                    public void onResultOk(MyActivityListBean result) {
                        super.onResultOk(result);
                        int newEventCount = result.getCount();
                        RedPointEvent event = RedPointEvent.getInstance();
                        int oldEventCount = SharePreferenceDataUtil.getSharedIntData(StartActivity.this, "event_number" + Constants.userMode.getId());
                        if (newEventCount > oldEventCount) {
                            int eventNo = newEventCount - oldEventCount;
                            event.setEventNum(eventNo);
                        }
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * 获取消息数量
     * type 0通知1评论
     */
    private void getNewMsgNum(final int type) {
        // Type 0 stores the notice count and type 1 the comment count. msgNum is recomputed as
        // their sum on each reply. For notices 2 and comments 3, the first reply posts a partial
        // total and the second posts 5.
        new MyMessageApi().getNewMsgNum(this, type, Constants.userMode.getId(), UserInfo.getAnchorId(), new CallBack<NewMsgBean>(this) {
            @Override
            public void onResultOk(NewMsgBean result) {
                super.onResultOk(result);
                RedPointEvent event = RedPointEvent.getInstance();
                if (type == 0) {
                    event.setNoticeMsgNum(result.getEntity());
                } else if (type == 1) {
                    event.setCommentMsgNum(result.getEntity());
                }
                event.setMsgNum(event.getCommentMsgNum() + event.getNoticeMsgNum());
                EventBus.getDefault().post(event);
            }
        });
    }
}
