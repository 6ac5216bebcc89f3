/*
 * Posts SMS verification requests to the gateway path under HttpClentLinkNet.BaseAddr. sendSMS
 * asks for a code to be sent to a number, and checkSMS submits the code the user typed. Both calls
 * send businessType, mobilNumber and the same fixed plantName, so a check carries the same fields
 * as its send whenever the caller passes the same values. Replies are parsed into BaseBean and
 * handed to the CallBack.
 */
package com.dravovel.xlyt.Api.sms;

import android.content.Context;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class SMSApi implements SMSDao {

    /**
     * SMS requests go to the gateway paths under HttpClentLinkNet.BaseAddr.
     */
    private String smsBaseUrl = HttpClentLinkNet.BaseAddr + "/smsGateway";

    @Override
    public void sendSMS(Context context, final String businessType, final String mobilNumber, CallBack callBack) {
        String url = smsBaseUrl + "/sms/sendVerificationCode";
        // params is sent as an empty string rather than left out of the request.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("businessType", businessType);
                map.put("mobilNumber", mobilNumber);
                map.put("plantName", "HSBYT");
                map.put("params", "");
            }
        });
        YRequest.getInstance().post(context, url, BaseBean.class, map, callBack);
    }

    @Override
    public void checkSMS(Context context, final String businessType, final String mobilNumber, final String randomCode, CallBack callBack) {
        String url = smsBaseUrl + "/sms/checkVerificationCode";
        // randomCode takes the place of params here; the other three fields match sendSMS.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("businessType", businessType);
                map.put("mobilNumber", mobilNumber);
                map.put("plantName", "HSBYT");
                map.put("randomCode", randomCode);
            }
        });
        YRequest.getInstance().post(context, url, BaseBean.class, map, callBack);
    }
}
