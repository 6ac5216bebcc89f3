/*
 * Shows a bottom-anchored dialog where the user picks a gift from a paged grid, optionally picks
 * one of several anchors, sets a quantity and sends it. getInstance packs the request bean,
 * broadcast id and anchor list into arguments. onCreateDialog binds the views and calls initData,
 * which fills the anchor row, loads the gift list asynchronously and only then wires the pager,
 * dots and buttons. The selected gift is read from the static GiftConstant.point as x*8+y. Points
 * gifts are sent directly. Gifts of type RMB return order info that pay runs on a background
 * thread; the result comes back through mHandler and is then verified with the server.
 */
package com.dravovel.xlyt.components.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.ScreenUtils;
import com.solvitor.sdk.util.YLog;
import com.solvitor.sdk.util.YTextWatcher;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.gift.GiftApi;
import com.dravovel.xlyt.Api.gift.GiftBean;
import com.dravovel.xlyt.Api.gift.GiftListBean;
import com.dravovel.xlyt.Api.gift.GiftResultBean;
import com.dravovel.xlyt.Api.gift.ReqGiftAnchorBean;
import com.dravovel.xlyt.Api.gift.ReqGiftBean;
import com.dravovel.xlyt.Api.gift.ReqGiftSend;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.view.DialogShow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GiftFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "GiftFragment";
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.dot_layout)
    LinearLayout dotLayout;
    @Bind(R.id.score_txt)
    TextView scoreTxt;
    @Bind(R.id.min_txt)
    TextView minTxt;
    @Bind(R.id.num_edt)
    EditText numEdt;
    @Bind(R.id.plus_txt)
    TextView plusTxt;
    @Bind(R.id.num_layout)
    LinearLayout numLayout;
    @Bind(R.id.send_btn)
    Button sendBtn;
    @Bind(R.id.score_label_txt)
    TextView scoreLabelTxt;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.ll_anchor)
    LinearLayout llAnchor;
    @Bind(R.id.rl_select_anchor)
    RelativeLayout rlSelectAnchor;
    private Activity activity;
    /**
     * Quantity to send, kept between 1 and 1000 by operateNum and re-read from numEdt whenever its
     * text changes.
     */
    private int num = 1;
    private GiftListBean giftListBean;
    /**
     * Gifts shown in the pager; it starts empty and is only filled once the gift list request
     * succeeds, so sendGift does nothing before that.
     */
    private List<GiftBean> dataList = new ArrayList<>();
    /**
     * Receives the chosen anchor's id and name and is sent along with every gift request.
     */
    private ReqGiftAnchorBean reqGiftAnchorBean;

    private List<AnchorpersonListEntity> anchorpersonList;

    OnGiftSendListener giftSendListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // activity is the reference stored in onAttach, which the fragment lifecycle runs before
        // onCreateDialog.
        final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_gift);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Views must be bound before initData, which sets visibility on the anchor views straight
        // away.
        ButterKnife.bind(this, dialog);
        initData();
        return dialog;
    }

    /**
     * The list is stored with a Serializable cast, so the caller must pass a list implementation
     * that is serializable, such as ArrayList.
     */
    public static GiftFragment getInstance(ReqGiftBean reqGiftBean, String broadcastId, List<AnchorpersonListEntity> anchorpersonList) {
        GiftFragment giftFragment = new GiftFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("gift", reqGiftBean);
        bundle.putString("broadcastId", broadcastId);
        bundle.putSerializable("anchorpersonList", (Serializable) anchorpersonList);
        giftFragment.setArguments(bundle);

        return giftFragment;
    }

    private void initData() {
        String broadcastId = getArguments().getString("broadcastId");
        anchorpersonList = (List<AnchorpersonListEntity>) getArguments().getSerializable("anchorpersonList");
        reqGiftAnchorBean = new ReqGiftAnchorBean();
        // A null or empty list leaves the anchor row as laid out and the anchor bean empty. A
        // single anchor is chosen silently with the row hidden. Two or more get one tile each.
        if (anchorpersonList != null && anchorpersonList.size() > 0) {
            if (anchorpersonList.size() == 1) {
                rlSelectAnchor.setVisibility(View.GONE);
                llAnchor.setVisibility(View.GONE);
                reqGiftAnchorBean.setAnchorId(anchorpersonList.get(0).getAnchorpersonId());
                reqGiftAnchorBean.setAnchorName(anchorpersonList.get(0).getAnchorpersonName());
            } else {
                rlSelectAnchor.setVisibility(View.VISIBLE);
                llAnchor.setVisibility(View.VISIBLE);
                llAnchor.removeAllViews();
                for (int i = 0; i < anchorpersonList.size(); i++) {
                    View item = View.inflate(activity, R.layout.anchor_list_item, null);
                    int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each tile takes a quarter of the screen width, so four tiles fill one screen
                    // width.
                    params.width = screenWidth / 4;
                    item.setLayoutParams(params);
                    llAnchor.addView(item);
                }

                // Runs after every tile has been added, because it walks the row's children by the
                // same indexes as the anchor list.
                setAnchorInfo();
            }

        }

        // The callback runs later; until then dataList is empty and the click listeners are not
        // yet set, because initView is only called from here.
        new GiftApi().getGiftList(activity, UserInfo.getUser().getId(), broadcastId, new CallBack<GiftListBean>(activity) {
            @Override
            public void onResultOk(GiftListBean result) {
                super.onResultOk(result);
                giftListBean = result;
                // Adds to the existing dataList instead of replacing it, because the pager adapter
                // below is built on this same list object.
                if (result.getCon() != null) dataList.addAll(result.getCon());
                if (result.getCon() != null && result.getCon().size() > 0) {
                    // The point is read as page and slot with 8 gifts per page: x=1, y=2 gives
                    // index 10. It must fall inside the returned list, or get(index) throws.
                    int index = GiftConstant.point.x * 8 + GiftConstant.point.y;
                    setGiftLayoutContent(result.getCon().get(index).getPresentCost(),
                            result.getIntegralAlias(), result.getIntegralBalance(),
                            result.getPunishNum(), result.getCon().get(index).getPresentDes());
                }
                // Comes after dataList is filled, because initDotLayout counts its pages from
                // dataList.size().
                initView();
                viewpager.setAdapter(new GiftPagerAdapter(activity, dataList, new GiftPagerAdapter.GiftListener() {
                    @Override
                    public void onGiftSelected(GiftBean giftBean) {
                        // RMB gifts hide the quantity row, since sendGift always sends them with a
                        // count of 1. Other types restyle the panel from the cached giftListBean.
                        if (giftBean.getPresentType().equals("RMB")) {
                            numLayout.setVisibility(View.GONE);
                            sendBtn.setText("打赏");
                        } else {
                            setGiftLayoutContent(giftBean.getPresentCost(), giftListBean.getIntegralAlias(),
                                    giftListBean.getIntegralBalance(), giftListBean.getPunishNum(),
                                    giftBean.getPresentDes());
                        }
                    }
                }));
            }
        });


    }

    private void setAnchorInfo() {
        for (int i = 0; i < anchorpersonList.size(); i++) {
            LinearLayout item = (LinearLayout) llAnchor.getChildAt(i);
            if (item != null) {
                TextView tvName = (TextView) item.findViewById(R.id.tv_name);
                ImageView ivHead = (ImageView) item.findViewById(R.id.iv_head);
                tvName.setText(anchorpersonList.get(i).getAnchorpersonName());
                YPic.with(activity).into(ivHead).shape(YPic.Shape.CIRCLE).placeHolder(R.drawable.default_no).load(anchorpersonList.get(i).getAnchorpersonPic());

                final int pos = i;
                // Called on every pass of the loop, so the first anchor is selected by default
                // until the user taps another tile.
                handleItemClick(0);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(pos);

                    }
                });

            }
        }

    }

    /**
     * Stores the anchor at pos in the request bean, then marks only that tile as selected (check
     * icon, rounded head background, selected colour) and resets every other tile.
     */
    private void handleItemClick(final int pos) {
        reqGiftAnchorBean.setAnchorId(anchorpersonList.get(pos).getAnchorpersonId());
        reqGiftAnchorBean.setAnchorName(anchorpersonList.get(pos).getAnchorpersonName());
        for (int i = 0; i < anchorpersonList.size(); i++) {
            if (i == pos) {
                llAnchor.getChildAt(i).findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
                llAnchor.getChildAt(i).findViewById(R.id.iv_head).setBackgroundResource(R.drawable.head_round_corner);
                ((TextView) llAnchor.getChildAt(i).findViewById(R.id.tv_name)).setTextColor(activity.getResources().getColor(R.color.anchor_selected));
            } else {
                llAnchor.getChildAt(i).findViewById(R.id.iv_selected).setVisibility(View.GONE);
                llAnchor.getChildAt(i).findViewById(R.id.iv_head).setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                ((TextView) llAnchor.getChildAt(i).findViewById(R.id.tv_name)).setTextColor(activity.getResources().getColor(R.color.font_brown));
            }
        }

    }

    /**
     * presentCost must parse as an integer, or this throws. A positive cost shows the balance and
     * quantity row. A negative cost hides both and shows a use count in the label instead. A cost
     * of 0 leaves the panel as it was.
     */
    private void setGiftLayoutContent(String presentCost, String integralAlias, String integralBalance, int punishNum, String presentDesc) {
        if (Integer.parseInt(presentCost) > 0) {
            sendBtn.setText("赠送");
            scoreTxt.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.VISIBLE);
            scoreLabelTxt.setText("我的" + integralAlias + "：");
            scoreLabelTxt.setTextColor(activity.getResources().getColor(R.color.font_brown));
            scoreTxt.setText(integralBalance);
        } else if (Integer.parseInt(presentCost) < 0) {
            sendBtn.setText("发送");
            scoreTxt.setVisibility(View.GONE);
            numLayout.setVisibility(View.GONE);
            scoreTxt.setText(integralBalance);
            scoreLabelTxt.setTextColor(activity.getResources().getColor(R.color.broke_status_check_failed));
            // A punishNum of -1 means no use limit. Any other value is shown as the remaining
            // count, read from giftListBean rather than from this parameter.
            if (punishNum == -1) {
                scoreLabelTxt.setText(presentDesc + ",不限次数");
            } else {
                scoreLabelTxt.setText(presentDesc + ",剩余" + giftListBean.getPunishNum() + "次");
            }
        }
    }

    private void initView() {
        initDotLayout();
        ivClose.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        plusTxt.setOnClickListener(this);
        minTxt.setOnClickListener(this);
        // Clearing the box writes "1" back, which runs this watcher again, so num never parses an
        // empty string. Non-numeric text would still make parseInt throw.
        numEdt.addTextChangedListener(new YTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    numEdt.setText("1");
                }
                num = Integer.parseInt(numEdt.getText().toString());
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private void initDotLayout() {
        // Eight gifts per page, rounded up: 17 gifts give ceil(2.125) = 3 dots, and 0 gifts give
        // none.
        int pageCount = (int) Math.ceil(dataList.size() / 8f);
        for (int i = 0; i < pageCount; i++) {
            ImageView dotImg = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dip2px(8), ScreenUtils.dip2px(8));
            // These margins are raw pixels, while the dot size above is converted from dp.
            params.setMargins(10, 0, 10, 0);
            dotImg.setLayoutParams(params);
            dotLayout.addView(dotImg);
        }
        setDot(0);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Resets the dots to the normal image, then marks the one at pos. A pos with no child view is
     * skipped through the null check.
     */
    private void setDot(int pos) {
        for (int i = 0; i < dataList.size(); i++) {
            ImageView imageView = (ImageView) dotLayout.getChildAt(i);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_gift_dot_normal);
            }
        }

        ImageView dotImg = (ImageView) dotLayout.getChildAt(pos);
        if (dotImg != null) {
            dotImg.setImageResource(R.drawable.icon_gift_dot_selected);
        }
    }

    private void sendGift() {
        if (dataList.size() > 0) {
            // The same page-and-slot index as in initData picks the gift the user last selected.
            final GiftBean giftBean = dataList.get(GiftConstant.point.x * 8 + GiftConstant.point.y);
            // RMB gifts always go out with a count of 1; other types use the current quantity.
            if ("RMB".equals(giftBean.getPresentType())) {
                giftBean.setNum("1");
            } else {
                giftBean.setNum(String.valueOf(num));
            }

            final ReqGiftSend giftSend = new ReqGiftSend();
            giftSend.setGiftInfo(giftBean);
            giftSend.setReqGiftBean((ReqGiftBean) getArguments().getSerializable("gift"));
            giftSend.setAnchorBean(reqGiftAnchorBean);

            // The balance is parsed from the displayed text, so scoreTxt must hold a number even
            // while it is hidden, which setGiftLayoutContent keeps by always setting it.
            float score = Float.parseFloat(scoreTxt.getText().toString());
            // For example, num 3 and cost 10 give 30; with a balance of 25 the short-balance
            // dialog opens and nothing is sent.
            if (num * Float.parseFloat(giftBean.getPresentCost()) > score) {
                DialogShow.giftNoScoreDialog(activity, giftBean.getMoneyName());
            } else {
                new GiftApi().sendGift(activity, giftSend, new CallBack<GiftResultBean>(activity) {
                    @Override
                    public void onResultError(GiftResultBean result) {
                        super.onResultError(result);
                        YToast.shortToast(activity, result.getDes());
                    }

                    @Override
                    public void onResultOk(GiftResultBean result) {
                        super.onResultOk(result);
                        if ("JF".equals(giftSend.getGiftInfo().getPresentType())) {//积分送出
                            YToast.shortToast(activity, result.getDes());
                            // A visible balance means a positive-cost gift, so the new total
                            // replaces it in both the view and the cache. Otherwise the label
                            // holds a use count, which is updated in place.
                            if (scoreTxt.getVisibility() == View.VISIBLE) {
                                scoreTxt.setText(result.getTotalIntegral());
                                giftListBean.setIntegralBalance(result.getTotalIntegral());
                                scoreLabelTxt.setText("我的" + giftSend.getGiftInfo().getMoneyName() + "：");
                            } else {
                                String punishInfo = scoreLabelTxt.getText().toString();
                                if (punishInfo.contains("不限次数")) {
                                    scoreLabelTxt.setText(punishInfo);
                                } else {
                                    // Takes the old count between 余 and 次 in the label and
                                    // replaces it: "X,剩余3次" with a returned count of 2 becomes
                                    // "X,剩余2次".
                                    String num = punishInfo.substring(punishInfo.indexOf("余") + 1, punishInfo.indexOf("次"));
                                    punishInfo = punishInfo.replace("剩余" + num, "剩余" + result.getPunishNum());
                                    scoreLabelTxt.setText(punishInfo);
                                    giftListBean.setPunishNum(result.getPunishNum());
                                }
                            }

                            // Both events are posted only for points gifts; RMB gifts post a
                            // refresh only after the payment has been verified.
                            CommentRefreshEvent event = new CommentRefreshEvent();
                            event.setType(0);
                            EventBus.getDefault().post(event);

                            GiftCommentEvent giftCommentEvent = new GiftCommentEvent();
                            giftCommentEvent.setType(0);
                            EventBus.getDefault().post(giftCommentEvent);

                        } else if ("RMB".equals(giftSend.getGiftInfo().getPresentType())) {//人民币
                            // Payment starts only after the server has accepted the gift and
                            // returned order info.
                            pay(result.getOrderInfo());
                        }

                        // The listener is told on every successful send, including RMB before its
                        // payment finishes.
                        if (giftSendListener != null) {
                            giftSendListener.onSend();
                        }

                    }

                    @Override
                    public void onNull() {
                        super.onNull();
                    }
                });
            }
        }

    }

    /**
     * Plus increases only while num is at most 999, so the cap is 1000. Minus clamps at 1 and
     * switches the minus icon to its disabled image.
     */
    private void operateNum(boolean isPlus) {
        if (isPlus) {
            if (num <= 999) {
                num++;
                minTxt.setBackgroundResource(R.drawable.icon_gift_min);
            }
        } else {
            num--;
            if (num <= 1) {
                num = 1;
                minTxt.setBackgroundResource(R.drawable.icon_gift_min_bad);
            }
        }

        // Writing the text runs the watcher, which parses it back into num.
        numEdt.setText(String.valueOf(num));
    }

    @Override
    public void onClick(View v) {
        if (v == sendBtn) {
            // Util.isFastDoubleClick filters out rapid repeat taps on send, so one tap does not
            // fire two gift requests.
            if (!Util.isFastDoubleClick()) {
                sendGift();
            }
        } else if (v == plusTxt) {
            operateNum(true);
        } else if (v == minTxt) {
            operateNum(false);
        } else if (v == ivClose) {
            getDialog().dismiss();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void unBindFragment() {
        // GiftConstant.point is static, so it outlives this dialog; resetting it makes the next
        // dialog open on the first gift.
        GiftConstant.point.set(0, 0);
    }

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only a successful payment is verified with the server; every other
                        // status shows the memo returned by the payment SDK.
                        verifyPay(payResult);
                    } else {
                        Toast.makeText(activity, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void pay(final String orderInfo) {
        // payV2 blocks until the payment flow ends, so it runs on a new thread and passes the
        // result map to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                YLog.i(result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void verifyPay(PayResult result) {
        // Sends the payment's result string to the server. The success toast and the comment
        // refresh happen only after the server confirms it.
        new GiftApi().verifyPayResult(activity, result.getResult(), new CallBack<BaseBean>(activity) {
            @Override
            public void onNull() {
                super.onNull();
            }

            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                YToast.shortToast(activity, "成功送出RMB");

                CommentRefreshEvent event = new CommentRefreshEvent();
                event.setType(0);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * The listener is kept in a plain field, so it has to be set again on any new instance.
     */
    public void setOnGiftSendListener(OnGiftSendListener listener) {
        giftSendListener = listener;
    }

    public interface OnGiftSendListener {
        void onSend();
    }

}
