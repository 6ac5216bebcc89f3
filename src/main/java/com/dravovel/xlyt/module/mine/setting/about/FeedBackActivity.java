/*
 * Collects up to 500 characters of feedback, shows a live count of what remains, and sends it with
 * the current user's id through ServiceApi. The keyboard is forced open in InitView and hidden
 * again in onPause. A wait dialog covers the request and is closed on either result, or in
 * onDestroy if still showing. Success shows a thank-you message and finishes the screen; an empty
 * result shows a failure message and keeps the text for another try.
 */
package com.dravovel.xlyt.module.mine.setting.about;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.service.ServiceApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.view.DialogShow;

public class FeedBackActivity extends CActivity implements View.OnClickListener {
	
	private EditText msg = null;
	private ImageView back = null;
	private TextView summit = null;
	private TextView tvRemains;
	private String uploadCon;
	
	@Override
	protected void LoadFram() {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		summit = (TextView) findViewById(R.id.send_message_btn);
		summit.setOnClickListener(this);
		msg = (EditText) findViewById(R.id.feedbackcontentet1);
		tvRemains = (TextView) findViewById(R.id.tv_remains);
		initHeader("意见反馈");
		// Ties the remaining-count label to the edit text with a limit of 500.
		StringUtils.showRemainsLength(msg,tvRemains,
				500, 0);
	}

	@Override
	protected void InitView() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(msg, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_message_btn:
			uploadCon = msg.getText().toString();
			// Text over 500 characters, the counter's limit, is cut before sending, so 600 typed
			// characters send the first 500.
			if (uploadCon.length() > 500)
				uploadCon = uploadCon.substring(0, 500);
			// Empty input sends nothing and shows no dialog.
			if (!StringUtils.isEmpty(uploadCon)) {
				DialogUtils.showWaitDialog(this, "加载中...", -1);
				updateContent();
			}
			break;
		}
	}

	/** 提交意见 */
	public void updateContent() {
		ServiceApi.getInstance().feedBack(
				FeedBackActivity.this,
				uploadCon,
				UserInfo.getUser().getId(), new CallBack<BaseBean>(
						FeedBackActivity.this) {

					@Override
					public void onNull() {
						super.onNull();
						DialogUtils.dismissDialog();
						DialogShow.showMessage(FeedBackActivity.this, "发送失败，请重试");
					}
					
					@Override
					public void onResultOk(BaseBean result) {
						super.onResultOk(result);
						DialogUtils.dismissDialog();
						DialogShow.showMessage(FeedBackActivity.this, "已收到，感谢您的反馈");
						// Finishes only after a successful send.
						FeedBackActivity.this.finish();
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// no focused view means no keyboard window token to hide
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onDestroy() {
		// Closes any wait dialog still shown when the activity is destroyed mid-request.
		DialogUtils.dismissDialog();
		super.onDestroy();
	}
}
