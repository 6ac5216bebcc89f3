/*
 * Collects text and up to three pictures and publishes them as an image-text dynamic for the
 * anchor named in the "anchorId" extra. The add button opens a gallery-or-camera chooser.
 * onActivityResult turns each result into a local file through pictureOf, keeps it in pics and
 * shows an 80dp thumbnail. Publishing uploads all pictures in one request and hands the returned
 * image list to CreateLinkActivity.publish, which closes this screen on success; with no pictures
 * the upload is skipped. cameraFile carries the camera's target file from takePicture to the later
 * result.
 */
package com.dravovel.xlyt.module.anchor.info.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.YFile;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.upload.MediaUploadApi;
import com.dravovel.xlyt.Api.upload.MediaUploadBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.view.DialogShow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The anchor ("anchorId") publishes some words with up to three pictures (from the gallery or
 * the camera) as a dynamic; the pictures are uploaded first.
 */
public class CreateImageTextActivity extends CActivity implements View.OnClickListener {
    /**
     * Request codes by which pictureOf tells a camera result from a gallery result, so the two
     * must stay distinct.
     */
    public static final int PHOTO_REQUEST_GALLERY = 2;
    public static final int PHOTO_REQUEST_CAMERA = 1;
    private static final int MAX_PICS = 3;
    private String anchorId;
    private EditText contentEdit;
    private LinearLayout picsLayout;
    /**
     * Chosen pictures in the order they were added; its size also places the next thumbnail in
     * picsLayout and blocks a fourth pick.
     */
    private final List<File> pics = new ArrayList<>();
    /**
     * Set each time the camera is chosen and read when its result arrives; a newer camera choice
     * replaces it.
     */
    private File cameraFile;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_create_image_text);
        anchorId = getIntent().getStringExtra("anchorId");
    }

    @Override
    protected void InitView() {
        initHeader("发布图文");
        rightTxt.setText("发布");
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_content);
        picsLayout = (LinearLayout) findViewById(R.id.ll_pics);
        findViewById(R.id.tv_add_pic).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the header's publish text and the add button have this listener, so every id other
        // than the add button means publish.
        if (v.getId() != R.id.tv_add_pic) {
            publish();
        } else if (pics.size() >= MAX_PICS) {
            YToast.shortToast(this, "最多选择" + MAX_PICS + "张图片");
        } else {
            DialogShow.showSelectPhotoDialog(this, new DialogShow.ISelectPhotoCallback() {
                @Override
                public void clickGallery() {
                    pickPicture(CreateImageTextActivity.this);
                }

                @Override
                public void clickCamera() {
                    cameraFile = takePicture(CreateImageTextActivity.this);
                }
            });
        }
    }

    private void publish() {
        final String content = contentEdit.getText().toString().trim();
        // Either words or at least one picture is enough; empty content is sent as "".
        if (TextUtils.isEmpty(content) && pics.isEmpty()) {
            YToast.shortToast(this, "请输入内容或选择图片");
            return;
        }
        // The wait dialog stays up until a callback here or in CreateLinkActivity.publish
        // dismisses it.
        DialogUtils.showWaitDialog(this, "正在发布...");
        if (pics.isEmpty()) {
            // Type "2" is what this screen sends; title, link and image list go as empty strings.
            CreateLinkActivity.publish(this, anchorId, "2", "", content, "", "");
            return;
        }
        List<YFile> files = new ArrayList<>();
        for (File file : pics) {
            // Every picture is sent under the same form field "imageSrc", named after its file.
            files.add(new YFile("imageSrc", file.getName(), file));
        }
        new MediaUploadApi().multiMediaUpload(this, files, new CallBack<MediaUploadBean>(this) {
            @Override
            public void onResultOk(MediaUploadBean result) {
                CreateLinkActivity.publish(CreateImageTextActivity.this, anchorId, "2", "", content, "", result.getImgList());
            }

            @Override
            public void onResultError(MediaUploadBean result) {
                // Server errors and empty replies end the same way as a network failure: the
                // dialog closes, a toast shows and the pictures are kept for another try.
                onNetError();
            }

            @Override
            public void onNull() {
                onNetError();
            }

            @Override
            public void onNetError() {
                DialogUtils.dismissDialog();
                YToast.shortToast(CreateImageTextActivity.this, "图片上传失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled request, or a picture that could not be read, leaves file null, so nothing
        // is added.
        File file = resultCode == RESULT_OK ? pictureOf(this, requestCode, data, cameraFile) : null;
        if (file != null) {
            pics.add(file);
            ImageView pic = new ImageView(this);
            pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pic.setPadding(0, 0, Util.dip2px(this, 4), 0);
            int size = Util.dip2px(this, 80);
            // Inserted at index pics.size() - 1, e.g. index 1 for the second picture, so
            // thumbnails follow the order of pics and sit ahead of any views the layout already
            // held after them.
            picsLayout.addView(pic, pics.size() - 1, new LinearLayout.LayoutParams(size, size));
            YPic.with(this).into(pic).loadFile(file);
        }
    }

    public static void pickPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /** Asks the camera for a photo; returns the file it will be written to. */
    public static File takePicture(Activity activity) {
        // Named by the current time in milliseconds, so photos taken one after another do not
        // overwrite each other.
        File file = new File(activity.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        return file;
    }

    /**
     * The picture a gallery or camera request brought back, as a file of its own; null when
     * there is none.
     */
    public static File pictureOf(Activity activity, int requestCode, Intent data, File cameraFile) {
        if (requestCode == PHOTO_REQUEST_CAMERA) {
            // The camera returns no data here; the photo counts only if the file it was told to
            // write now exists.
            return cameraFile != null && cameraFile.exists() ? cameraFile : null;
        }
        if (requestCode != PHOTO_REQUEST_GALLERY || data == null || data.getData() == null) {
            return null;
        }
        // Gallery picks are copied into the app's cache so that the upload works on a plain file.
        File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
