/*
 * Builds the user tab from fragment_mine and redraws its header through showUser on resume and
 * whenever a red-point or auto-login event arrives on EventBus. Login state comes from Constants,
 * the anchor id from UserInfo and the message counts from the RedPointEvent singleton. Taps on the
 * entries go through one click handler that opens the matching screen, sending the user to login
 * first where an account is needed.
 */
package com.dravovel.xlyt.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.AutoLoginEvent;
import com.dravovel.xlyt.module.anchor.info.AnchorInfoDetailActivity;
import com.dravovel.xlyt.module.mine.myaccount.MyAccountActivity;
import com.dravovel.xlyt.module.mine.mydownload.MyDownloadActivity;
import com.dravovel.xlyt.module.mine.mymessage.MyMessageActivity;
import com.dravovel.xlyt.module.mine.mymsg.MyMsgActivity;
import com.dravovel.xlyt.module.mine.setting.AppSetActivity;
import com.dravovel.xlyt.module.mine.setting.about.FeedBackActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.solvitor.sdk.pic.YImageView;
import com.solvitor.sdk.pic.YPic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The "我的" tab: the account header (the login screen when logged out) and the entries to the
 * user's own screens, with the new-message red point.
 */
public class MineFragment extends CFragment implements View.OnClickListener {
    private YImageView avatar;
    private TextView name;
    private View messagePoint;
    private View anchorEntry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive while no view
        // exists; showUser guards against that.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        avatar = (YImageView) view.findViewById(R.id.mine_avatar);
        name = (TextView) view.findViewById(R.id.mine_name);
        messagePoint = view.findViewById(R.id.mine_message_point);
        anchorEntry = view.findViewById(R.id.mine_anchor);
        ((TextView) view.findViewById(R.id.mine_account)).setText("我的" + Constants.scoreName);
        // Every id here must exist in fragment_mine; otherwise findViewById returns null and
        // setOnClickListener throws.
        int[] entries = {R.id.mine_header, R.id.mine_message, R.id.mine_account, R.id.mine_download,
                R.id.mine_anchor, R.id.mine_setting, R.id.mine_feedback};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean isLogin() {
        // Both conditions are needed: the flag alone, with no user model, counts as logged out.
        return Constants.isLogin && Constants.userMode != null;
    }

    private void showUser() {
        // Events can arrive before onCreateView; name is still null then and nothing is drawn.
        if (name == null) {
            return;
        }
        if (isLogin()) {
            name.setText(Constants.userMode.getNickName());
            // An empty icon leaves the avatar as it was, so a logged-in user without an icon keeps
            // whatever image the view already shows.
            if (!TextUtils.isEmpty(Constants.userMode.getIcon())) {
                YPic.with(getActivity()).into(avatar).shape(YPic.Shape.CIRCLE).placeHolder(R.drawable.default_no)
                        .load(Constants.userMode.getIcon());
            }
        } else {
            name.setText("点击登录");
            avatar.setImageResource(R.drawable.default_no);
        }
        // The anchor entry shows only for a logged-in user with a non-empty anchor id. The red
        // point shows only for a logged-in user with at least one message.
        anchorEntry.setVisibility(isLogin() && !TextUtils.isEmpty(UserInfo.getAnchorId()) ? View.VISIBLE : View.GONE);
        messagePoint.setVisibility(isLogin() && RedPointEvent.getInstance().getMsgNum() > 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onEvent(RedPointEvent event) {
        showUser();
    }

    @Subscribe
    public void onEvent(AutoLoginEvent event) {
        showUser();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        // The checks run in order: settings, feedback and downloads open without login, and any
        // other entry sends a logged-out user to LoginActivity. For example, tapping the account
        // entry while logged out opens login, not MyAccountActivity.
        if (id == R.id.mine_setting) {
            intent = new Intent(getActivity(), AppSetActivity.class);
        } else if (id == R.id.mine_feedback) {
            intent = new Intent(getActivity(), FeedBackActivity.class);
        } else if (id == R.id.mine_download) {
            intent = new Intent(getActivity(), MyDownloadActivity.class);
        } else if (!isLogin()) {
            intent = new Intent(getActivity(), LoginActivity.class);
        } else if (id == R.id.mine_header) {
            intent = new Intent(getActivity(), MyMsgActivity.class);
        } else if (id == R.id.mine_message) {
            intent = new Intent(getActivity(), MyMessageActivity.class);
            intent.putExtra("noticeMsgNum", RedPointEvent.getInstance().getNoticeMsgNum());
        } else if (id == R.id.mine_account) {
            intent = new Intent(getActivity(), MyAccountActivity.class);
        } else if (id == R.id.mine_anchor) {
            intent = new Intent(getActivity(), AnchorInfoDetailActivity.class);
            intent.putExtra("anchorId", UserInfo.getAnchorId());
        } else {
            // An id not handled above starts nothing.
            return;
        }
        startActivity(intent);
    }
}
