/*
 * Keeps one shared ServiceApi that posts user feedback and fetches update info from paths under
 * HttpClentLinkNet.BaseAddr. Feedback requests attach the device model, the OS release and the app
 * version by themselves, so callers pass only the text and a user id. Update info comes back as an
 * UpdateBean.
 */
package com.dravovel.xlyt.Api.service;

import android.content.Context;
import android.os.Build;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.homepage.CntCenteApp;

import java.util.HashMap;

public class ServiceApi implements ServiceDao {

    private ServiceApi() {

    }

    private static ServiceApi mInstance;

    /**
     * Creates the instance on the first call and returns that same one afterwards; the private
     * constructor leaves this as the only way to get one.
     */
    public static ServiceApi getInstance() {
        if (mInstance == null)
            mInstance = new ServiceApi();
        return mInstance;
    }

    @Override
    public void feedBack(Context context, final String content, final String userId, CallBack<BaseBean> callBack) {
        String url = HttpClentLinkNet.BaseAddr + "/wifimusicbox/proposal/add";
        // hardNo carries the Android release string and softNo the app version name; both are read
        // from the device and app here rather than passed in. platFormType is always the literal
        // "1".
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("boxModel", Build.MODEL);
                map.put("hardNo", Build.VERSION.RELEASE);
                map.put("softNo", CntCenteApp.getAppVersionName());
                map.put("platFormType", "1");
                map.put("content", content);
                map.put("userId", userId);
            }
        });
        YRequest.getInstance().post(context, url, BaseBean.class, map, callBack);
    }

    @Override
    public void getUpdateInfo(Context context, CallBack<UpdateBean> callBack) {
        String url = HttpClentLinkNet.BaseAddr + "/wifimusicbox/demand/version";
        HashMap<String, String> map = HttpMap.getMap();
        YRequest.getInstance().get(context, url, UpdateBean.class, map, callBack);
    }
}
