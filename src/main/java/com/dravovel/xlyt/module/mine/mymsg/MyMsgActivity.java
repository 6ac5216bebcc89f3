/*
 * Shows the signed-in user's profile from the shared Constants.userMode and lets the user change
 * the avatar or open MyMsgEditActivity to edit the rest. onResume re-reads the shared model each
 * time, so changes saved by the edit screen appear when the user returns. An avatar change runs as
 * a chain of activity results: gallery or camera, then the system crop screen, then saving the
 * cropped bitmap to external storage and uploading it. A successful upload writes the new icon URL
 * back into the shared model and redraws the avatar as a circle.
 */
package com.dravovel.xlyt.module.mine.mymsg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.YFile;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.bean.UpdateIconBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.view.SelectImgDialog;

import java.io.File;
import java.io.FileOutputStream;

public class MyMsgActivity extends CActivity implements View.OnClickListener {
	private TextView msgName, myName, msgName1, msgSex;
	private ImageView myImg;
	private TextView msg_addr;
	private TextView msg_date;
	protected void InitView() {

	}

	/**
	 * Binds the views and makes this activity the click handler for the avatar and the edit entry;
	 * no values are filled here, since initData does that from onResume.
	 */
	protected void LoadFram() {
		this.setContentView(R.layout.mymsg_layout);

		myImg = (ImageView) findViewById(R.id.my_img);
		myName = (TextView) findViewById(R.id.my_name);
		msgName = (TextView) findViewById(R.id.msg_name);
		msgName1 = (TextView) findViewById(R.id.msg_nick_name);
		msgSex = (TextView) findViewById(R.id.msg_sex);
		msg_addr = (TextView) findViewById(R.id.msg_addr);
		msg_date = (TextView) findViewById(R.id.msg_date);

		TextView manage = (TextView) findViewById(R.id.msg_manage);
		manage.setOnClickListener(this);

		initHeader("个人中心");
		myImg.setOnClickListener(this);
	}

	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * Snapshot of the profile taken by initData and passed as extras to the edit screen, so it
	 * reflects the model as of the last resume.
	 */
	private String name, sex, birth, addr, nickName;

	/**
	 * Copies the shared user model into the fields and views; an empty or null value leaves the
	 * previous view text in place rather than clearing it.
	 */
	private void initData() {
		name = Constants.userMode.getName();
		String MobileNum = Constants.userMode.getMobileNum();
		// Falls back to the first bound account of type 0, or "" when there is none.
		if (null == MobileNum || MobileNum.isEmpty()) {
			MobileNum = getBindPhone();
		}
		nickName = Constants.userMode.getNickName();
		sex = Constants.userMode.getSex();
		birth = Constants.userMode.getBirthday();
		// Keeps only the date part of a timestamp, so "1990-05-01 00:00:00" becomes "1990-05-01".
		if (StringUtils.isNotEmpty(birth) && birth.contains(" ")) {
			birth = birth.substring(0, birth.indexOf(" "));
		}
		addr = Constants.userMode.getAddress();
		if (StringUtils.isEmpty(nickName)) {

		} else {
			myName.setText(nickName);
		}
		// Masks the digits at indices 3 to 6, so "13812345678" shows as "138****5678"; numbers of
		// 7 characters or fewer are not shown at all.
		if (StringUtils.isNotEmpty(MobileNum) && MobileNum.length() > 7)
			msgName.setText(MobileNum.substring(0, 3) + "****" + MobileNum.substring(7, MobileNum.length()));

		if (StringUtils.isEmpty(nickName)) {

		} else {
			msgName1.setText(nickName);
		}

		if (StringUtils.isEmpty(sex)) {

		} else {
			// Stored sex code "0" is shown as male and "1" as female; any other value leaves the
			// text as it was.
			if ("0".equals(sex)) {
				msgSex.setText("男");
			} else if ("1".equals(sex)) {
				msgSex.setText("女");
			}
		}

		if (null != addr) {
			msg_addr.setText(addr);
		}

		if (null != birth) {
			msg_date.setText(birth);
		}
		// With no icon URL, the background is chosen by sex: the girl image for "1" and the boy
		// image otherwise, including an empty sex.
		if (StringUtils.isNotEmpty(Constants.userMode.getIcon()))
			ImageUtil.setRoundImageView(Constants.userMode.getIcon(), myImg, R.drawable.default_no);
		else {
			if ("1".equals(Constants.userMode.getSex())) {
				myImg.setBackgroundResource(R.drawable.girl);
			} else {
				myImg.setBackgroundResource(R.drawable.boy);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_img:
			selectImg();
			break;
		case R.id.msg_manage:
			Intent intent = new Intent(this, MyMsgEditActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("nick", nickName);
			// The edit screen uses a shifted code, "1" for male and "2" for female, with "" for
			// unknown; a non-empty code other than "0" or "1" sends no sex extra at all.
			if (StringUtils.isEmpty(sex)) {
				intent.putExtra("sex", "");
			} else {
				if ("0".equals(sex)) {
					intent.putExtra("sex", "1");
				} else if ("1".equals(sex)) {
					intent.putExtra("sex", "2");
				}
			}
			intent.putExtra("birth", birth);
			intent.putExtra("addr", addr);
			startActivity(intent);
			break;
		}

	}

	/**
	 * 从相册获取
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/**
	 * 裁剪图片
	 */
	private static final int PHOTO_REQUEST_CUT = 3;

	public void selectImg() {
		final SelectImgDialog confirmDialog = new SelectImgDialog(this);
		confirmDialog.show();
		// The dialog's confirm button opens the gallery and its cancel button opens the camera;
		// each then dismisses the dialog.
		confirmDialog.setClicklistener(new SelectImgDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				gallery();
				confirmDialog.dismiss();
			}

			@Override
			public void doCancel() {
				MyMsgActivity.this.camera();
				confirmDialog.dismiss();
			}
		});
	}

