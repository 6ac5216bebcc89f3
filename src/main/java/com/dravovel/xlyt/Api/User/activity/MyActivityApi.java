/*
 * Posts pageIndex, userId and type to /activity/myList and delivers the page as
 * MyActivityListBean.
 */
package com.dravovel.xlyt.Api.User.activity;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class MyActivityApi {

    /**
     * The events the user signed up for; count is their number.
     */
    public void getMyActivityList(Context context, final int pageIndex, final String userId, final int type, CallBack<MyActivityListBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // Paging here is by page number, not by a record-id cursor as in the integral
                // list; both ints are sent as decimal text, e.g. 1 as "1".
                map.put("pageIndex", String.valueOf(pageIndex));
                map.put("userId", userId);
                map.put("type", String.valueOf(type));
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/activity/myList", MyActivityListBean.class, map, callBack);
    }
}
