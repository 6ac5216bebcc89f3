/*
 * Sets a new password for the number in the "phone" extra, confirmed by an SMS code. The get-code
 * button starts a 60-second counter and requests a code, and the counter listener drives the
 * button's text and tag. Commit checks the input locally and then calls checkSMS; its success
 * callback calls resetPassword, whose success stores the password locally and closes the screen.
 */
package com.dravovel.xlyt.module.mine.setting;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.TextViewCounter;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.Api.sms.SMSApi;
import com.dravovel.xlyt.Api.sms.SMSType;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends CActivity implements View.OnClickListener {

    String phone;
    EditText reset_password_code, reset_password_password;
    TextView reset_password_getCode;
    ImageView reset_password_miwen;
    TextViewCounter counter;



    @Override
    protected void LoadFram() {
        setContentView(R.layout.reset_password);
        phone = getIntent().getStringExtra("phone");
        reset_password_code = (EditText) findViewById(R.id.reset_password_code);
        reset_password_password = (EditText) findViewById(R.id.reset_password_password);
        reset_password_getCode = (TextView) findViewById(R.id.reset_password_getCode);
        // Tag "1" means a code may be requested. onCount sets it to "0" while counting, and
        // onFinish sets it back.
        reset_password_getCode.setTag("1");
        reset_password_getCode.setOnClickListener(this);
        reset_password_miwen = (ImageView) findViewById(R.id.reset_password_miwen);
        // Tag "0" means the password field is masked.
        reset_password_miwen.setTag("0");
        reset_password_miwen.setOnClickListener(this);
        findViewById(R.id.reset_password_commit).setOnClickListener(this);
        initHeader("设置密码");
        // listener is a field initialiser, so it already exists when the counter is built here. 60
        // * 1000 is 60000 ms, and the counter is keyed by class name, the same key onStop passes
        // to onCountStop.
        counter = new TextViewCounter(this, getClass().getName(), 60 * 1000, listener);
    }

    @Override
    protected void InitView() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset_password_getCode:
                if (reset_password_getCode.getTag().equals("1")) {
                    // The counter starts before the request is sent, so the button stays locked
                    // for the countdown even if sending fails; onNetError only shows a toast.
                    counter.startNewCounter();
                    sendSMS(SMSType.RESET_PWD, phone);
                }
                break;
            case R.id.reset_password_miwen:
                if (reset_password_miwen.getTag().equals("0")) {
                    reset_password_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    reset_password_miwen.setImageResource(R.drawable.bind_mingwen);
                    reset_password_miwen.setTag("1");
                } else {
                    reset_password_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    reset_password_miwen.setImageResource(R.drawable.bind_miwen);
                    reset_password_miwen.setTag("0");
                }
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                reset_password_password.setSelection(reset_password_password.getText().length());
                break;
            case R.id.reset_password_commit:
                // The password rule is checked first, then the code must be exactly 6 characters.
                // Either failure shows a toast and leaves the switch without any network call.
                if (!StringUtils.bPassword(reset_password_password.getText().toString())) {
                    Toast.makeText(this,"密码为6-20位字母，数字或字符",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (reset_password_code.getText().length() != 6) {
                    Toast.makeText(this, "验证码长度有误", Toast.LENGTH_SHORT).show();
                    break;
                }
                checkSMS(SMSType.RESET_PWD,phone,reset_password_code.getText().toString());
                break;
        }

    }

    /**
     * 获取验证码倒计时
     */
    TextViewCounter.CounterListener listener = new TextViewCounter.CounterListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onCount(long millisUntilFinished) {
            // Whole seconds are shown; for example, 59500 ms becomes "59s". Setting the tag to "0"
            // blocks a repeat request.
            reset_password_getCode.setText(millisUntilFinished / 1000 + "s");
            reset_password_getCode.setTag("0");
        }

        @Override
        public void onFinish() {
            reset_password_getCode.setText("获取验证码");
            reset_password_getCode.setTag("1");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the counter to carry on when the screen returns; onStop hands it the same
        // class-name key.
        counter.startCounterWithTimeLeft();
    }

    @Override
    protected void onStop() {
        super.onStop();
        counter.onCountStop(getClass().getName());
    }

    /**
     * 获取验证码
     */
    private void sendSMS(String businessType, String mobil) {

        new SMSApi().sendSMS(this, businessType, mobil, new CallBack<BaseBean>(this) {
            @Override
            public void onNetError() {
                super.onNetError();
                Toast.makeText(ResetPasswordActivity.this, "验证码获取失败，请重试...", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResultError(BaseBean result) {
                super.onResultError(result);
                Toast.makeText(ResetPasswordActivity.this, result.getDes(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResultOk(BaseBean result) {
                // Success needs no extra work, since the button is already counting down.
                super.onResultOk(result);
            }
        });
    }

    /**
     * 验证验证码
     */
    private void checkSMS(String businessType, String mobil, final String smsCode) {

        new SMSApi().checkSMS(this, businessType, mobil, smsCode, new CallBack<BaseBean>(this) {
            @Override
            public void onNetError() {
                super.onNetError();
                Toast.makeText(ResetPasswordActivity.this, "验证码验证失败，请重试...", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResultError(BaseBean result) {
                super.onResultError(result);
                Toast.makeText(ResetPasswordActivity.this, result.getDes(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                // The password field is read again when the callback runs, so its content at that
                // moment is what gets sent.
                resetPassword(reset_password_password.getText().toString(), smsCode);
            }
        });
    }


    /**
     * 重置密码API
     */
    private void resetPassword(final String pwdSrc, String smsCode) {
        new UserApi().resetPassword(this, phone, pwdSrc, "", smsCode, new CallBack<LoginBean>(this) {
            @Override
            public void onResultError(LoginBean result) {
                super.onResultError(result);
                Toast.makeText(ResetPasswordActivity.this, result.getDes(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetError() {
                super.onNetError();
                Toast.makeText(ResetPasswordActivity.this, "设置密码失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResultOk(LoginBean result) {
                super.onResultOk(result);
                // Saves the new password under loginpassword, the key that MobileBindActivity and
                // AppSetActivity check on resume.
                SharePreferenceDataUtil.setSharedStringData(ResetPasswordActivity.this, "loginpassword", pwdSrc);
                Toast.makeText(ResetPasswordActivity.this, "设置密码成功.", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
