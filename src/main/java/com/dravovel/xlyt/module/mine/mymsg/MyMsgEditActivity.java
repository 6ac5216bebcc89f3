/*
 * Edit form for the user's real name, nickname, sex, birthday and city, prefilled from the extras
 * MyMsgActivity sends. The sex extra arrives as "1" or "2" and is converted to the stored "0"/"1"
 * code, which the sex buttons then keep updating. The birthday comes from a date picker and the
 * city from ChooseCityActivity. commitData reads the current view text, sends everything through
 * UserApi.updateInfo and, on success, copies the returned profile into Constants.userMode and
 * closes, so the profile screen shows it on resume.
 */
package com.dravovel.xlyt.module.mine.mymsg;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.util.DialogUtils;

import java.util.Calendar;

public class MyMsgEditActivity extends CActivity implements View.OnClickListener {
	private ImageView msg_man, msg_woman;
	private EditText msg_e_name, msg_e_name1;
	/**
	 * Holds the stored code, "0" for male or "1" for female; LoadFram replaces it with the "sex"
	 * extra, which may be "" or absent.
	 */
	private String sex = "-1";
	private TextView msg_e_date;
	private TextView msg_e_addr;
	private String name, birth, addr, nickName;

	protected void InitView() {
		initHeader("修改资料");
	}

	@Override
	protected void LoadFram() {
		this.setContentView(R.layout.mymsg_edit_layout);

		Intent intent = getIntent();

		name = intent.getStringExtra("name");
		nickName = intent.getStringExtra("nick");
		sex = intent.getStringExtra("sex");
		birth = intent.getStringExtra("birth");
		addr = intent.getStringExtra("addr");

		msg_e_name = (EditText) findViewById(R.id.msg_e_name);
		if (StringUtils.isEmpty(name)) {

		} else {
			msg_e_name.setText(name);
			// Places the cursor after the prefilled text so typing appends to it; the nickname and
			// address fields below do the same.
			CharSequence text = msg_e_name.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}

		msg_e_name1 = (EditText) findViewById(R.id.msg_e_name1);
		if (StringUtils.isEmpty(nickName)) {

		} else {
			msg_e_name1.setText(nickName);
			CharSequence text = msg_e_name1.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}
		msg_man = (ImageView) findViewById(R.id.msg_man);
		msg_man.setOnClickListener(this);
		msg_woman = (ImageView) findViewById(R.id.msg_woman);
		msg_woman.setOnClickListener(this);

		// Converts the extra code back, so "1" becomes "0" (male) and "2" becomes "1" (female);
		// any other value is kept and the button images stay as the layout sets them.
		if ("1".equals(sex)) {
			msg_man.setImageResource(R.drawable.man_yes);
			msg_woman.setImageResource(R.drawable.woman_no);
			sex = "0";
		} else if ("2".equals(sex)) {
			msg_man.setImageResource(R.drawable.man_no);
			msg_woman.setImageResource(R.drawable.woman_yes);
			sex = "1";
		}

		msg_e_date = (TextView) findViewById(R.id.msg_e_date);
		if (StringUtils.isEmpty(birth)) {

		} else {
			msg_e_date.setText(birth);
		}
		msg_e_date.setOnClickListener(this);
		msg_e_addr = (TextView) findViewById(R.id.msg_e_addr);
		msg_e_addr.setOnClickListener(this);

		if (StringUtils.isEmpty(addr)) {

		} else {
			msg_e_addr.setText(addr);
			CharSequence text = msg_e_addr.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}

		// Both name fields get a limit of 32 through limitEditLength, and the message describes
		// that limit as 16 Chinese characters or 32 other characters.
		StringUtils.limitEditLength(MyMsgEditActivity.this, msg_e_name, 32, "最多不超过16个汉字或32个字符");
		StringUtils.limitEditLength(MyMsgEditActivity.this, msg_e_name1, 32, "最多不超过16个汉字或32个字符");

		Button commit = (Button) findViewById(R.id.msg_commit);
		commit.setOnClickListener(this);
	}

