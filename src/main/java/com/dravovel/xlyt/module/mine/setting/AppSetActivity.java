/*
 * Settings screen that turns the mobile-network play and download flags on and off, picks and
 * shows a countdown timer length, clears the cache, opens the account screens and logs out. Clicks
 * and timer broadcasts are turned into message codes on the handler, which updates the views on
 * the thread that created it. Timer state lives in the public static fields type, is_open_timer
 * and allTimer, so it outlives this activity and is read back when LoadFram runs. LoadFram must
 * run before any click or handler message, because those use the views it looks up.
 */
package com.dravovel.xlyt.module.mine.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.homepage.CntCenteApp;
import com.dravovel.xlyt.module.mine.RedPointEvent;
import com.dravovel.xlyt.module.mine.setting.about.AboutMeActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.ConvertUtils;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.FileUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 软设置
 *
 */
public class AppSetActivity extends CActivity implements View.OnClickListener {

    /**
     * The four timer rows pick options "1" to "4", which setTimerImage maps to 600, 1800, 3600 and
     * 5400 seconds.
     */
    private  RelativeLayout timer_1, timer_2, timer_3, timer_4;
    private ImageView downloadSwitchImg;
    /**
     * Check marks for the four rows; for types "1" to "4", setTimerImage gives exactly one of them
     * the selected image.
     */
    private ImageView timer_10_image, timer_30_image, timer_60_image, timer_90_image;
    /**
     * Registered at the end of LoadFram and unregistered in onDestroy.
     */
    private MyBroadcastReciver broadcastReciver;
    private View btnLogout;
    private View dividerBind;
    public CntCenteApp centeApp;
    private View app_set_x;
    private ImageView network_is_open;
    private ImageView timer_is_open;
    private RelativeLayout app_set_time;
    private TextView timer_residue;
    private TextView save_image_size_text;

    /**
     * Selected timer option as "1" to "4". It is static, so the choice survives this screen
     * closing; the default "2" matches the default allTimer of 1800 seconds.
     */
    public static String type = "2";
    /**
     * Whether the countdown is on. The timer switch flips it, and setTimerOpen and setTimerImage
     * read it.
     */
    public static boolean is_open_timer=false;

    /**
     * 设置定时器时间
     */
    public  static int allTimer = 1800;//默认30分钟


