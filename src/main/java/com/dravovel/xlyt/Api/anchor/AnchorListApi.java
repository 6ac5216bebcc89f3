package com.dravovel.xlyt.Api.anchor;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.Api.anchor.bean.AnchorColumnInfo;
import com.dravovel.xlyt.Api.anchor.bean.AnchorDynamicListBean;
import com.dravovel.xlyt.Api.anchor.bean.AnchorFollowBean;
import com.dravovel.xlyt.Api.anchor.bean.AnchorInfo;
import com.dravovel.xlyt.Api.anchor.bean.AnchorProductListBean;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

/**
 * An anchor's page: profile, current programmes, dynamics, albums, and following.
 */
public class AnchorListApi {

    public void getAnchorInfo(Context context, final String anchorId, final String userId, final String programId, CallBack<AnchorInfo> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("anchorId", anchorId);
                map.put("userId", userId);
                map.put("programId", programId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/anchor/info", AnchorInfo.class, map, callBack);
    }

    public void getAnchorColumnInfo(Context context, final String anchorId, CallBack<AnchorColumnInfo> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("anchorId", anchorId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/anchor/columns", AnchorColumnInfo.class, map, callBack);
    }

    /**
     * fId is the id of the last dynamic already shown ("0" for the newest).
     */
    public void getAnchorDynamicList(Context context, final String anchorId, final String fId, final String userId, CallBack<AnchorDynamicListBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("anchorId", anchorId);
                map.put("fId", fId);
                map.put("userId", userId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/anchor/dynamics", AnchorDynamicListBean.class, map, callBack);
    }

    public void getAnchorProductList(Context context, final String anchorId, CallBack<AnchorProductListBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("anchorId", anchorId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/anchor/products", AnchorProductListBean.class, map, callBack);
    }

    /**
     * careType "1" follows, "0" stops following.
     */
    public void followAnchor(Context context, final String anchorId, final String careType, final String userId, CallBack<AnchorFollowBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("anchorId", anchorId);
                map.put("careType", careType);
                map.put("userId", userId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/anchor/follow", AnchorFollowBean.class, map, callBack);
    }
}
