/*
 * Both calls post type, userId and anchorId. getMyMessageList adds pageIndex and returns one page,
 * while getNewMsgNum returns only a count.
 */
package com.dravovel.xlyt.Api.User.message;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

/**
 * Messages of a user and, for an anchor, of the anchor too. type 0 is notices, 1 comments.
 */
public class MyMessageApi {

    public void getMyMessageList(Context context, final int type, final String userId, final String anchorId, final int pageIndex, CallBack<MyMessageBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // type is sent as decimal text, so notices go as "0" and comments as "1".
                map.put("type", String.valueOf(type));
                map.put("userId", userId);
                map.put("anchorId", anchorId);
                // The caller chooses the page number; MyMessageBean.totalPage tells how many pages
                // exist.
                map.put("pageIndex", String.valueOf(pageIndex));
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/message/list", MyMessageBean.class, map, callBack);
    }

    /**
     * The reply's entity is the number of unread messages of that type.
     */
    public void getNewMsgNum(Context context, final int type, final String userId, final String anchorId, CallBack<NewMsgBean> callBack) {
        // Uses the same keys as the list call minus pageIndex, so the count covers only the given
        // type.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("type", String.valueOf(type));
                map.put("userId", userId);
                map.put("anchorId", anchorId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/message/newNum", NewMsgBean.class, map, callBack);
    }
}
