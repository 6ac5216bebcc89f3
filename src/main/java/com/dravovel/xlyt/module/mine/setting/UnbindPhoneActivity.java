/*
 * Lets the user unbind the phone number passed in the "phone" intent extra. A tap on the get-code
 * view starts a 60-second countdown and requests an SMS code, and a tap on commit sends a
 * six-character code to the server for checking. Only a passed check leads to the unbind request.
 * Its success clears the stored login phone and password, replaces the global user when the
 * response has one, and closes the screen. The get-code view's tag works as a state flag: "1" when
 * idle, "0" while counting. The counter listener keeps it up to date, and onClick reads it to
 * block repeat requests.
 */
package com.dravovel.xlyt.module.mine.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.TextViewCounter;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.Api.sms.SMSApi;
import com.dravovel.xlyt.Api.sms.SMSType;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import java.util.List;

public class UnbindPhoneActivity extends CActivity implements
		View.OnClickListener {
	TextView unbind_phone_getCode;
	EditText unbind_phone_code;
	String phone;
	@Override
	protected void LoadFram() {
		setContentView(R.layout.unbind_phone);
		phone=getIntent().getStringExtra("phone");
		unbind_phone_code=(EditText)findViewById(R.id.unbind_phone_code);
		unbind_phone_getCode=(TextView)findViewById(R.id.unbind_phone_getCode);
		// Starts idle so the first tap can request a code.
		unbind_phone_getCode.setTag("1");
		unbind_phone_getCode.setOnClickListener(this);
		initHeader("解除绑定");
		findViewById(R.id.unbind_phone_commit).setOnClickListener(this);
		// The counter is keyed by this class's name, the same key onStop passes, and runs for
		// 60000 ms. The listener field is set at construction, so it is already non-null when
		// LoadFram runs.
		counter = new TextViewCounter(this, getClass().getName(), 60000, listener);
	}

	@Override
	protected void InitView() {

	}
	
	TextViewCounter counter;
	TextViewCounter.CounterListener listener=new TextViewCounter.CounterListener() {

		@Override
		public void onStart() {
			
		}

		@Override
		public void onCount(long millisUntilFinished) {
			// Integer division drops the fraction, so 59400 ms left shows "59s". Setting tag "0"
			// on every tick keeps taps ignored until onFinish.
			unbind_phone_getCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");  
			unbind_phone_getCode.setTag("0");
		}

		@Override
		public void onFinish() {
			// Restores the label and sets tag "1" so a new code can be requested.
			unbind_phone_getCode.setText("获取验证码");
			unbind_phone_getCode.setTag("1");
		}
	
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unbind_phone_getCode:
			if (unbind_phone_getCode.getTag().equals("1")) {
				// The countdown starts before the SMS request, so it runs even when sending fails.
				counter.startNewCounter();
				sendSMS(SMSType.UNBIND_PHONE, phone);
			}
			break;
		case R.id.unbind_phone_commit:
			// Only the length is checked here; any other wrong code is rejected by the server in
			// checkSMS.
			if(unbind_phone_code.getText().length()!=6){
				Toast.makeText(this, "验证码长度有误", Toast.LENGTH_SHORT).show();
				return ;
			}
			checkSMS(SMSType.UNBIND_PHONE, phone, unbind_phone_code.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 开始倒计时间
		counter.startCounterWithTimeLeft();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Uses the same class-name key the counter was built with.
		counter.onCountStop(getClass().getName());
	}
	
	/**
	 * 发送短信
	 */
	private void sendSMS(String businessType,String mobilNumber) {
		SMSApi smsSApi = new SMSApi();
		// A successful send needs no action here; only network or result errors show a toast.
		smsSApi.sendSMS(this, businessType, mobilNumber, new CallBack<BaseBean>(this) {
			@Override
			public void onNetError() {
				super.onNetError();
				Toast.makeText(UnbindPhoneActivity.this, "验证码获取失败，请重试...", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onResultError(BaseBean result) {
				super.onResultError(result);
				Toast.makeText(UnbindPhoneActivity.this, "验证码发送失败，请重试...", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onResultOk(BaseBean result) {
				super.onResultOk(result);
				
			}
		});
		
	}
	
	/**
	 * 验证信息
	 */
	private void checkSMS(String businessType,String mobilNumber,String randomCode) {
		SMSApi smsSApi = new SMSApi();
		smsSApi.checkSMS(this, businessType, mobilNumber,randomCode, new CallBack<BaseBean>(this) {
			@Override
			public void onNetError() {
				super.onNetError();
				Toast.makeText(UnbindPhoneActivity.this, "验证码验证失败，请重试...", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onResultError(BaseBean result) {
				super.onResultError(result);
				// Shows the server's own description of why the code was rejected.
				Toast.makeText(UnbindPhoneActivity.this, result.getDes(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onResultOk(BaseBean result) {
				super.onResultOk(result);
				// Unbinding is reached only through a passed code check.
				AccountUnbind();
			}
		});
		
	}
	
	
	/**
	 * 解绑
	 */
	private void AccountUnbind() {
		UserApi userApi = new UserApi();
		// Sends the bound phone, the fixed value 0 and the current user's id from
		// Constants.userMode.
		userApi.userUnbind(this,phone,0,Constants.userMode.getId(),new CallBack<LoginBean>(this) {
			@Override
			public void onNull() {
				super.onNull();
			}

			@Override
			public void onResultError(LoginBean result) {
				super.onResultError(result);
				Toast.makeText(UnbindPhoneActivity.this, result.getDes(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onNetError() {
				super.onNetError();
			}

			@Override
			public void onResultOk(LoginBean result) {
				super.onResultOk(result);
				Toast.makeText(UnbindPhoneActivity.this, "解除绑定成功", Toast.LENGTH_LONG).show();
				SharePreferenceDataUtil.setSharedStringData(UnbindPhoneActivity.this, "loginphone","");
				SharePreferenceDataUtil.setSharedStringData(UnbindPhoneActivity.this, "loginpassword", "");
				List<UserMode> list = result.getCon();
				// A null or empty list leaves the current user and login flag unchanged.
				if (list != null && list.size() > 0) {
					Constants.userMode = list.get(0);
					Constants.isLogin = true;
				}

				// The screen closes on success whether or not a new user was returned.
				finish();
				
			}
			
			
		});
		
	}
}
