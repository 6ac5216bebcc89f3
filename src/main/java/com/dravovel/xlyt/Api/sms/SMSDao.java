package com.dravovel.xlyt.Api.sms;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;

/**
 * Verification codes by SMS, keyed by business type and phone number.
 */
public interface SMSDao {
    void sendSMS(Context context, String businessType, String mobilNumber, CallBack callBack);//发送验证码

    void checkSMS(Context context, String businessType, String mobilNumber, String randomCode, CallBack callBack);//校验验证码
}
