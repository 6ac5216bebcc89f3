/*
 * Shows the bound phone number taken from the "phone" extra and offers two actions: set or reset
 * the password, and unbind. Each action passes the same number to the next screen and closes this
 * one. The password button's label is chosen on every resume from whether a password is stored
 * locally.
 */
package com.dravovel.xlyt.module.mine.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.module.play.reply.MyRectangleView;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

/**
 * 手机号绑定
 */
public class MobileBindActivity extends CActivity implements View.OnClickListener {

    TextView mobile_bind_mobile;
    MyRectangleView mobile_bind_password;
    String phone;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.mobile_bind);
        phone = getIntent().getStringExtra("phone");
        mobile_bind_mobile = (TextView)findViewById(R.id.mobile_bind_mobile);
        mobile_bind_mobile.setText("已绑定手机号"+phone);
        mobile_bind_password = (MyRectangleView)findViewById(R.id.mobile_bind_password);
        mobile_bind_password.setOnClickListener(this);
        findViewById(R.id.mobile_bind_unbind).setOnClickListener(this);
        initHeader("手机号绑定");


    }

    @Override
    protected void InitView() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        String loginpassword = SharePreferenceDataUtil.getSharedStringData(this, "loginpassword");
        // An empty stored password gives "设置密码"; any stored value gives "重置密码". Checking in
        // onResume lets the label follow changes made on other screens.
        if(loginpassword.isEmpty()){
            mobile_bind_password.settextStr("设置密码");
        }else{
            mobile_bind_password.settextStr("重置密码");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mobile_bind_password:
                Intent intent = new Intent(this,ResetPasswordActivity.class);
                intent.putExtra("phone",phone);
                startActivity(intent);
                // Finishing right after starting the next screen means going back skips this one.
                finish();
                break;
            case R.id.mobile_bind_unbind:
                Intent intent2 = new Intent(this,UnbindPhoneActivity.class);
                intent2.putExtra("phone",phone);
                startActivity(intent2);
                finish();
                break;
        }

    }
}