	/**
	 * Opens the picker at today, or at the current birth string split on "-". For example,
	 * "1990-05-01" opens at year 1990, month index 4 and day 1, because the picker counts months
	 * from 0. A non-empty birth without three numeric parts throws here.
	 */
	public Dialog showSetDate() {
		int year, month, day;
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		if (StringUtils.isNotEmpty(birth)) {
			final String[] strArr = birth.split("-");
			year = Integer.valueOf(strArr[0]);
			month = Integer.valueOf(strArr[1]) - 1;
			day = Integer.valueOf(strArr[2]);
		}

		return new DatePickerDialog(this, onDateSetListener, year, month, day);
	}

	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			StringBuffer sb = new StringBuffer();
			// Reads the values back from the picker and adds 1 to the month, so month index 4
			// gives "1990-05-01", the same form showSetDate parses. Updating birth makes a
			// reopened picker start at the chosen date.
			sb.append(String.format("%d-%02d-%02d", view.getYear(), view.getMonth() + 1, view.getDayOfMonth()));
			msg_e_date.setText(sb);
			birth = sb.toString();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_man:
			sex = "0";
			setSex();
			break;
		case R.id.msg_woman:
			sex = "1";
			setSex();
			break;

		case R.id.msg_e_date:
			Dialog dialog = showSetDate();
			dialog.setTitle("");
			dialog.show();
			break;

		case R.id.msg_e_addr:
			Intent intent = new Intent(this, ChooseCityActivity.class);
			// Only the text view receives the chosen city; commitData takes addr from that view.
			startActivityForResult(intent, CHOOSE_CITY);
			break;
		case R.id.msg_commit:
			commitData();
			break;
		}

	}

	/**
	 * Request code that lets onActivityResult recognise the city picker's result.
	 */
	private final int CHOOSE_CITY = 0X6D;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHOOSE_CITY && resultCode == RESULT_OK) {
			if (null != data) {
				Bundle extras = data.getExtras();
				// A missing "city" extra yields "", which clears the shown address.
				String city = extras.getString("city", "");
				msg_e_addr.setText(city);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void commitData() {
		// The trimmed nickname is required; when it is empty, only a toast is shown and nothing is
		// sent.
		nickName = msg_e_name1.getText().toString().trim();
		if (TextUtils.isEmpty(nickName)) {
			YToast.shortToast(this, "昵称不能为空");
		} else {
			if (null == name) {
				name = "";
			}
			// Real name, birthday and address are read from the views at submit time, so a cleared
			// name field is sent as "".
			if (msg_e_name.getText() != null) {
				name = msg_e_name.getText().toString();
			}
			birth = msg_e_date.getText().toString();
			addr = msg_e_addr.getText().toString();
			DialogUtils.showWaitDialog(MyMsgEditActivity.this, "资料提交中...");
			UserApi api = new UserApi();
			// Sends the user's id and anchorperson id, the form values, the current sex code and
			// the user type as a string.
			api.updateInfo(MyMsgEditActivity.this, Constants.userMode.getId(), Constants.userMode.getAnchorpersonId(),
					nickName, name, sex, birth, addr, String.valueOf(Constants.userMode.getType()),

					new CallBack<LoginBean>(MyMsgEditActivity.this, true) {
						@Override
						public void onResultOk(LoginBean result) {
							super.onResultOk(result);
							DialogUtils.dismissDialog();
							// A response with no entry in con counts as failure; otherwise the
							// first entry's five profile fields replace those in the shared model
							// before the screen finishes.
							if (result.getCon() == null || result.getCon().size() <= 0) {
								Toast.makeText(MyMsgEditActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();

							} else {
								UserMode bean = result.getCon().get(0);
								Constants.userMode.setNickName(bean.getNickName());
								Constants.userMode.setName(bean.getName());
								Constants.userMode.setAddress(bean.getAddress());
								Constants.userMode.setSex(bean.getSex());
								Constants.userMode.setBirthday(bean.getBirthday());

								Toast.makeText(MyMsgEditActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
								MyMsgEditActivity.this.finish();
							}
						}

						@Override
						public void onResultError(LoginBean result) {
							super.onResultError(result);
							DialogUtils.dismissDialog();
							// Shows the server's description text for the error.
							Toast.makeText(MyMsgEditActivity.this, result.getDes(), Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onNull() {
							super.onNull();
							DialogUtils.dismissDialog();
							Toast.makeText(MyMsgEditActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * Highlights the male button for "0" and the female button for any other value; callers set
	 * sex before calling.
	 */
	private void setSex() {
		if (sex.equals("0")) {
			msg_man.setImageResource(R.drawable.man_yes);
			msg_woman.setImageResource(R.drawable.woman_no);
		} else {
			msg_man.setImageResource(R.drawable.man_no);
			msg_woman.setImageResource(R.drawable.woman_yes);
		}
	}
}
