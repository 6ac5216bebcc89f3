/*
 * Changes the password of the account whose phone is stored under loginphone in shared
 * preferences. onClick checks the three fields in order and shows only the first failing message.
 * Only when all checks pass does it send the old and new passwords through UserApi.resetPassword.
 * On success the stored loginpassword is replaced and the screen closes.
 */
package com.dravovel.xlyt.module.mine.setting;

import android.view.View;
import android.widget.EditText;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

/**
 * 修改密码: the old password proves the account, no SMS code.
 */
public class AmendPassActivity extends CActivity implements View.OnClickListener {

    private EditText oldEdit, newEdit, confirmEdit;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.amend_pass);
        initHeader("修改密码");
        oldEdit = (EditText) findViewById(R.id.amend_old);
        newEdit = (EditText) findViewById(R.id.amend_new);
        confirmEdit = (EditText) findViewById(R.id.amend_confirm);
        findViewById(R.id.amend_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String oldPwd = oldEdit.getText().toString();
        final String newPwd = newEdit.getText().toString();
        // The old password only needs to be non-empty here; whether it is correct is left to the
        // server.
        if (oldPwd.isEmpty()) {
            YToast.shortToast(this, "请输入原密码");
        } else if (!StringUtils.bPassword(newPwd)) {
            YToast.shortToast(this, "密码为6-20位字母，数字或字符");
        } else if (!newPwd.equals(confirmEdit.getText().toString())) {
            YToast.shortToast(this, "两次输入的密码不一致");
        } else {
            String phone = SharePreferenceDataUtil.getSharedStringData(this, "loginphone");
            new UserApi().resetPassword(this, phone, newPwd, oldPwd, "", new CallBack<LoginBean>(this) {
                @Override
                public void onResultOk(LoginBean result) {
                    // Written only after the server accepts the change, so the stored value is
                    // never replaced by a password the server rejected.
                    SharePreferenceDataUtil.setSharedStringData(AmendPassActivity.this, "loginpassword", newPwd);
                    YToast.shortToast(AmendPassActivity.this, "修改密码成功");
                    finish();
                }

                @Override
                public void onResultError(LoginBean result) {
                    YToast.shortToast(AmendPassActivity.this, result.getDes());
                }

                // Network failures get a fixed retry message, while server errors show the
                // description the server returned.
                @Override
                public void onNetError() {
                    YToast.shortToast(AmendPassActivity.this, "修改密码失败，请重试");
                }
            });
        }
    }
}
