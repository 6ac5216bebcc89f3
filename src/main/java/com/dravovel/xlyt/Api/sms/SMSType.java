/*
 * String constants naming the purpose of an SMS code, one distinct code for each case described in
 * the comments below.
 */
package com.dravovel.xlyt.Api.sms;

/**
 * The values are Strings, so any of them can be passed straight to the businessType parameter of
 * SMSApi.
 */
public class SMSType {

    /**
     * 注册
     */
    public static final String REGISTER = "1001";
    /**
     * 重置密码
     */
    public static final String RESET_PWD = "1002";
    /**
     * 设备绑定
     */
    public static final String DEVICE_BINDING = "1003";

    /**
     * 活动报名
     */
    public static final String ACTIVITY_JOIN = "1004";

    /**
     * 活动兑换
     */
    public static final String ACTIVITY_EXCHANGE = "1005";

    /**
     * 绑定手机
     */
    public static final String BINDING_PHONE = "1006";
    /**
     * 更换手机号
     */
    public static final String CHANGE_PHONE = "1007";
    /**
     * 解绑手机
     */
    public static final String UNBIND_PHONE = "1008";
}
