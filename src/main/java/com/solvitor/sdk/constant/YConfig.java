package com.solvitor.sdk.constant;

/** Settings the application hands to the SDK at start-up (BaseApp.onCreate). */
public class YConfig {
    public static String provideCode;
    public static boolean openOssSupport;
    public static String ossPrefix;
    public static String ossPrefix2;
}
