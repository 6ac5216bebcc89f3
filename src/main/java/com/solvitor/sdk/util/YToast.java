/*
 * Shows a message as a short Android toast on the given context.
 */
package com.solvitor.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class YToast {

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
