package com.solvitor.sdk.constant;

/** The display's size in pixels and its density, filled by YunTingSdk.init. */
public class Screen {
    public static int width;
    public static int height;
    public static float density = 1;
}
