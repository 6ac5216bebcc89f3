/*
 * Lets the user send a red packet from the balance named by the launching intent. They enter a
 * total amount, a packet count and a name. The three watchers re-run setSendredpaperColor on each
 * edit, which repaints the send button and stores "1" or "0" in its tag. A click on the send
 * button runs checkSendReadpaper, which reads that tag and compares the numbers. Only then does
 * sendReadpaper post the request through RedpaperApi and, on success, open the anchor detail
 * screen.
 */
package com.dravovel.xlyt.module.anchor.redpager;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YTextWatcher;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.redpaper.RedpaperApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.module.anchor.info.AnchorInfoDetailActivity;
import com.dravovel.xlyt.module.play.reply.MyRectangleView;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.InputMethodUtils;

public class SendRedpaperActivity extends CActivity implements View.OnClickListener {
    /**
     * Read from the intent and passed unchanged to the history screen and the send request.
     */
    String anchorId;
    String broadcastId;
    EditText sendredpaper_moneyedit, sendredpaper_redpaperedit, sendredpaper_redpapername;
    MyRectangleView sendredpaper_send;
    /**
     * Display label for the currency, used to build the three captions in LoadFram.
     */
    String moneyName;
    /**
     * Available balance as text; it is parsed as a long only when send is pressed, so a missing or
     * non-numeric extra fails there.
     */
    String moneyCount;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.sendredpaper);
        // All four extras are read as strings, so the launching code must put them as String
        // values or these fields stay null.
        anchorId = getIntent().getStringExtra("anchorId");
        broadcastId = getIntent().getStringExtra("broadcastId");
        moneyName = getIntent().getStringExtra("moneyName");
        moneyCount = getIntent().getStringExtra("moneyCount");
        TextView sendredpaper_total = (TextView) findViewById(R.id.sendredpaper_total);
        sendredpaper_total.setText(new StringBuilder()
                .append("可用").append(moneyName).append("数量：").append(moneyCount)
                .toString());
        TextView sendredpaper_money = (TextView) findViewById(R.id.sendredpaper_money);
        sendredpaper_money.setText(new StringBuilder().append(moneyName)
                .append("数量").toString());
        TextView sendredpaper_alias = (TextView) findViewById(R.id.sendredpaper_alias);
        sendredpaper_alias.setText(new StringBuilder().append(moneyName)
                .append("数需大于红包数 拼手气").toString());
        sendredpaper_moneyedit = (EditText) findViewById(R.id.sendredpaper_moneyedit);
        // Editing the amount resets its text colour from the red that checkSendReadpaper sets on
        // an error, then re-evaluates the button.
        sendredpaper_moneyedit.addTextChangedListener(new YTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                sendredpaper_moneyedit.setTextColor(getResources().getColor(
                        R.color.c_535353));
                setSendredpaperColor();
            }
        });
        sendredpaper_redpaperedit = (EditText) findViewById(R.id.sendredpaper_redpaperedit);
        sendredpaper_redpaperedit.addTextChangedListener(new YTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                sendredpaper_redpaperedit.setTextColor(getResources().getColor(
                        R.color.c_535353));
                setSendredpaperColor();
            }
        });
        sendredpaper_redpapername = (EditText) findViewById(R.id.sendredpaper_redpapername);
        // The name field has no error colour to reset, so its watcher only re-evaluates the
        // button.
        sendredpaper_redpapername.addTextChangedListener(new YTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setSendredpaperColor();
            }
        });
        sendredpaper_send = (MyRectangleView) findViewById(R.id.sendredpaper_send);
        sendredpaper_send.setOnClickListener(this);
        // The tag is the button's enabled flag; it starts at "0" because all three fields begin
        // empty.
        sendredpaper_send.setTag("0");
        initHeader("发红包");
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setText("历史红包");
        rightTxt.setTextColor(getResources().getColor(R.color.font_brown));
        rightTxt.setOnClickListener(this);
    }

    @Override
    protected void InitView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendredpaper_send:
                checkSendReadpaper();
                break;
            // The header's right-hand text view opens the packet history for the same anchor.
            case R.id.right_txt:
                Intent intent = new Intent(SendRedpaperActivity.this,
                        RedpaperHistoryActivity.class);
                intent.putExtra("anchorId", anchorId);
                startActivity(intent);
                break;

        }

    }

    public void setSendredpaperColor() {

        // Enables sending only when amount and count are non-empty and not exactly "0", and a name
        // is entered; a value such as "00" still passes this text check.
        if (sendredpaper_moneyedit.getText().length() > 0
                && !sendredpaper_moneyedit.getText().toString().equals("0")
                && sendredpaper_redpaperedit.getText().length() > 0
                && !sendredpaper_redpaperedit.getText().toString().equals("0")
                && sendredpaper_redpapername.getText().length() > 0) {
            sendredpaper_send.setRectangleColor(Color.RED);
            sendredpaper_send.setTag("1");
        } else {
            sendredpaper_send.setRectangleColor(getResources().getColor(
                    R.color.bg_played));
            sendredpaper_send.setTag("0");
        }

        // Forces a redraw so the custom view shows the new rectangle colour.
        sendredpaper_send.invalidate();
    }

    public void checkSendReadpaper() {

        // The tag set by setSendredpaperColor gates the numeric checks; an empty or zero field
        // reaches the final toast instead.
        if (sendredpaper_send.getTag().equals("1")) {
            try {
                // With a balance of 100, an amount of 120 fails the first check; an amount of 50
                // with a count of 60 fails the second; 50 with 50 is accepted, because only a
                // count above the amount is rejected.
                long totalMoney = Long.parseLong(moneyCount);
                long currentMoney = Long.parseLong(sendredpaper_moneyedit
                        .getText().toString());
                long currentRedpaper = Long
                        .parseLong(sendredpaper_redpaperedit.getText()
                                .toString());
                if (currentMoney > totalMoney) {
                    sendredpaper_moneyedit.setTextColor(getResources().getColor(
                        R.color.red));
                    YToast.shortToast(SendRedpaperActivity.this, "红包不足");
                } else if (currentRedpaper > currentMoney) {
                    sendredpaper_redpaperedit
                            .setTextColor(getResources().getColor(R.color.red));
                    YToast.shortToast(SendRedpaperActivity.this, "红包数应大于发送人数");
                } else {
                    sendReadpaper();
                }

            } catch (Exception e) {
                // Any parse failure, such as a null balance or digits beyond the long range, is
                // only logged, and the user sees no message.
                e.printStackTrace();
            }
        } else {
            YToast.shortToast(SendRedpaperActivity.this, "请输入正确的红包金额名称以及个数");
        }
    }

    public void sendReadpaper() {
        // The keyboard is hidden and a wait dialog shown before the request, and the failure
        // callbacks below close that dialog.
        InputMethodUtils.hide(SendRedpaperActivity.this);
        DialogUtils.showWaitDialog(SendRedpaperActivity.this, "正在加载...");
        // Arguments go in the order amount, name, count, which differs from the on-screen order of
        // the fields.
        new RedpaperApi().sendRedpaper(SendRedpaperActivity.this, anchorId,
                broadcastId, sendredpaper_moneyedit.getText().toString(),
                sendredpaper_redpapername.getText().toString(),
                sendredpaper_redpaperedit.getText().toString(),
                new CallBack<BaseBean>(SendRedpaperActivity.this) {
                    @Override
                    public void onResultOk(BaseBean result) {
                        super.onResultOk(result);
                        YToast.shortToast(SendRedpaperActivity.this, "发红包成功！");
                        Intent intent3 = new Intent(SendRedpaperActivity.this,
                                AnchorInfoDetailActivity.class);
                        intent3.putExtra("anchorId", anchorId);
                        // CLEAR_TOP returns to an existing detail screen in the task instead of
                        // stacking a new one, and 888 is the result code passed back to the
                        // caller.
                        intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        setResult(888,intent3);
                        startActivity(intent3);
                    }

                    @Override
                    public void onResultError(BaseBean result) {
                        // The dialog is closed before the server's description is shown as a
                        // toast.
                        DialogUtils.dismissDialog();
                        YToast.shortToast(SendRedpaperActivity.this,
                                result.getDes());
                        super.onResultError(result);
                    }

                    @Override
                    public void onNull() {
                        DialogUtils.dismissDialog();
                        super.onNull();
                    }
                });

    }

}
