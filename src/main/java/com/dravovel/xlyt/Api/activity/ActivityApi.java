/*
 * Posts activityId and userId to /activity/signUpStatus and delivers both sign-up flags as
 * ActivityInfoBean.
 */
package com.dravovel.xlyt.Api.activity;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class ActivityApi {

    /**
     * Whether the user already signed up for the event and whether it takes sign-ups now.
     */
    public void getSignUpStatus(Context context, final String activityId, final String userId, CallBack<ActivityInfoBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // Both ids go as the given Strings; the reply's flags are String codes, so compare
                // them with equals("1").
                map.put("activityId", activityId);
                map.put("userId", userId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/activity/signUpStatus", ActivityInfoBean.class, map, callBack);
    }
}
