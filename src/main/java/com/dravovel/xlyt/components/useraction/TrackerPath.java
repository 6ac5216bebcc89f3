/*
 * Holds mutable static tracking state that any class can read or overwrite; WHERE should hold one
 * of the four section constants below.
 */
package com.dravovel.xlyt.components.useraction;

/**
 * 统一解析路径集合
 *
 */

 public class TrackerPath {
    /** 记录一级路径 */
    //我的 0 精选 1 电台 2 分类 3
    public static int WHERE;
    /**
     * Each of these is a possible value of WHERE.
     */
    public static final int MINE = 0;
    public static final int CHOICENESS = 1;
    public static final int RADIO = 2;
    public static final int CLASSIFY = 3;
    public static String POSITION_NAME = "";

    //分类界面2级路径
    public static String CLASSIFY_LEVEL_NAME = "";

    public static String COMMENT_EVENT_NAME = "-";

    //一级栏目播放视频传入业务方
    public static  String videoWebChannel="";

}
