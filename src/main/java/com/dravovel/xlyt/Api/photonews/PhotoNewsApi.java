/*
 * Builds the photo news list request. The category and page index are added to the shared base
 * map, and the result is posted to "/photonews/list", with replies read as PhotoNewsListBean.
 */
package com.dravovel.xlyt.Api.photonews;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class PhotoNewsApi {

    /**
     * pageIndex counts from 0; the reply's currentPage counts from 1.
     */
    public void getPhotoNewsList(Context context, final String categoryId, final int pageIndex, CallBack<PhotoNewsListBean> callBack) {
        // HttpMap.getMap calls back into addParams so the two request fields join the base
        // parameters in one map.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("categoryId", categoryId);
                // Sent as decimal text; page 0 becomes "0".
                map.put("pageIndex", String.valueOf(pageIndex));
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/photonews/list", PhotoNewsListBean.class, map, callBack);
    }
}