    /**
     * Message codes: 805 clears the cache, 806 refreshes the size label, 1002 redraws the timer
     * switch, 1003 saves and shows the chosen option, and 1004 redraws the remaining time. It is
     * built without a Looper argument, so it binds to the looper of the thread that creates the
     * activity.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 805:
                    DialogUtils.showWaitDialog(AppSetActivity.this, "清理中，请稍候...", -1L);
                    // When the cache is already empty, nothing is deleted, and the same success
                    // toast and label refresh are shown as after a real deletion.
                    if (FileUtils.getCacheSize(AppSetActivity.this) != 0) {
                        if (FileUtils.deleteCache(AppSetActivity.this)) {
                            // Each branch dismisses the wait dialog before it shows its toast, so
                            // the dialog does not stay up after either outcome.
                            DialogUtils.dismissDialog();
                            Toast.makeText(AppSetActivity.this, "缓存清理成功", Toast.LENGTH_SHORT).show();
                            // The label is measured again after deletion rather than set to zero,
                            // so any size still left is what is shown.
                            save_image_size_text.setText(ConvertUtils.doubleToString(FileUtils.getCacheSize(AppSetActivity.this)) + "MB");
                        } else {
                            DialogUtils.dismissDialog();
                            Toast.makeText(AppSetActivity.this, "缓存清理失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        DialogUtils.dismissDialog();
                        Toast.makeText(AppSetActivity.this, "缓存清理成功", Toast.LENGTH_SHORT).show();
                        save_image_size_text.setText(ConvertUtils.doubleToString(FileUtils.getCacheSize(AppSetActivity.this)) + "MB");
                    }
                    break;
                case 806:
                    save_image_size_text.setText(ConvertUtils.doubleToString(FileUtils.getCacheSize(AppSetActivity.this)) + "MB");
                    break;
                case 1002://定时器状态接收
                    setTimerOpen();
                    break;
                case 1003://定时器图片
                    // Saves the option under TIMER_TYPE_SET before applying it; LoadFram reads
                    // that key back, falling back to "2".
                    PreferenceManager.getDefaultSharedPreferences(AppSetActivity.this).edit().putString("TIMER_TYPE_SET", type).apply();
                    // With isInit false, allTimer is reset to the option's full length even while
                    // the countdown is on.
                    setTimerImage(type,false);
                    break;
                case 1004:
                    // Only the text changes here; allTimer is shown as it stands when the
                    // broadcast arrives.
                    timer_residue.setText(secToTime(allTimer));
                    break;
            }
            return true;
        }
    });

    /**
     * 时间转换
     *
     */
    public static String secToTime(int time) {
        String timeStr;
        int hour;
        int minute;
        int second;
        // Zero or negative input gives "00:00".
        if (time <= 0)
            return "00:00";
        else {
            // Under an hour, the result is MM:SS. For example, 1800 gives minute 30 and second 0,
            // so the result is "30:00".
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                // An hour or more gives HH:MM:SS. For example, 5400 gives minute 90 and hour 1;
                // minute becomes 30, second is 5400 − 3600 − 1800 = 0, so the result is
                // "01:30:00".
                hour = minute / 60;
                // Once hours pass 99, from 360000 seconds on, the display is capped at "99:59:59".
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * 格式转换
     *
     */
    public static String unitFormat(int i) {
        String retStr;
        // Pads 0 to 9 with a leading zero, so 7 becomes "07". Values of 10 and up, and negatives,
        // stay as plain decimal.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    @Override
    protected void LoadFram() {
        // This must come first, because every findViewById below depends on the inflated layout.
        setContentView(R.layout.app_set_activity);
        centeApp = (CntCenteApp) this.getApplication();
        findViewById(R.id.app_set_q).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.app_set_about).setOnClickListener(this);
        findViewById(R.id.app_set_account_bind).setOnClickListener(this);
        btnLogout = findViewById(R.id.btn_logout);
        dividerBind = findViewById(R.id.divider_bind);
        // No listener is set on this row here; onResume attaches one only when it shows the
        // change-password row.
        app_set_x = findViewById(R.id.app_set_x);

        network_is_open = (ImageView) findViewById(R.id.network_is_open);
        network_is_open.setOnClickListener(this);
        // The tag mirrors the stored flag as "1" or "0", so onClick can flip the switch without
        // reading preferences again.
        boolean mobile_play = SharePreferenceDataUtil.getSharedBooleanData(this, "mobile_play");
        if (mobile_play) {
            network_is_open.setImageResource(R.drawable.open_yes);
            network_is_open.setTag("1");
        } else {
            network_is_open.setImageResource(R.drawable.open_no);
            network_is_open.setTag("0");
        }

        timer_is_open = (ImageView) findViewById(R.id.timer_is_open);
        timer_is_open.setOnClickListener(this);

        downloadSwitchImg = (ImageView) findViewById(R.id.mobile_down_switch_img);
        downloadSwitchImg.setOnClickListener(this);
        // Same tag pattern as the play switch, using the mobile_download flag.
        boolean is_download = SharePreferenceDataUtil.getSharedBooleanData(this, "mobile_download");
        if (is_download) {
            downloadSwitchImg.setImageResource(R.drawable.open_yes);
            downloadSwitchImg.setTag("1");
        } else {
            downloadSwitchImg.setImageResource(R.drawable.open_no);
            downloadSwitchImg.setTag("0");
        }

        app_set_time = (RelativeLayout) findViewById(R.id.app_set_time);

        timer_1=(RelativeLayout) findViewById(R.id.timer_1);
        timer_1.setOnClickListener(this);
        timer_2=(RelativeLayout) findViewById(R.id.timer_2);
        timer_2.setOnClickListener(this);
        timer_3=(RelativeLayout) findViewById(R.id.timer_3);
        timer_3.setOnClickListener(this);
        timer_4=(RelativeLayout) findViewById(R.id.timer_4);
        timer_4.setOnClickListener(this);

        timer_10_image = (ImageView) findViewById(R.id.timer_10_image);
        timer_30_image = (ImageView) findViewById(R.id.timer_30_image);
        timer_60_image = (ImageView) findViewById(R.id.timer_60_image);
        timer_90_image = (ImageView) findViewById(R.id.timer_90_image);

        timer_residue = (TextView) findViewById(R.id.timer_residue);

        save_image_size_text = (TextView) findViewById(R.id.save_image_size_text);

        initHeader("设置");

        // Restores the saved option. With isInit true, a running countdown keeps its current
        // allTimer, and only the check marks and label change.
        type=CntCenteApp.GetStrings("TIMER_TYPE_SET","2");
        setTimerImage(type, true);
        // Shows or hides the timer panel to match is_open_timer, which may already be true from an
        // earlier visit.
        setTimerOpen();

        broadcastReciver = new MyBroadcastReciver();
        // The receiver listens only for this action and turns each delivery into message 1004.
        IntentFilter intentFilter = new IntentFilter("wlmqyt_TIMER");
        registerReceiver(broadcastReciver, intentFilter);
    }

    private void setTimerOpen() {

        // When the timer is on, the timer row and remaining time are visible and the switch shows
        // its on image; when off, both views are GONE.
        if(is_open_timer==true){
            app_set_time.setVisibility(View.VISIBLE);
            timer_is_open.setImageResource(R.drawable.open_yes);
            timer_residue.setVisibility(View.VISIBLE);
        }else{
            app_set_time.setVisibility(View.GONE);
            timer_is_open.setImageResource(R.drawable.open_no);
            timer_residue.setVisibility(View.GONE);
        }

    }

    /**
     * Maps an option to its length in seconds and to which check mark is selected, then redraws
     * the remaining-time label.
     */
    private void setTimerImage(String types,boolean isInit) {
        if (types.equals("1")) {

            if (isInit){
                // During init, the countdown is reset only when it is off, so reopening the screen
                // does not restart a running timer.
                if(!is_open_timer){
                    allTimer = 600;
                }
            }else{
                allTimer = 600;
            }
            timer_10_image.setImageResource(R.drawable.timer_yes);
            timer_30_image.setImageResource(R.drawable.timer_no);
            timer_60_image.setImageResource(R.drawable.timer_no);
            timer_90_image.setImageResource(R.drawable.timer_no);

        }else if (types.equals("2")) {

            if (isInit){
                if(!is_open_timer){
                    allTimer = 1800;
                }
            }else{
                allTimer = 1800;
            }
            timer_10_image.setImageResource(R.drawable.timer_no);
            timer_30_image.setImageResource(R.drawable.timer_yes);
            timer_60_image.setImageResource(R.drawable.timer_no);
            timer_90_image.setImageResource(R.drawable.timer_no);

        }else if (types.equals("3")) {

            if (isInit) {

                if (!is_open_timer){
                    allTimer = 3600;
                }
            }else {
                allTimer = 3600;
            }
            timer_10_image.setImageResource(R.drawable.timer_no);
            timer_30_image.setImageResource(R.drawable.timer_no);
            timer_60_image.setImageResource(R.drawable.timer_yes);
            timer_90_image.setImageResource(R.drawable.timer_no);

        }else if (types.equals("4")) {

            if (isInit) {

                if (!is_open_timer){
                    allTimer = 5400;
                }

            }else{
                    allTimer = 5400;
            }


            timer_10_image.setImageResource(R.drawable.timer_no);
            timer_30_image.setImageResource(R.drawable.timer_no);
            timer_60_image.setImageResource(R.drawable.timer_no);
            timer_90_image.setImageResource(R.drawable.timer_yes);

        }
        // This runs for any type, so an unrecognised type leaves allTimer and the check marks
        // alone but still redraws the label.
        timer_residue.setText(secToTime(allTimer));
    }


    @Override
    protected void InitView() {

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.network_is_open:
                // The tag, not the stored preference, decides the new state; LoadFram set the tag
                // from the stored flag.
                if (network_is_open.getTag().equals("0")) {
                    network_is_open.setTag("1");
                    network_is_open.setImageResource(R.drawable.open_yes);
                    SharePreferenceDataUtil.setSharedBooleanData(AppSetActivity.this, "mobile_play", true);
                } else {
                    network_is_open.setTag("0");
                    network_is_open.setImageResource(R.drawable.open_no);
                    SharePreferenceDataUtil.setSharedBooleanData(AppSetActivity.this, "mobile_play", false);
                }
                break;

            case R.id.mobile_down_switch_img:
                if (downloadSwitchImg.getTag().equals("0")) {
                    downloadSwitchImg.setTag("1");
                    downloadSwitchImg.setImageResource(R.drawable.open_yes);
                    SharePreferenceDataUtil.setSharedBooleanData(AppSetActivity.this, "mobile_download", true);
                } else {
                    downloadSwitchImg.setTag("0");
                    downloadSwitchImg.setImageResource(R.drawable.open_no);
                    SharePreferenceDataUtil.setSharedBooleanData(AppSetActivity.this, "mobile_download", false);
                }
                break;
            case R.id.timer_is_open:
                // Only the static flag flips here; message 1002 then redraws the switch and panel
                // through setTimerOpen.
                if(is_open_timer){
                    is_open_timer = false;
                }else{
                    is_open_timer = true;
                }
                handler.sendEmptyMessage(1002);
                break;
            case R.id.timer_1:
                // Each row sets type and posts 1003, which saves the option and resets allTimer to
                // that option's full length.
                type = "1";
                handler.sendEmptyMessage(1003);
                break;
            case R.id.timer_2:
                type = "2";
                handler.sendEmptyMessage(1003);
                break;
            case R.id.timer_3:
                type = "3";
                handler.sendEmptyMessage(1003);
                break;
            case R.id.timer_4:
                type = "4";
                handler.sendEmptyMessage(1003);
                break;
            case R.id.app_set_q:
                handler.sendEmptyMessage(805);
                break;
            case R.id.app_set_account_bind:
                UploadUserAction.appTracker(this, "账号绑定", "我的", "-", "-", "-", "-");
                // Both the login flag and a user object are required; otherwise the login screen
                // opens instead.
                if (Constants.isLogin && Constants.userMode != null){
                    startActivity(new Intent(this, AccountBindActivity.class));
                }else{
                    loginInfo();
                }

                break;
            case R.id.app_set_x:
                // This branch is reachable only after onResume has attached the listener for a
                // logged-in user with a stored phone and password.
                if (Constants.isLogin && Constants.userMode != null){
                    Intent intentx = new Intent();
                    intentx.setClass(AppSetActivity.this, AmendPassActivity.class);
                    startActivity(intentx);
                }else{
                    loginInfo();
                }

                break;
            case R.id.app_set_about:

                MobclickAgent.onEvent(this, "user_action_aboutUs");
                Intent intent5 = new Intent();
                intent5.setClass(AppSetActivity.this, AboutMeActivity.class);
                startActivity(intent5);

                break;
            case R.id.btn_logout: {
                // Clears the in-memory login state and the stored password and openId, resets the
                // red-point event and posts it on EventBus so subscribers update, then closes. The
                // stored loginphone is left as it is.
                Constants.isLogin = false;
                Constants.userMode = null;
                SharePreferenceDataUtil.setSharedStringData(this, "loginpassword", "");
                SharePreferenceDataUtil.setSharedStringData(this, "openId", "");
                RedPointEvent event = RedPointEvent.getInstance();
                event.setLogin(false);
                event.clearNum();
                EventBus.getDefault().post(event);
                finish();
                break;
            }
        }
    }

    /**
     * 跳转登录注册页面
     */
    private void loginInfo() {
        Intent intent = new Intent(AppSetActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Refreshes the cache size each time the screen comes back into view.
        handler.sendEmptyMessage(806);
        String loginphone = SharePreferenceDataUtil.getSharedStringData(AppSetActivity.this, "loginphone");
        String loginpassword = SharePreferenceDataUtil.getSharedStringData(AppSetActivity.this, "loginpassword");
        // The change-password row and its divider need login plus a non-empty stored phone and
        // password.
        if (Constants.isLogin && Constants.userMode != null && !loginphone.isEmpty() && !loginpassword.isEmpty()) {
            app_set_x.setOnClickListener(this);
            app_set_x.setVisibility(View.VISIBLE);
            dividerBind.setVisibility(View.VISIBLE);
        } else {
            app_set_x.setVisibility(View.GONE);
            dividerBind.setVisibility(View.GONE);
        }

        // The logout button depends only on login state, not on the stored credentials.
        if (Constants.isLogin && Constants.userMode != null) {
            btnLogout.setVisibility(View.VISIBLE);
        } else {
            btnLogout.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onDestroy() {
        // The null check and the reset to null keep unregisterReceiver from running twice for the
        // same receiver.
        if (broadcastReciver != null) {
            unregisterReceiver(broadcastReciver);
            broadcastReciver = null;
        }
        super.onDestroy();
    }

    /**
     * 广播接收者
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, and the redraw goes through the handler as message
            // 1004.
            if (intent.getAction().equals("wlmqyt_TIMER")) {
                handler.sendEmptyMessage(1004);
            }
        }
    }

}
