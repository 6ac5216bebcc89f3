/*
 * Bottom sheet built in code with three full-width rows whose taps all reach onClick. That calls
 * doConfirm for the gallery row and doCancel for the camera row, and dismisses for the cancel row
 * or whenever no listener is set. After the content is set the window is made transparent, pinned
 * to the bottom and stretched to full width.
 */
package com.dravovel.xlyt.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.xlyt.util.Util;

/**
 * Bottom sheet to pick where a picture comes from. "从相册选择" calls doConfirm, "拍照" calls
 * doCancel (the caller opens the camera there); "取消" just closes.
 */
public class SelectImgDialog extends Dialog implements View.OnClickListener {

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    private ClickListenerInterface clickListener;
    private final TextView galleryTxt;
    private final TextView cameraTxt;
    private final TextView closeTxt;

    public SelectImgDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#eeeeee"));
        galleryTxt = item(context, root, "从相册选择", 1);
        cameraTxt = item(context, root, "拍照", 1);
        // Gallery and camera rows sit 1 pixel apart so the grey background shows as a thin line;
        // the cancel row gets an 8 dp gap above it.
        closeTxt = item(context, root, "取消", Util.dip2px(context, 8));
        setContentView(root);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Replaces the theme's window background so only the rows' own colours show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView item(Context context, LinearLayout root, String text, int topMargin) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(context, 50));
        params.topMargin = topMargin;
        root.addView(view, params);
        view.setOnClickListener(this);
        return view;
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel row, or any tap without a listener, dismisses; gallery and camera taps
        // leave the dialog showing for the listener to close.
        if (v == closeTxt || clickListener == null) {
            dismiss();
        } else if (v == galleryTxt) {
            clickListener.doConfirm();
        } else if (v == cameraTxt) {
            clickListener.doCancel();
        }
    }
}
