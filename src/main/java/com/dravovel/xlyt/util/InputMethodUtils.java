/*
 * Shows, hides and toggles the soft keyboard through the InputMethodManager fetched from the given
 * Context on each call.
 */
package com.dravovel.xlyt.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtils {

    private static InputMethodManager getImm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the soft keyboard of the activity's window.
     */
    public static void hide(Context context) {
        // Only an Activity has a window to take a token from; any other Context is ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's token still names the activity's window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        getImm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void show(Context context, EditText editText) {
        // The focus request comes first so the keyboard attaches to this field.
        editText.requestFocus();
        getImm(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void toggle(Context context) {
        getImm(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
