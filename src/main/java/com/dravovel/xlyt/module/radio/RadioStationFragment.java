/*
 * Hosts the screen for one radio station: its name, a change-station button, a pin button, and a
 * child fragment holding the program template. The child is chosen by `Constants.modelType` and
 * replaced on each view creation. Station fields come from the user's pinned station when the tab
 * was opened by a click and the user is logged in with a pin; otherwise they come from the
 * arguments. The pin button tells the server to set or clear this station as the user's default,
 * then copies the result into `Constants.userMode`, which `checkDing` reads to draw the icon.
 */
package com.dravovel.xlyt.module.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.events.DingEvent;
import com.dravovel.xlyt.module.user.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 电台（切换电台加载相应的模板布局）
 */
public class RadioStationFragment extends CFragment implements View.OnClickListener {

    public static final String TAG = "RadioStationFragment";
    private View view;
    private Activity activity;
    private TextView tvRadioName;

    private LinearLayout llChangeRadio;
    private ImageView ivDingRadio;

    private static RadioStationFragment f;
    /**
     * Filled again on each `onCreateView`, from either the pinned station or the arguments.
     * `dingRadio` copies them into the user model when pinning.
     */
    private String radioStationId, radioName, broadcastId, playUrl, pic, programId;
    private int optType = 1;//1设为默认电台，2取消默认电台

    /**
     * Same singleton pattern as the mode fragments, kept until it is destroyed. Arguments are
     * merged into the bundle once the fragment has one.
     */
    public static final RadioStationFragment getInstance(String radioStationId, String radioName, String broadcastId, String playUrl, String pic, String programId) {
        if (f == null)
            f = new RadioStationFragment();
        Bundle args = new Bundle();
        args.putString("radioStationId", radioStationId);
        args.putString("radioName", radioName);
        args.putString("broadcastId", broadcastId);
        args.putString("playUrl", playUrl);
        args.putString("pic", pic);
        args.putString("programId", programId);
        if (f.getArguments() != null) {
            f.getArguments().putAll(args);
        } else {
            f.setArguments(args);
        }
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when this is still the shared instance.
        if (f == this)
            f = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The user's pinned station takes priority over the arguments. Its `programId` is set to
        // "-1", and `modelType` becomes the pinned template, or "1" when none is stored.
        if (Constants.clickTab && Constants.userMode != null && Constants.isLogin && Constants.userMode.getTackId() != null) {
            radioStationId = Constants.userMode.getTackRadio();
            radioName = Constants.userMode.getTackName();
            broadcastId = Constants.userMode.getTackId();
            playUrl = Constants.userMode.getTackAddress();
            pic = Constants.userMode.getTackLogo();
            programId = "-1";
            if (Constants.userMode.getTackModel() != null)//模版类型
                Constants.modelType = Constants.userMode.getTackModel();
            else
                Constants.modelType = "1";//没有模版类型默认显示为1类型
        } else {
            // Otherwise the values come from `getInstance`, and `modelType` keeps whatever the
            // caller set.
            radioStationId = getArguments().getString("radioStationId");
            radioName = getArguments().getString("radioName");
            broadcastId = getArguments().getString("broadcastId");
            playUrl = getArguments().getString("playUrl");
            pic = getArguments().getString("pic");
            programId = getArguments().getString("programId");
        }
        // The view is cached, so the widgets are looked up only once; the text and listeners are
        // set on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_radio_station1, null);
            tvRadioName = (TextView) view.findViewById(R.id.tv_radio_name);
            ivDingRadio = (ImageView) view.findViewById(R.id.iv_ding_radio);
            llChangeRadio = (LinearLayout) view.findViewById(R.id.ll_change_radio);
        }

        // The child must be replaced before returning, so that it matches the station just loaded.
        onRefresh();

        tvRadioName.setText(radioName);

        llChangeRadio.setOnClickListener(this);
        ivDingRadio.setOnClickListener(this);

