/*
 * Publishes a link dynamic for the anchor named in the "anchorId" extra. It also holds the publish
 * call that the image-text screen uses. A tap on the header's publish text checks that a link was
 * entered, shows a wait dialog and calls publish, whose callbacks close that dialog in every
 * outcome. On success publish posts a DynamicRefreshEvent and finishes the calling activity.
 */
package com.dravovel.xlyt.module.anchor.info.dynamic;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.anchor.AnchorListApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.util.DialogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The anchor ("anchorId") publishes a link with a title and some words as a dynamic.
 */
public class CreateLinkActivity extends CActivity implements View.OnClickListener {
    private String anchorId;
    private EditText titleEdit, linkEdit, contentEdit;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_create_link);
        anchorId = getIntent().getStringExtra("anchorId");
    }

    @Override
    protected void InitView() {
        initHeader("发布链接");
        rightTxt.setText("发布");
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.et_title);
        linkEdit = (EditText) findViewById(R.id.et_link);
        contentEdit = (EditText) findViewById(R.id.et_content);
    }

    @Override
    public void onClick(View v) {
        // The header text is the only view with this listener, so any click is a publish attempt;
        // only the link is required, and title and content may be empty.
        String link = linkEdit.getText().toString().trim();
        if (TextUtils.isEmpty(link)) {
            YToast.shortToast(this, "请输入链接地址");
            return;
        }
        DialogUtils.showWaitDialog(this, "正在发布...");
        // Type "1" is sent for a link; the image list is empty.
        publish(this, anchorId, "1", titleEdit.getText().toString().trim(), contentEdit.getText().toString().trim(), link, "");
    }

    /**
     * Publishes a dynamic; once done the anchor's page reloads its dynamics and the screen closes.
     */
    static void publish(final Activity activity, String anchorId, String type, String title, String content, String linkUrl, String imgList) {
        // The caller must show the wait dialog first, because every branch below dismisses it; the
        // posting user is the id of UserInfo's current user.
        new AnchorListApi().addDynamic(activity, anchorId, UserInfo.getUser().getId(), type, title, content, linkUrl, imgList,
                new CallBack<BaseBean>(activity) {
                    @Override
                    public void onResultOk(BaseBean result) {
                        DialogUtils.dismissDialog();
                        YToast.shortToast(activity, result.getDes());
                        // Posted before finishing so that a subscriber can reload the dynamics
                        // from the newest.
                        EventBus.getDefault().post(new DynamicRefreshEvent(true));
                        activity.finish();
                    }

                    @Override
                    public void onResultError(BaseBean result) {
                        DialogUtils.dismissDialog();
                        // The screen stays open with its inputs and shows the server's message.
                        YToast.shortToast(activity, result.getDes());
                    }

                    @Override
                    public void onNull() {
                        onNetError();
                    }

                    @Override
                    public void onNetError() {
                        DialogUtils.dismissDialog();
                        YToast.shortToast(activity, "发布失败");
                    }
                });
    }
}
