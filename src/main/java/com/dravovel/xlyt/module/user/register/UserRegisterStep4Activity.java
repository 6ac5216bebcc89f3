/*
 * Final registration screen: collects a nickname, password and sex for the phone passed in the
 * "phone" extra, then registers the account. onClick validates the inputs and calls goToRegister,
 * whose success callback stores the returned user in Constants, saves phone and password to shared
 * preferences and opens MainActivitys. Both the header back image and the hardware back key go to
 * UserRegisterStep2Activity and finish this screen. sex and is_pass_see are view state toggled by
 * clicks and drawn by setSex and setPassOpen.
 */
package com.dravovel.xlyt.module.user.register;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.homepage.MainActivitys;
import com.dravovel.xlyt.util.InputMethodUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

public class UserRegisterStep4Activity extends CActivity implements View.OnClickListener {
	private EditText nickName;
	private EditText passWord;
	/**
	 * Stays "-1" until a sex icon is tapped (man sets "0", woman "1"), and is sent unchanged if
	 * neither is chosen.
	 */
	private String sex = "-1";
	private String phone;
	private ImageView man, woman;
	private ImageView pass_see;
	private boolean is_pass_see = false;

	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.register_layout4);
		phone = getIntent().getStringExtra("phone");
		nickName = (EditText) findViewById(R.id.reg4_name);
		passWord = (EditText) findViewById(R.id.reg4_password);
		findViewById(R.id.reg_step4_but).setOnClickListener(this);
		man = (ImageView) findViewById(R.id.man);
		man.setOnClickListener(this);
		woman = (ImageView) findViewById(R.id.woman);
		woman.setOnClickListener(this);
		pass_see = (ImageView) findViewById(R.id.pass_see);
		pass_see.setOnClickListener(this);

		initHeader("填写资料");
		backImg.setOnClickListener(this);
		setPassOpen();
		StringUtils.limitEditLength(this, nickName, 32, "最多不超过16个汉字或32个字符");
	}

	/**
	 * Any value other than "0" draws woman as selected; it is only called right after a tap sets
	 * "0" or "1", so the initial "-1" never reaches it.
	 */
	private void setSex() {
		if (sex.equals("0")) {
			man.setImageResource(R.drawable.man_yes);
			woman.setImageResource(R.drawable.woman_no);
		} else {
			man.setImageResource(R.drawable.man_no);
			woman.setImageResource(R.drawable.woman_yes);
		}
	}

	/**
	 * 显示或隐藏密码
	 */
	private void setPassOpen() {
		// HideReturnsTransformationMethod shows the text plainly and PasswordTransformationMethod
		// masks it; LoadFram calls this once, so the field starts masked.
		if (is_pass_see) {
			passWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			pass_see.setImageResource(R.drawable.bind_mingwen);
		} else {
			passWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
			pass_see.setImageResource(R.drawable.bind_miwen);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.back_img:
				Intent intentRegist = new Intent(this, UserRegisterStep2Activity.class);
				startActivity(intentRegist);
				finish();

				break;
			case R.id.pass_see:
				is_pass_see = !is_pass_see;
				setPassOpen();
				break;
			case R.id.man:
				sex = "0";
				setSex();
				break;
			case R.id.woman:
				sex = "1";
				setSex();
				break;
			case R.id.reg_step4_but:
				if (TextUtils.isEmpty(nickName.getText().toString().trim())) {
					YToast.shortToast(this, "昵称不能为空");
					return;
				}

				int pwdLength = passWord.getText().toString().length();
				// Bounds are inclusive: 6 and 20 characters pass, 5 or 21 are rejected.
				if (pwdLength < 6 || pwdLength > 20) {
					YToast.shortToast(this, "密码长度为6-20位字母、数字和符号");
					return;
				}

				goToRegister();

				break;

			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first back-key event is handled; repeated events fall to super, and returning
		// true stops the default back behaviour from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intentRegister = new Intent(this, UserRegisterStep2Activity.class);
			startActivity(intentRegister);
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void goToRegister() {
		UserApi userApi = new UserApi();
		userApi.register(this, phone, passWord.getText().toString().trim(), nickName.getText().toString().trim(), sex,
				new CallBack<LoginBean>(this) {

					@Override
					public void onResultOk(LoginBean result) {
						super.onResultOk(result);
						// A null con list leaves the screen open with no message; otherwise its
						// first element becomes the logged-in user.
						if (result.getCon() != null) {
							Constants.userMode = result.getCon().get(0);
							Constants.isLogin = true;
							SharePreferenceDataUtil.setSharedStringData(UserRegisterStep4Activity.this, "loginphone", Constants.userMode.getPhone());
							SharePreferenceDataUtil.setSharedStringData(UserRegisterStep4Activity.this, "loginpassword", passWord.getText().toString().trim());
							Intent intent = new Intent(UserRegisterStep4Activity.this, MainActivitys.class);
							intent.putExtra("TAG", "0");
							startActivity(intent);
							UploadUserAction.appTracker(UserRegisterStep4Activity.this, "-", "我的", "-", "-", "-", "注册成功");
							finish();
						}

					}

					@Override
					public void onResultError(LoginBean result) {
						super.onResultError(result);
						YToast.shortToast(UserRegisterStep4Activity.this, result.getDes());
					}

					@Override
					public void onNetError() {
						super.onNetError();
						YToast.shortToast(UserRegisterStep4Activity.this, "注册失败，请重试!");
					}

				});

	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the soft keyboard is hidden on every exit path, including
		// back navigation and successful registration.
		InputMethodUtils.hide(this);
	}
}