        return view;
    }

    /**
     * References are kept so that `songChange` can forward to the template currently shown.
     */
    RadioMode1Fragment radioMode1Fragment;
    RadioMode2Fragment radioMode2Fragment;
    RadioMode4Fragment radioMode4Fragment;

    public void onRefresh() {
        FragmentManager mFragmentManager = getChildFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

        // Only "1", "2" and "4" are handled. Any other value commits nothing and leaves `ll_mode`
        // as it was. `modelType` must be non-null here, unlike in `songChange`, which checks for
        // it.
        if (Constants.modelType.equals("1")) {
            radioMode1Fragment = RadioMode1Fragment.getInstance(radioStationId, radioName, broadcastId);
            // `commitAllowingStateLoss` lets the replace go through even after the host has saved
            // its state. The cost is that the change may not be restored afterwards.
            mFragmentTransaction.replace(R.id.ll_mode, radioMode1Fragment).commitAllowingStateLoss();
        } else if (Constants.modelType.equals("2")) {
            radioMode2Fragment = RadioMode2Fragment.getInstance(radioStationId, radioName, broadcastId, playUrl, pic, programId);
            mFragmentTransaction.replace(R.id.ll_mode, radioMode2Fragment).commitAllowingStateLoss();
        } else if (Constants.modelType.equals("4")) {
            // The mode-4 template needs only the broadcast id.
            radioMode4Fragment = RadioMode4Fragment.getInstance(broadcastId);
            mFragmentTransaction.replace(R.id.ll_mode, radioMode4Fragment).commitAllowingStateLoss();
        }


    }

    public void songChange() {
        // Forwards to the child for the current template. A child reference stays null until
        // `onRefresh` has shown that template.
        if (!TextUtils.isEmpty(Constants.modelType)) {
            if (Constants.modelType.equals("1")) {
                if (radioMode1Fragment != null)
                    radioMode1Fragment.songChange();
            } else if (Constants.modelType.equals("2")) {
                if (radioMode2Fragment != null)
                    radioMode2Fragment.songChange();
            } else if (Constants.modelType.equals("4")) {
                if (radioMode4Fragment != null)
                    radioMode4Fragment.songChange();
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The pin icon is redrawn on every resume, because `userMode` may have changed elsewhere,
        // for example after logging in.
        checkDing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_change_radio:
                // Changing station posts a `DingEvent` with false and clears `clickTab`. The next
                // `onCreateView` therefore reads the arguments instead of the pinned station.
                DingEvent event = new DingEvent();
                event.setDing(false);
                EventBus.getDefault().post(event);
                Constants.clickTab = false;
                break;
            case R.id.iv_ding_radio:
                if (Constants.userMode != null && Constants.isLogin) {
                    // The icon's tag holds the next action (1 pin, 2 unpin), set by `checkDing` or
                    // by a previous successful request. Only a pin is reported to the tracker.
                    optType = (Integer) ivDingRadio.getTag();
                    if (optType == 1)
                        UploadUserAction.appTracker(this, radioName, "电台", "-", "-", "-", "钉");
                    dingRadio();
                } else
                    gotoLogin();
                break;
            default:
                break;
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
    }

    public void checkDing() {
        // Icon, `optType` and tag are always set together. For example, a pinned id of "12" on the
        // station with `broadcastId` "12" shows the selected icon and tag 2, so the next click
        // unpins. `broadcastId` must be non-null here.
        if (Constants.userMode != null && Constants.isLogin && Constants.userMode.getTackId() != null && broadcastId.equals(Constants.userMode.getTackId())) {//当前电台已默认
            ivDingRadio.setImageResource(R.drawable.radio_ding_selected);
            optType = 2;
            ivDingRadio.setTag(2);
        } else {
            ivDingRadio.setImageResource(R.drawable.radio_ding_normal);
            optType = 1;
            ivDingRadio.setTag(1);
        }
    }

    /**
     * 钉电台和取消钉电台，1钉，2取消钉
     */
    private void dingRadio() {
        RadioApi api = new RadioApi();
        // `optType` is sent as the string "1" or "2", together with the logged-in user's id.
        api.dingRadio(activity, Constants.MAC, broadcastId, optType + "", Constants.userMode.getId(), new CallBack<BaseBean>(activity) {
            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                // On success the icon and tag flip to the opposite action, and `optType` is read
                // again from the tag on the next click. Pinning copies this station into
                // `userMode`, so `checkDing` and the click-tab branch of `onCreateView` use it
                // afterwards.
                if (optType == 1) {
                    YToast.shortToast(activity, "默认电台设置成功！");
                    ivDingRadio.setImageResource(R.drawable.radio_ding_selected);
                    ivDingRadio.setTag(2);
                    Constants.userMode.setTackId(broadcastId);
                    Constants.userMode.setTackName(radioName);
                    Constants.userMode.setTackRadio(radioStationId);
                    Constants.userMode.setTackAddress(playUrl);
                    Constants.userMode.setTackLogo(pic);
                    Constants.userMode.setTackModel(Constants.modelType);
                } else if (optType == 2) {
                    YToast.shortToast(activity, "解除默认电台成功！");
                    ivDingRadio.setTag(1);
                    ivDingRadio.setImageResource(R.drawable.radio_ding_normal);

                    // Unpinning sets the id to null, which `checkDing` treats as "not pinned", and
                    // empties the other fields. The stored template type is left unchanged.
                    Constants.userMode.setTackId(null);
                    Constants.userMode.setTackName("");
                    Constants.userMode.setTackRadio("");
                    Constants.userMode.setTackAddress("");
                    Constants.userMode.setTackLogo("");
                }

            }

            @Override
            public void onResultError(BaseBean result) {
                super.onResultError(result);
                // A failure only shows a toast. The icon and tag are left unchanged, so the same
                // action can be retried.
                if (optType == 1) {
                    YToast.shortToast(activity, "默认电台设置失败！");
                } else if (optType == 2) {
                    YToast.shortToast(activity, "解除默认电台失败！");
                }

            }
        });
    }

}
