package com.dravovel.xlyt.Api.service;

import android.content.Context;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;

public interface ServiceDao {


    /**
     * 意见反馈
     *
     * @param context
     * @param content
     * @param userId
     * @param callBack
     */
    void feedBack(Context context, String content, String userId, CallBack<BaseBean> callBack);

    /**
     * Fetches version information; the reply reaches callBack as an UpdateBean.
     */
    void getUpdateInfo(Context context, CallBack<UpdateBean> callBack);
}
