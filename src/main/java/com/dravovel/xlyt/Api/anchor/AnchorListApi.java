/*
 * Each method posts string parameters, put by an anonymous HttpMap.Action, to an /anchor path and
 * names the reply bean. Only changeBackground uses upload, with the picture in a one-element list.
 * Whenever a user id is sent, it comes from a caller argument, never from a stored user. The calls
 * differ in paging: getAnchorDynamicList takes an fId cursor, while the info, column and product
 * calls take no paging key.
 */
package com.dravovel.xlyt.Api.anchor;

import android.content.Context;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YFile;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.Api.anchor.bean.AnchorColumnInfo;
import com.dravovel.xlyt.Api.anchor.bean.AnchorDynamicListBean;
import com.dravovel.xlyt.Api.anchor.bean.AnchorFollowBean;
import com.dravovel.xlyt.Api.anchor.bean.AnchorInfo;
import com.dravovel.xlyt.Api.anchor.bean.AnchorProductListBean;
import com.dravovel.xlyt.Api.upload.MediaUploadBean;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.Collections;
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
                // Three keys are sent, and userId comes from the caller, unlike AlbumApi, which
                // reads the stored user.
                map.put("programId", programId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/anchor/info", AnchorInfo.class, map, callBack);
    }

    public void getAnchorColumnInfo(Context context, final String anchorId, CallBack<AnchorColumnInfo> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // Only anchorId is sent, so the request carries nothing about who is asking.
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
                // Pass the id of the last dynamic received to get the ones after it, e.g. "120"
                // once a page ending at 120 is shown.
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
                // As in the column call, only anchorId is sent and there is no paging key.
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
                // careType is a String, so the caller passes "1" or "0" as text, not as an int.
                map.put("careType", careType);
                map.put("userId", userId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/anchor/follow", AnchorFollowBean.class, map, callBack);
    }

    /**
     * One dynamic, answered as a list of one.
     */
    public void getDynamicDetail(Context context, final String dynamicId, CallBack<AnchorDynamicListBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // The reply reuses AnchorDynamicListBean, so the caller reads the dynamic from the
                // first list entry.
                map.put("dynamicId", dynamicId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/anchor/dynamic/detail", AnchorDynamicListBean.class, map, callBack);
    }

    /**
     * type "1" a link (title, linkUrl), "2" text with pictures (imgList, the uploaded URLs joined with commas).
     */
    public void addDynamic(Context context, final String anchorId, final String userId, final String type, final String title,
                           final String content, final String linkUrl, final String imgList, CallBack<BaseBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // All seven keys are put for either type; fields the type does not use still go
                // out with whatever the caller gave, e.g. imgList for a link post.
                map.put("anchorId", anchorId);
                map.put("userId", userId);
                map.put("type", type);
                map.put("title", title);
                map.put("content", content);
                map.put("linkUrl", linkUrl);
                // imgList is one comma-joined String, e.g. "a.jpg,b.jpg", so the pictures must be
                // uploaded first to have URLs to join.
                map.put("imgList", imgList);
            }
        });
        // The reply is a plain BaseBean, so callBack gets no content beyond BaseBean's own fields.
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/anchor/dynamic/add", BaseBean.class, map, callBack);
    }

    public void deleteDynamic(Context context, final String dynamicId, final String userId, CallBack<BaseBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // dynamicId picks the post and userId goes with it; the reply is again a plain
                // BaseBean.
                map.put("dynamicId", dynamicId);
                map.put("userId", userId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/anchor/dynamic/delete", BaseBean.class, map, callBack);
    }

    /**
     * Uploads the picture (key "bgImg") as the anchor's background; the reply gives its URL in imgList.
     */
    public void changeBackground(Context context, final String anchorId, final String userId, YFile file, CallBack<MediaUploadBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // The text fields go in map and the picture goes as a file part; the reply type,
                // MediaUploadBean, comes from the upload package.
                map.put("anchorId", anchorId);
                map.put("userId", userId);
            }
        });
        // Collections.singletonList gives a fixed one-element list, so the file list cannot be
        // added to here, unlike the ArrayList in UserApi.updateIcon.
        YRequest.getInstance().upload(context, HttpClentLinkNet.BaseAddr + "/anchor/changeBg", MediaUploadBean.class, map, Collections.singletonList(file), callBack);
    }
}
