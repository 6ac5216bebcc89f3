/*
 * Builds a confirm dialog entirely in code: a title, a message and a row of two equal text buttons
 * on a white rounded card. The caller gives a theme, sets a SetFlowRemindDialogListener and shows
 * it. Both buttons send taps to onClick, which calls onOKclick only for the OK button and then
 * dismisses in either case.
 */
package com.dravovel.xlyt.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.xlyt.util.Util;

/**
 * Warns that playing over the mobile network uses data. OK tells the listener and closes, cancel
 * only closes.
 */
public class FlowRemindDialog extends Dialog implements View.OnClickListener {

    /**
     * Called only for the OK button and only when a listener is set; cancel and the back key give
     * no callback.
     */
    public interface SetFlowRemindDialogListener {
        void onOKclick();
    }

    private SetFlowRemindDialogListener listener;
    private final TextView okTxt;
    private final TextView cancelTxt;

    public FlowRemindDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Android refuses window features requested after the content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // One 16 dp padding, in pixels, shared by the title and the message.
        int pad = Util.dip2px(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(Util.dip2px(context, 8));
        root.setBackground(bg);
        root.setMinimumWidth(Util.dip2px(context, 280));

        TextView title = new TextView(context);
        title.setText("流量提醒");
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, 0);
        root.addView(title);

        TextView message = new TextView(context);
        message.setText("当前使用的是移动网络，继续播放将消耗流量，是否继续？");
        message.setTextSize(15);
        message.setTextColor(Color.DKGRAY);
        message.setPadding(pad, pad, pad, pad);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelTxt = button(context, "取消", Color.GRAY);
        okTxt = button(context, "继续播放", Color.parseColor("#f42341"));
        // Width 0 with weight 1 gives each button exactly half the row whatever its text length;
        // the height is fixed at 48 dp.
        buttons.addView(cancelTxt, new LinearLayout.LayoutParams(0, Util.dip2px(context, 48), 1));
        buttons.addView(okTxt, new LinearLayout.LayoutParams(0, Util.dip2px(context, 48), 1));
        root.addView(buttons);

        setContentView(root);
        cancelTxt.setOnClickListener(this);
        okTxt.setOnClickListener(this);
    }

    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setDialogListener(SetFlowRemindDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == okTxt && listener != null) {
            listener.onOKclick();
        }
        // Runs for both buttons after any listener call, so the listener still sees the dialog
        // showing.
        dismiss();
    }
}
