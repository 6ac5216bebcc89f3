/*
 * Final password-reset screen: it takes the phone number and the SMS code accepted in step two,
 * checks the new password's length, and sends all three to the server. On success it saves the
 * password locally and marks the user as logged in with the first returned user record. It then
 * opens the main screen with FLAG_ACTIVITY_CLEAR_TOP and finishes. On failure it shows a toast and
 * stays open.
 */
package com.dravovel.xlyt.module.user.findpassword;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.net.CallBack;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.homepage.MainActivitys;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.DialogShow;

public class FindPasswordStep3Activity extends CActivity implements View.OnClickListener {

    @Override
    protected void InitView()
    {
    }

    @Override
    protected void LoadFram()
    {
        setContentView(R.layout.findpassword_layout3);

        phone = getIntent().getStringExtra("phone");
        // Step two opens this screen only after the server accepted this code, and the code is
        // sent again with the new password.
        randomCode = getIntent().getStringExtra("randomCode");
        fp3_password = (EditText) findViewById(R.id.fp3_password);
        fp3_step3_but = (TextView) findViewById(R.id.fp3_step3_but);
        fp3_step3_but.setOnClickListener(this);
        initHeader("忘记密码3/3");
        backImg.setOnClickListener(this);

    }

    private String phone;
    private String randomCode;
    private EditText fp3_password;
    private TextView fp3_step3_but;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.fp3_step3_but:
                // checkInput returns 0 for an acceptable password and 1 to 3 to pick the message;
                // it produces no other values.
                switch (checkInput())
                {
                    case 0:
                        // The text is passed untrimmed, so leading or trailing spaces become part
                        // of the password.
                        savePassword(fp3_password.getText().toString());
                        break;
                    case 1:
                        DialogShow.showMessage(this, "密码长度不够");
                        break;
                    case 2:
                        DialogShow.showMessage(this, "密码长度太长");
                        break;
                    case 3:
                        DialogShow.showMessage(this, "请输入密码");
                        break;
                }
                break;
            case R.id.back_img:
                hintKbTwo();
                finish();
                break;

        }
    }

    /**
     * Returns 3 only for null text; an empty field has length 0 and is reported as too short (1).
     * The two length checks cannot both hold, so 5 characters gives 1, 21 gives 2, and 6 to 20
     * give 0.
     */
    public int checkInput()
    {
        int result = 0;
        if (fp3_password.getText() != null)
        {
            if (fp3_password.getText().toString().length() < 6)
            {
                result = 1;
            }
            if (fp3_password.getText().toString().length() > 20)
            {
                result = 2;
            }
        }
        else
        {
            result = 3;
        }
        return result;
    }

    public void savePassword(final String password)
    {
        DialogUtils.showWaitDialog(this, "加载中...");
        // The wait dialog shown above is dismissed in each of the three overridden callbacks,
        // whichever one the reply triggers.
        new UserApi().resetPassword(this, phone, password, "", randomCode, new CallBack<LoginBean>(this) {

            @Override
            public void onResultError(LoginBean result)
            {
                super.onResultError(result);
                Toast.makeText(FindPasswordStep3Activity.this, result.getDes(), Toast.LENGTH_LONG).show();
                DialogUtils.dismissDialog();
            }

            @Override
            public void onNetError()
            {
                super.onNetError();
                Toast.makeText(FindPasswordStep3Activity.this, "设置密码失败", Toast.LENGTH_LONG).show();
                DialogUtils.dismissDialog();
            }

            @Override
            public void onResultOk(LoginBean result)
            {
                super.onResultOk(result);
                // Saves the new password as typed under the "loginpassword" key in shared
                // preferences.
                SharePreferenceDataUtil.setSharedStringData(FindPasswordStep3Activity.this, "loginpassword", password);
                Toast.makeText(FindPasswordStep3Activity.this, "设置密码成功.", Toast.LENGTH_LONG).show();
                hintKbTwo();
                Intent intent = new Intent(FindPasswordStep3Activity.this, MainActivitys.class);
                // With CLEAR_TOP, an existing main screen in the task is brought forward and the
                // activities above it, including the earlier reset steps, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                Constants.isLogin = true;
                // Uses the first element of getCon() as the logged-in user, so the reply must hold
                // at least one record.
                Constants.userMode = result.getCon().get(0);
                finish();
                DialogUtils.dismissDialog();
            }


        });
    }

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
}
