/*
 * Wraps the three live-radio directory requests. Each builds a parameter map with HttpMap.getMap
 * and posts it to the base address plus its own /zhibo path. The reply is parsed into
 * ZhiboListBean for the top and list levels, or into ZhiBoInfoBean for stations.
 */
package com.dravovel.xlyt.Api.zhibo;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

/**
 * The live-radio directory: categories, their sub-categories or channels, and the stations of a
 * channel.
 */
public class ZhiboApi {

    /**
     * Sends only the map from HttpMap.getMap, with no keys added.
     */
    public void getZhiboip(Context context, CallBack<ZhiboListBean> callBack) {
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/zhibo/category", ZhiboListBean.class, HttpMap.getMap(), callBack);
    }

    /**
     * Its reply has the same ZhiboListBean shape as getZhiboip's.
     */
    public void getZhiboList(Context context, final String providerCode, final int typeId, CallBack<ZhiboListBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("providerCode", providerCode);
                // The int typeId is sent as text, so 5 goes out as "5"; pageIndex below is handled
                // the same way.
                map.put("typeId", String.valueOf(typeId));
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/zhibo/list", ZhiboListBean.class, map, callBack);
    }

    /**
     * pageIndex counts from 1.
     */
    public void getZhiboInfoList(Context context, final int typeId, final int pageIndex, CallBack<ZhiBoInfoBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("typeId", String.valueOf(typeId));
                map.put("pageIndex", String.valueOf(pageIndex));
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/zhibo/info", ZhiBoInfoBean.class, map, callBack);
    }
}
