/*
 * Converts a length in dp to whole pixels with Screen.density, adding 0.5 before truncating.
 */
package com.solvitor.sdk.util;

import com.solvitor.sdk.constant.Screen;

public class ScreenUtils {

    public static int dip2px(float dp) {
        return (int) (dp * Screen.density + 0.5f);
    }
}
