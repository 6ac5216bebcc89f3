/*
 * Posts userId and the fId cursor to /account/integralList and delivers the points page to
 * callBack as IntegralListBean.
 */
package com.dravovel.xlyt.Api.User.account;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class AccountApi {

    /**
     * fId is the id of the last record already shown ("0" for the first page).
     */
    public void getIntegralList(Context context, final String userId, final String fId, CallBack<IntegralListBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("userId", userId);
                // For the next page, pass the id of the last Integral in the previous reply, e.g.
                // "57" after a page ending at 57.
                map.put("fId", fId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/account/integralList", IntegralListBean.class, map, callBack);
    }
}
