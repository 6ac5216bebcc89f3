/*
 * Holds one constant: the intent action string used for notices.
 */
package com.dravovel.xlyt.constant;

public class NoticeConstant {

    public static final String INTENT_ACTION = "com.dravovel.xlyt.notice";
}
