/*
 * Second password-reset screen: it sends a reset SMS code to the phone passed in, runs a 60-second
 * resend countdown, and checks the typed code with the server before opening step three. LoadFram
 * starts the countdown and the first send together. A Timer thread lowers the shared count each
 * second and posts to the handler, which alone updates the views and, at zero, makes the resend
 * button focusable again. onClick asks for a resend only while that button is focusable. It
 * submits the code through sendCheckNum, which disables the next button until the server answers.
 */
package com.dravovel.xlyt.module.user.findpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.sms.SMSApi;
import com.dravovel.xlyt.Api.sms.SMSType;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.view.DialogShow;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordStep2Activity extends CActivity implements View.OnClickListener {

    @Override
    protected void InitView()
    {
    }

    @Override
    protected void LoadFram()
    {
        setContentView(R.layout.findpassword_layout2);

        // Set by step one under the "phone" key; it appears in the hint and is used for every SMS
        // call below.
        phone = getIntent().getStringExtra("phone");

        fp2_check = (Button) findViewById(R.id.fp2_check);
        fp2_check.setOnClickListener(this);
        fp2_hint = (TextView) findViewById(R.id.fp2_hint);
        fp2_hint.setText("验证码短信发送至" + phone);
        fp2_check_num = (EditText) findViewById(R.id.fp2_check_num);
        fp2_step2_but = (TextView) findViewById(R.id.fp2_step2_but);
        fp2_step2_but.setOnClickListener(this);
        initHeader("忘记密码2/3");
        // backImg is inherited rather than declared here; its id must be back_img for the back
        // case in onClick to hide the keyboard and finish.
        backImg.setOnClickListener(this);

        // The countdown starts before the send result is known, so the resend button is locked for
        // 60 seconds even if this first send fails.
        startCount();
        sendSMS(SMSType.RESET_PWD, phone);
    }

    private String phone;
    private EditText fp2_check_num;
    private Timer timer;
    private int count;
    private Button fp2_check;
    private TextView fp2_hint;
    private TextView fp2_step2_but;

    @Override
    public void onClick(View v)
    {
        String checkNum;
        switch (v.getId())
        {
            case R.id.fp2_check:
                // the button is focusable only once the countdown has finished
                if (fp2_check.isFocusable())
                {
                    // A resend restarts the countdown only when the server reports success; on
                    // error the button stays focusable and the server's message is shown.
                    checkPhone(SMSType.RESET_PWD, phone);
                }
                break;
            case R.id.fp2_step2_but:
                if (fp2_check_num.getText() == null)
                {
                    DialogShow.showMessage(this, "请输入验证码！");
                    return;
                }
                checkNum = fp2_check_num.getText().toString();
                if (StringUtils.isEmpty(checkNum) == false)
                {
                    // Disabled so repeated taps cannot submit the code twice while a check is in
                    // flight. It becomes clickable again through toStep3, through the error and
                    // null callbacks, or when the countdown reaches zero.
                    fp2_step2_but.setClickable(false);
                    sendCheckNum();
                }
                else
                {
                    DialogShow.showMessage(this, "请输入验证码！");
                }
                break;
            case R.id.back_img:
                hintKbTwo();
                finish();
                break;

        }
    }

    /**
     * Sends the code without touching the countdown, which LoadFram has already started; a failure
     * is shown as a toast of the server's description.
     */
    public void sendSMS(String businessType, String mobilNumber)
    {
        new SMSApi().sendSMS(this, businessType, mobilNumber, new CallBack<BaseBean>(this) {

            @Override
            public void onResultError(BaseBean result)
            {
                super.onResultError(result);
                Toast.makeText(FindPasswordStep2Activity.this, result.getDes(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResultOk(BaseBean result)
            {
                super.onResultOk(result);
            }


        });
    }

    /**
     * Makes the same request as sendSMS, but a success also restarts the 60-second lockout, which
     * is why the resend button calls this method.
     */
    public void checkPhone(String businessType, String mobilNumber)
    {
        new SMSApi().sendSMS(this, businessType, mobilNumber, new CallBack<BaseBean>(this) {

            @Override
            public void onResultError(BaseBean result)
            {
                super.onResultError(result);
                Toast.makeText(FindPasswordStep2Activity.this, result.getDes(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResultOk(BaseBean result)
            {
                super.onResultOk(result);
                startCount();
            }


        });
    }

    public void sendCheckNum()
    {
        DialogUtils.showWaitDialog(this, "加载中...");
        // The code is trimmed here and again in toStep3, so surrounding spaces reach neither the
        // server nor step three.
        new SMSApi().checkSMS(this, SMSType.RESET_PWD, phone, fp2_check_num.getText().toString().trim(), new CallBack<BaseBean>(this) {

            @Override
            public void onResultOk(BaseBean result)
            {
                super.onResultOk(result);
                // Navigates before dismissing the wait dialog; this activity is not finished, so
                // going back from step three returns here.
                toStep3();
                DialogUtils.dismissDialog();
            }

            @Override
            public void onResultError(BaseBean result)
            {
                super.onResultError(result);
                DialogShow.showMessage(FindPasswordStep2Activity.this, result.getDes());
                fp2_step2_but.setClickable(true);
                DialogUtils.dismissDialog();
            }

            @Override
            public void onNull()
            {
                super.onNull();
                DialogShow.showMessage(FindPasswordStep2Activity.this, "发送失败，请重试");
                fp2_step2_but.setClickable(true);
                DialogUtils.dismissDialog();
            }


        });
    }

    /**
     * Hides the soft keyboard from the focused view's window; the checks skip the call when no
     * view has focus or the focused view has no window token.
     */
    private void hintKbTwo()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null)
        {
            if (getCurrentFocus().getWindowToken() != null)
            {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 开始倒计时
     */
    public void startCount()
    {
        fp2_check.setBackgroundResource(R.drawable.check_num_bg2);
        fp2_check.setTextColor(getResources().getColor(R.color.c_535353));
        fp2_check.setFocusable(false);
        // Cancelling any earlier timer leaves only one task lowering count; two tasks would make
        // it drop by two each second.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        count = 60;
        timer = new Timer();
        // The first run is immediate, so the label shows 59 at once. count reaches 0 on the 60th
        // run, 59 seconds later, and the handler then ends the countdown.
        timer.schedule(new ButTa1sk(), 0, 1000);
    }

    /**
     * Runs on the Timer's background thread, so it changes only count and leaves view updates to
     * the handler through message 110 for a tick and 111 for the end.
     */
    public class ButTa1sk extends TimerTask
    {
        @Override
        public void run()
        {
            count--;
            if (count == 0)
            {
                handler.sendEmptyMessage(111);
            }
            else
            {
                handler.sendEmptyMessage(110);
            }
        }
    }

    /**
     * Created with the activity on the UI thread, so handleMessage runs there and may change
     * views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 110)
            {
                fp2_check.setText(count + "秒后可重发");

            }
            else if (msg.what == 111)
            {
                // Besides re-enabling resend, the end of the countdown also makes the next button
                // clickable.
                fp2_step2_but.setClickable(true);
                fp2_check.setText("重发验证码");
                fp2_check.setFocusable(true);
                // Stopping the timer here means no further ticks reach the handler after zero.
                timer.cancel();
            }

        }

    };

    public void toStep3()
    {
        // Step three reads "phone" and "randomCode" and sends both with the new password.
        Intent intent = new Intent(FindPasswordStep2Activity.this, FindPasswordStep3Activity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("randomCode", fp2_check_num.getText().toString().trim());
        startActivity(intent);
        fp2_step2_but.setClickable(true);
    }

}
