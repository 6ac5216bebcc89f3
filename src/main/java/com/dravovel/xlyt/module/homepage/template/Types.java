/*
 * Holds shared type codes: int layout codes for recommendation templates and string channel codes
 * that the click listeners compare with String.valueOf of a bean's type.
 */
package com.dravovel.xlyt.module.homepage.template;

/**
 * 类型Template
 */
public class Types {

    public static final int TYPE_GRID_THREE = 0;

    public static final int TYPE_LIST_COMMON = 1; // 横向列表

    public static final int TYPE_IMAGE_SINGLE = 2; // 全屏模式

    public static final int TYPE_GRID_TWO = 3; // 双屏模式

    public static final int TYPE_GRID_THREE_ROUND = 4; // 圆角

    public static final int TYPE_LIST_VIDEO = 5; // 视频
    public static final int TYPE_LIST_RADIO = 6; // 广播
    /**
     * NUM_TYPE equals the number of TYPE_ codes, which run from 0 to 6, so a new layout needs a
     * new code and a higher NUM_TYPE.
     */
    public static final int NUM_TYPE = 7; // 总个数
    /**
     * The channel codes are strings so they can be compared with equals against String.valueOf of
     * a bean's type.
     */
    public static final String CHANNEL_RADIO = "5"; // 广播
    public static final String CHANNEL_VIDEO = "8"; // 视频
    public static final String CHANNEL_SONG = "12"; // 歌曲点播
    public static final String CHANNEL_EVNET = "3"; // 活动
    public static final String CHANNEL_ANCHOR = "10"; // 主播
    public static final String CHANNEL_ANCHOR_DYNAMIC = "9"; // 主播动态
}
