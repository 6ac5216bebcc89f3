/*
 * Logs the user in, either with phone and password or through a third-party account. Third-party
 * login goes through ShareUtil, which calls onResult; onActivityResult must forward to ShareUtil
 * so that flow can complete. Both paths end in LoginCallBack. It stores the user in Constants,
 * saves the credentials to shared preferences, starts the red-point refresh and closes the screen.
 */
package com.dravovel.xlyt.module.user.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.activity.MyActivityApi;
import com.dravovel.xlyt.Api.User.activity.MyActivityListBean;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.Api.User.message.MyMessageApi;
import com.dravovel.xlyt.Api.User.message.NewMsgBean;
import com.dravovel.xlyt.Api.favourite.FavouriteAlbumListBean;
import com.dravovel.xlyt.Api.favourite.FavouriteApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.module.mine.RedPointEvent;
import com.dravovel.xlyt.module.user.findpassword.FindPasswordStep1Activity;
import com.dravovel.xlyt.module.user.register.UserRegisterStep2Activity;
import com.dravovel.xlyt.util.InputMethodUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录: phone and password, or a third-party account (openIdtype 1 QQ, 2 WeChat, 3 Weibo).
 */
public class LoginActivity extends CActivity implements View.OnClickListener, ShareUtil.IloginResult {

    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.login_layout);
        initHeader("登录");
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        // Prefills the last phone number saved by a successful phone login.
        phoneEdit.setText(SharePreferenceDataUtil.getSharedStringData(this, "loginphone"));
        // All six buttons share this activity as their listener and are told apart by id in
        // onClick.
        for (int id : new int[]{R.id.login_btn, R.id.login_register, R.id.login_forget, R.id.login_qq, R.id.login_weixin, R.id.login_sina}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                phoneLogin();
                break;
            // Opening registration or password recovery closes the login screen instead of keeping
            // it below.
            case R.id.login_register:
                startActivity(new Intent(this, UserRegisterStep2Activity.class));
                finish();
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, FindPasswordStep1Activity.class));
                finish();
                break;
            case R.id.login_qq:
                thirdPartLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.login_weixin:
                thirdPartLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_sina:
                thirdPartLogin(SHARE_MEDIA.SINA);
                break;
        }
    }

    private void phoneLogin() {
        // Only the phone is trimmed; the password is sent exactly as typed.
        final String phone = phoneEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        if (phone.isEmpty()) {
            YToast.shortToast(this, "请输入手机号");
            return;
        }
        if (password.isEmpty()) {
            YToast.shortToast(this, "请输入密码");
            return;
        }
        // Phone login passes an empty openId and type 0, so a saved type of 0 marks a phone login.
        new UserApi().login(this, phone, password, new LoginCallBack(phone, password, "", 0));
    }

    private void thirdPartLogin(SHARE_MEDIA media) {
        ShareUtil share = ShareUtil.getInstance(this);
        // Registers this activity for the result, so the third-party outcome comes back through
        // onResult.
        share.setCurResult(this);
        share.thirdPartLogin(media);
    }

    @Override
    public void onResult(boolean bSuccess, SHARE_MEDIA platform, String uid, String name, String avatarUrl) {
        if (!bSuccess) {
            YToast.shortToast(this, "登录失败");
            return;
        }
        // QQ maps to 1 and WeChat to 2; every other platform, Weibo included, maps to 3.
        int type = platform == SHARE_MEDIA.QQ ? 1 : platform == SHARE_MEDIA.WEIXIN ? 2 : 3;
        // Third-party login passes an empty phone and password, so LoginCallBack leaves the saved
        // phone alone.
        new UserApi().otherLogin(this, uid, name, avatarUrl, type, new LoginCallBack("", "", uid, type));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the third-party SDK can finish its login.
        ShareUtil.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard when the screen closes, whichever path closed it.
        InputMethodUtils.hide(this);
    }

    /**
     * Carries the credentials of the current attempt so they can be saved only after the server
     * accepts the login.
     */
    private class LoginCallBack extends CallBack<LoginBean> {
        private final String phone, password, openId;
        private final int type;

        LoginCallBack(String phone, String password, String openId, int type) {
            super(LoginActivity.this);
            this.phone = phone;
            this.password = password;
            this.openId = openId;
            this.type = type;
        }

        @Override
        public void onResultOk(LoginBean result) {
            // An OK response with no user entry counts as a failed login.
            if (result.getCon() == null || result.getCon().isEmpty()) {
                onNull();
                return;
            }
            // The first entry becomes the logged-in user for the whole app.
            Constants.userMode = result.getCon().get(0);
            Constants.isLogin = true;
            if (!phone.isEmpty()) {
                SharePreferenceDataUtil.setSharedStringData(context, "loginphone", phone);
            }
            // The password, openId and type are always overwritten: a third-party login stores an
            // empty password, and a phone login stores an empty openId.
            SharePreferenceDataUtil.setSharedStringData(context, "loginpassword", password);
            SharePreferenceDataUtil.setSharedStringData(context, "openId", openId);
            SharePreferenceDataUtil.setSharedIntData(context, "openIdtype", type);
            YToast.shortToast(context, "登录成功");
            // Runs before finish; it uses the activity as its context.
            refreshRedPoints(context);
            finish();
        }

        @Override
        public void onResultError(LoginBean result) {
            YToast.shortToast(context, result.getDes());
        }

        @Override
        public void onNull() {
            YToast.shortToast(context, "登录失败，请重试");
        }
    }

    /**
     * Marks the red points logged in and fetches their counts, as the start-up auto-login does.
     */
    private static void refreshRedPoints(final Context context) {
        // One shared event object collects every count. Each reply sets its own field and reposts
        // the whole event, so subscribers always get the latest totals, whatever order the replies
        // arrive in.
        final RedPointEvent event = RedPointEvent.getInstance();
        final String userId = UserInfo.getUser().getId();
        event.setLogin(true);
        EventBus.getDefault().post(event);
        new FavouriteApi().getFavouriteAlbumList(context, userId, new CallBack<FavouriteAlbumListBean>(context) {
            @Override
            public void onResultOk(FavouriteAlbumListBean result) {
                event.setFavouriteNum(result.getTotal());
                EventBus.getDefault().post(event);
            }
        });
        new MyActivityApi().getMyActivityList(context, 0, userId, 0, new CallBack<MyActivityListBean>(context) {
            @Override
            public void onResultOk(MyActivityListBean result) {
                // New activities are the server count minus the count already seen by this user,
                // never below zero; for example 5 on the server and 7 seen gives 0.
                int seen = SharePreferenceDataUtil.getSharedIntData(context, "event_number" + userId);
                event.setEventNum(Math.max(result.getCount() - seen, 0));
                EventBus.getDefault().post(event);
            }
        });
        // Type 0 fetches notice messages and type 1 fetches comment messages; the loop variable is
        // final so each callback knows which one it asked for.
        for (final int type : new int[]{0, 1}) {
            new MyMessageApi().getNewMsgNum(context, type, userId, UserInfo.getAnchorId(), new CallBack<NewMsgBean>(context) {
                @Override
                public void onResultOk(NewMsgBean result) {
                    if (type == 0) {
                        event.setNoticeMsgNum(result.getEntity());
                    } else {
                        event.setCommentMsgNum(result.getEntity());
                    }
                    // The total adds both kinds; until the other reply arrives, it uses whatever
                    // that field already holds.
                    event.setMsgNum(event.getCommentMsgNum() + event.getNoticeMsgNum());
                    EventBus.getDefault().post(event);
                }
            });
        }
    }
}
