/*
 * Lets an anchor choose a new page background, uploads it and returns its address to the caller.
 * The select button opens a dialog, and its gallery and camera choices hand off to helpers in
 * CreateImageTextActivity. For the camera, the target file is kept in cameraFile so that
 * onActivityResult can pass it to pictureOf, which resolves the picked or taken picture to a file.
 * A non-null file is uploaded with the anchor id and the user id under the form field "bgImg"
 * while a wait dialog shows, and each of the four callback branches closes that dialog.
 */
package com.dravovel.xlyt.module.anchor.info;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.YFile;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.anchor.AnchorListApi;
import com.dravovel.xlyt.Api.upload.MediaUploadBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.module.anchor.info.dynamic.CreateImageTextActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.view.DialogShow;

import java.io.File;

/**
 * The anchor ("anchorId") replaces the page background ("oldBgUrl" shown first) with a picture
 * from the gallery or the camera. Once uploaded, the result 999 carries the new URL in "newBgImg".
 */
public class AnchorChangeBgActivity extends CActivity implements View.OnClickListener {
    private String anchorId;
    private ImageView bgImg;
    /**
     * Only the camera choice sets this field, and the file stays in place after later gallery
     * picks; pictureOf receives it on every result.
     */
    private File cameraFile;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_change_bg);
        anchorId = getIntent().getStringExtra("anchorId");
    }

    @Override
    protected void InitView() {
        initHeader("更换背景");
        bgImg = (ImageView) findViewById(R.id.iv_anchor_bg);
        String oldBgUrl = getIntent().getStringExtra("oldBgUrl");
        if (!TextUtils.isEmpty(oldBgUrl)) {
            // The old background is loaded only when a URL is given; otherwise the view keeps its
            // layout default.
            YPic.with(this).into(bgImg).load(oldBgUrl);
        }
        findViewById(R.id.tv_select).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        DialogShow.showSelectPhotoDialog(this, new DialogShow.ISelectPhotoCallback() {
            @Override
            public void clickGallery() {
                CreateImageTextActivity.pickPicture(AnchorChangeBgActivity.this);
            }

            @Override
            public void clickCamera() {
                cameraFile = CreateImageTextActivity.takePicture(AnchorChangeBgActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, gives a null file, and the
        // method returns before the upload starts.
        File file = resultCode == RESULT_OK ? CreateImageTextActivity.pictureOf(this, requestCode, data, cameraFile) : null;
        if (file == null) {
            return;
        }
        DialogUtils.showWaitDialog(this, "正在上传...");
        // The user id comes from UserInfo.getUser, which returns an empty user while logged out,
        // so the call still runs but carries whatever id that empty user has.
        new AnchorListApi().changeBackground(this, anchorId, UserInfo.getUser().getId(), new YFile("bgImg", file.getName(), file),
                new CallBack<MediaUploadBean>(this) {
                    @Override
                    public void onResultOk(MediaUploadBean result) {
                        DialogUtils.dismissDialog();
                        YToast.shortToast(AnchorChangeBgActivity.this, result.getDes());
                        // The result code is 999, not RESULT_OK, so the caller must test for 999
                        // before it reads "newBgImg". That extra holds the response's image list.
                        setResult(999, new Intent().putExtra("newBgImg", result.getImgList()));
                        finish();
                    }

                    @Override
                    public void onResultError(MediaUploadBean result) {
                        DialogUtils.dismissDialog();
                        // On a server-side error the screen stays open, so the user can pick
                        // again.
                        YToast.shortToast(AnchorChangeBgActivity.this, result.getDes());
                    }

                    @Override
                    public void onNull() {
                        onNetError();
                    }

                    @Override
                    public void onNetError() {
                        DialogUtils.dismissDialog();
                        YToast.shortToast(AnchorChangeBgActivity.this, "上传失败");
                    }
                });
    }
}
