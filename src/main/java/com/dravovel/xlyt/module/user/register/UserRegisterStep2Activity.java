/*
 * Collects a phone number, sends and checks an SMS code, and then passes the number to the next
 * registration screen. Tapping the send control runs checkRegisterStatus, and its callback calls
 * sendSMS. A successful send starts a one-second Timer whose task decrements count and posts
 * message codes to the Handler, which updates the control's label on the main thread. The
 * control's focusable flag is shared state marking a running countdown: startCount clears it and
 * the Handler restores it when count reaches zero. Submitting the code calls checkSMS, and only
 * its success path reaches toStep3.
 */
package com.dravovel.xlyt.module.user.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.bean.RegisterStatusBean;
import com.dravovel.xlyt.Api.sms.SMSApi;
import com.dravovel.xlyt.Api.sms.SMSType;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.view.DialogShow;

import java.util.Timer;
import java.util.TimerTask;

public class UserRegisterStep2Activity extends CActivity implements View.OnClickListener {

    private EditText reg2_check_num;
    private EditText re_phones;
    private TextView reg2_check;
    private TextView reg_step2_but;

    /**
     * count holds the seconds left in the resend countdown; startCount and the timer task write it
     * and the Handler reads it for the label.
     */
    private Timer timer;
    private int count;


    @Override
    protected void InitView() {
    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.register_layout2);
        reg2_check_num = (EditText) findViewById(R.id.reg2_check_num);
        reg2_check = (TextView) findViewById(R.id.reg2_check);
        reg2_check.setOnClickListener(this);
        // Focusable starts true so the first tap may request a code; onClick treats false as a
        // countdown still running.
        reg2_check.setFocusable(true);
        reg_step2_but = (TextView) findViewById(R.id.reg_step2_but);
        reg_step2_but.setOnClickListener(this);
        re_phones = (EditText) findViewById(R.id.re_phones);
        initHeader("注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.reg2_check:
                // A non-focusable control means startCount began a countdown that the Handler has
                // not yet ended, so another request is refused with a toast.
                if (reg2_check.isFocusable()) {
                    if (re_phones.getText() == null) {
                        DialogShow.showMessage(this, "请输入手机号！");
                        return;
                    }
                    String phone = re_phones.getText().toString();
                    if (StringUtils.isEmpty(phone)) {
                        DialogShow.showMessage(this, "请输入正确手机号！");
                        return;
                    }
                    // Only the length is checked here: an 11-character entry proceeds, while a 10-
                    // or 12-character entry gets the toast.
                    if (!StringUtils.isEmpty(phone) && phone.length() == 11) {
                        checkRegisterStatus(SMSType.REGISTER, phone);
                    } else {
                        Toast.makeText(this, "手机号码必须为11位数字", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "倒计时还未结束", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.reg_step2_but:
                if (reg2_check_num.getText() == null) {
                    DialogShow.showMessage(this, "请输入验证码！");
                    return;
                }
                String checkNum = reg2_check_num.getText().toString();
                if (StringUtils.isEmpty(checkNum)) {
                    DialogShow.showMessage(this, "请输入验证码！");
                    return;
                }
                // The phone is read from the field again at submit time, so the number verified is
                // whatever the field holds now, not necessarily the one the code was sent to.
                checkSMS(SMSType.REGISTER, re_phones.getText().toString(), checkNum);
                break;
            default:
                break;
        }

    }

    /**
     * Gate before sending: an empty response (onNull), or a result whose object equals 1, leads to
     * sendSMS; any other value shows the server's description and sends nothing.
     */
    private void checkRegisterStatus(final String businessType, final String phone) {
        new UserApi().getRegisterStatus(this, phone, new CallBack<RegisterStatusBean>(this) {
            @Override
            public void onNull() {
                super.onNull();
                sendSMS(businessType, phone);
            }

            @Override
            public void onResultOk(RegisterStatusBean result) {
                super.onResultOk(result);
                if (1 == result.getObject()) {
                    sendSMS(businessType, phone);
                } else {
                    YToast.shortToast(UserRegisterStep2Activity.this, result.getDes());
                }
            }
        });
    }

    private void sendSMS(String businessType, String mobilNumber) {
        new SMSApi().sendSMS(this, businessType, mobilNumber, new CallBack<BaseBean>(this) {
            @Override
            public void onNetError() {
                super.onNetError();
                Toast.makeText(UserRegisterStep2Activity.this, "验证码获取失败，请重试...", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResultError(BaseBean result) {
                super.onResultError(result);
                Toast.makeText(UserRegisterStep2Activity.this, result.getDes(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                // The countdown starts only after the server accepts the send; on network or
                // result errors the control stays focusable, so the user can retry at once.
                startCount();
            }
        });
    }

    private void checkSMS(String businessType, String mobilNumber, String randomCode) {
        new SMSApi().checkSMS(this, businessType, mobilNumber, randomCode, new CallBack<BaseBean>(this) {
            @Override
            public void onNetError() {
                super.onNetError();
                Toast.makeText(UserRegisterStep2Activity.this, "验证码验证失败，请重试...", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResultError(BaseBean result) {
                super.onResultError(result);
                Toast.makeText(UserRegisterStep2Activity.this, result.getDes(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                toStep3();
            }
        });
    }


    /**
     * Opens UserRegisterStep4Activity with the phone under the "phone" extra that screen reads,
     * and finishes this one so back navigation does not land here.
     */
    public void toStep3() {
        Intent intent = new Intent(this, UserRegisterStep4Activity.class);
        intent.putExtra("phone", re_phones.getText().toString());
        startActivity(intent);
        finish();
    }

    /**
     * The timer task runs on a background thread and only posts message codes; this Handler, bound
     * to the looper of the thread that builds the activity, applies the label changes and ends the
     * countdown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 210) {
                reg2_check.setText(count + "秒后可重发");

            } else if (msg.what == 211) {
                reg2_check.setText("重发验证码");
                reg2_check.setFocusable(true);
                // Cancelling here stops further ticks; otherwise the task would keep decrementing
                // count below zero and posting 210 each second.
                timer.cancel();
            }
        }
    };

    // Ticks once per second, counting down until the code can be resent
    public class ButTa1sk extends TimerTask {
        @Override
        public void run() {
            // Worked example: startCount sets 60 and schedules with zero delay, so the first tick
            // shows "59秒后可重发"; the 60th tick brings count to 0 and posts 211.
            count--;
            if (count == 0) {
                handler.sendEmptyMessage(211);
            } else {
                handler.sendEmptyMessage(210);
            }
        }
    }

    public void startCount() {
        reg2_check.setTextColor(getResources().getColor(R.color.c_999999));
        reg2_check.setFocusable(false);
        // Cancelling any earlier timer first keeps two tasks from decrementing the same count at
        // once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        count = 60;
        timer = new Timer();
        // Zero initial delay and a 1000 ms period give one tick per second, starting immediately.
        timer.schedule(new ButTa1sk(), 0, 1000);

    }
}
