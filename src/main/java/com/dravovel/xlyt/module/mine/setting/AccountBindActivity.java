/*
 * Shows which accounts are bound to the logged-in user and binds new ones. Three parallel arrays
 * map a bind type 0-3 to a label, a row view and a login platform. showBindings reads each type's
 * account from Constants.userMode and writes it onto that type's row. A phone is bound by
 * requesting an SMS code, checking the entered code and then calling bind with type 0. The other
 * types start a ShareUtil third-party login, whose onResult calls bind with the matching type. A
 * successful bind replaces Constants.userMode with the user the server returns, then redraws the
 * rows.
 */
package com.dravovel.xlyt.module.mine.setting;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.Api.sms.SMSApi;
import com.dravovel.xlyt.Api.sms.SMSType;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.util.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 账号绑定: the phone (bind type 0) and the QQ, WeChat and Weibo accounts (types 1-3, as LoginActivity).
 */
public class AccountBindActivity extends CActivity implements View.OnClickListener, ShareUtil.IloginResult {

    /**
     * All three arrays are indexed by bind type, so they must keep the same length and order.
     * MEDIA[0] is null because the phone row never starts a platform login.
     */
    private static final String[] NAMES = {"手机号", "QQ", "微信", "微博"};
    private static final int[] ROWS = {R.id.account_bind_phone, R.id.account_bind_qq, R.id.account_bind_weixin, R.id.account_bind_sina};
    private static final SHARE_MEDIA[] MEDIA = {null, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA};

    private View panel;
    private EditText mobileEdit, codeEdit;
    private TextView getCode;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.account_bind);
        initHeader("账号绑定");
        panel = findViewById(R.id.account_bind_panel);
        mobileEdit = (EditText) findViewById(R.id.account_bind_mobile);
        codeEdit = (EditText) findViewById(R.id.account_bind_code);
        getCode = (TextView) findViewById(R.id.account_bind_getcode);
        getCode.setOnClickListener(this);
        findViewById(R.id.account_bind_commit).setOnClickListener(this);
        for (int row : ROWS) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the screen closes when no user is logged in. Otherwise the rows
        // are redrawn, including after returning from MobileBindActivity.
        if (Constants.userMode == null) {
            finish();
        } else {
            showBindings();
        }
    }

    private void showBindings() {
        for (int type = 0; type < ROWS.length; type++) {
            // An empty account shows 未绑定, a bound phone shows the number itself, and other bound
            // types show only 已绑定. For example, a type-1 entry with a non-empty account gives "QQ
            // 已绑定".
            String account = account(type);
            ((TextView) findViewById(ROWS[type])).setText(NAMES[type] + "    "
                    + (account.isEmpty() ? "未绑定" : type == 0 ? account : "已绑定"));
        }
    }

    /**
     * Returns the accountNumber of the first bind entry of that type. It returns "" when the list
     * is null or holds no entry of that type.
     */
    private String account(int type) {
        if (Constants.userMode.getBindList() != null) {
            for (UserMode.BindList bind : Constants.userMode.getBindList()) {
                if (bind.getType() == type) {
                    return bind.getAccountNumber();
                }
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        final String phone = mobileEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.account_bind_phone:
                // With no phone bound, this reveals the inline entry panel. With one bound, it
                // opens MobileBindActivity and passes the current number.
                if (account(0).isEmpty()) {
                    panel.setVisibility(View.VISIBLE);
                } else {
                    startActivity(new Intent(this, MobileBindActivity.class).putExtra("phone", account(0)));
                }
                break;
            case R.id.account_bind_getcode:
                // Stops for any length other than 11, so the timer and the SMS request below run
                // only for an 11-character number.
                if (phone.length() != 11) {
                    YToast.shortToast(this, "手机号码必须为11位数字");
                    break;
                }
                // Disables the button for 60 seconds and shows the seconds left on each tick, then
                // re-enables it in onFinish. The timer starts before the request and runs whatever
                // the request's outcome.
                getCode.setEnabled(false);
                new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getCode.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        getCode.setText("获取验证码");
                        getCode.setEnabled(true);
                    }
                }.start();
                // MessageCallBack overrides only the server-error and network-failure paths of
                // CallBack.
                new SMSApi().sendSMS(this, SMSType.BINDING_PHONE, phone, new MessageCallBack());
                break;
            case R.id.account_bind_commit:
                // Requires exactly six characters. The server then checks the code against the
                // same SMS type and phone, and only its success path calls bind with type 0.
                if (codeEdit.getText().length() != 6) {
                    YToast.shortToast(this, "验证码长度有误");
                    break;
                }
                new SMSApi().checkSMS(this, SMSType.BINDING_PHONE, phone, codeEdit.getText().toString(), new MessageCallBack() {
                    @Override
                    public void onResultOk(BaseBean result) {
                        bind(phone, 0);
                    }
                });
                break;
            default:
                // Covers types 1-3: an unbound row starts that platform's login with this activity
                // as the result listener, and a row already bound does nothing.
                for (int type = 1; type < ROWS.length; type++) {
                    if (v.getId() == ROWS[type] && account(type).isEmpty()) {
                        ShareUtil share = ShareUtil.getInstance(this);
                        share.setCurResult(this);
                        share.thirdPartLogin(MEDIA[type]);
                    }
                }
        }
    }

    @Override
    public void onResult(boolean bSuccess, SHARE_MEDIA platform, String uid, String name, String avatarUrl) {
        if (bSuccess) {
            // Maps the platform back to its bind type; any platform other than QQ or WEIXIN
            // becomes 3.
            bind(uid, platform == SHARE_MEDIA.QQ ? 1 : platform == SHARE_MEDIA.WEIXIN ? 2 : 3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed on to ShareUtil.
        ShareUtil.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    private void bind(String accountNumber, int type) {
        new UserApi().bind(this, Constants.userMode.getId(), accountNumber, type, new CallBack<LoginBean>(this) {
            @Override
            public void onResultOk(LoginBean result) {
                // The first element of the response's con list becomes the current user, so the
                // showBindings call below reads the updated bind list.
                Constants.userMode = result.getCon().get(0);
                YToast.shortToast(AccountBindActivity.this, "绑定成功");
                panel.setVisibility(View.GONE);
                showBindings();
            }

            @Override
            public void onResultError(LoginBean result) {
                YToast.shortToast(AccountBindActivity.this, result.getDes());
            }
        });
    }

    /**
     * Shared handling for the SMS send and check requests: server errors show the returned
     * description and network failures show a fixed message. The check call subclasses it to add
     * its success step.
     */
    private class MessageCallBack extends CallBack<BaseBean> {
        MessageCallBack() {
            super(AccountBindActivity.this);
        }

        @Override
        public void onResultError(BaseBean result) {
            YToast.shortToast(AccountBindActivity.this, result.getDes());
        }

        @Override
        public void onNetError() {
            YToast.shortToast(AccountBindActivity.this, "网络连接失败，请重试");
        }
    }
}