	/**
	 * 从相册获取
	 */
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 用来标识请求照相功能的activity
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	/**
	 * 照片的临时文件名
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

	/**
	 * 从相机获取
	 */
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (Util.existSDCard()) {
			// The camera writes the full photo to temp_photo.jpg in the external storage root;
			// onActivityResult rebuilds the same path, so both must use this name.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	/**
	 * 处理返回的结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored; each accepted result moves the image one step along
		// gallery or camera, then crop, then save and upload.
		if (resultCode == RESULT_OK) {
			// 如果是直接从相册获取
			if (requestCode == PHOTO_REQUEST_GALLERY) {
				if (data != null) {
					Uri uri = data.getData();
					crop(uri);
				}
				// 如果是调用相机拍照时
			} else if (requestCode == PHOTO_REQUEST_CAMERA) {
				if (Util.existSDCard()) {
					// The photo is taken from the file the camera was told to write through
					// EXTRA_OUTPUT, not from the result intent.
					File tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
					crop(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
				}
				// 取得裁剪后的图片
			} else if (requestCode == PHOTO_REQUEST_CUT) {
				try {
					// The crop screen returns the bitmap itself under "data" because crop sets
					// return-data; a null result intent throws here and is only logged.
					Bitmap bitmap = data.getParcelableExtra("data");
					String picName = Constants.userMode.getPhone() + ".jpg";
					saveBitmap(picName, bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Requests a square crop scaled to 100 by 100 pixels and returned in memory; its result
		// arrives as PHOTO_REQUEST_CUT.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	public void saveBitmap(String picName, Bitmap bm) {
		// SD卡根目录(本地路径)
		String local_file = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunting/" + "img";
		File f = new File(local_file);
		if (!f.exists()) {
			f.mkdirs();
		}
		String path = local_file + "/" + picName;

		File file = new File(path);
		try {
			if (file.createNewFile()) {
				file.delete();
			}
			file.createNewFile();
			// Opening the stream truncates any existing file, so an earlier avatar file is
			// overwritten.
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			// Only a file written in full is uploaded.
			uploadImg(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void uploadImg(File file) {
		DialogUtils.showWaitDialog(MyMsgActivity.this, "正在修改...");
		// The file is sent as the "icon" part under its own name; the wait dialog opened here is
		// closed by onResultOk and onNull.
		YFile yFile = new YFile("icon", file.getName(), file);
		UserApi api = new UserApi();
		api.updateIcon(MyMsgActivity.this, Constants.userMode.getId(), Constants.userMode.getAnchorpersonId(), yFile,
				new CallBack<UpdateIconBean>(MyMsgActivity.this) {
					@Override
					public void onResultOk(UpdateIconBean result) {
						super.onResultOk(result);
						// The returned URL replaces the icon in the shared model, so initData also
						// shows it on later resumes.
						String iconUrl = result.getIcon();
						Constants.userMode.setIcon(iconUrl);
						YPic.with(MyMsgActivity.this).shape(YPic.Shape.CIRCLE).into(myImg).load(iconUrl);
						Toast.makeText(MyMsgActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
						DialogUtils.dismissDialog();
					}

					@Override
					public void onNull() {
						super.onNull();
						DialogUtils.dismissDialog();
						Toast.makeText(MyMsgActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Returns the account number of the first bind entry whose type is 0, or "" when the list is
	 * null, empty or has no such entry.
	 */
	public String getBindPhone() {
		String accountNumber = "";
		if (Constants.userMode.getBindList() == null || Constants.userMode.getBindList().size() == 0) {
			return accountNumber;
		}
		for (int i = 0; i < Constants.userMode.getBindList().size(); i++) {
			if (Constants.userMode.getBindList().get(i).getType() == 0) {
				return Constants.userMode.getBindList().get(i).getAccountNumber();
			}
		}
		return accountNumber;
	}

}
