package com.dravovel.xlyt.components.gift;

import android.graphics.Point;

/**
 * The gift chosen in the gift sheet: x the page, y the slot on it (8 a page).
 */
public class GiftConstant {
    public static Point point = new Point(0, 0);
}
