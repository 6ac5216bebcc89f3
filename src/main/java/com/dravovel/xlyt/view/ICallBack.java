package com.dravovel.xlyt.view;

/**
 * Answer of a confirm dialog (DialogShow): bSucceed is true when the user confirmed.
 */
public interface ICallBack {
    boolean OnCallBackDispath(boolean bSucceed, Object obj);
}
