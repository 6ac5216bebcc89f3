package com.dravovel.xlyt.Api.album;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;

import java.util.HashMap;

public class AlbumApi {

    /**
     * pageIndex -1 asks for every song; sortType 1 lists them in order, 2 in reverse. The user id
     * is read here so the reply can say whether the album is a favourite.
     */
    public void getAlbumInfo(Context context, final int pageIndex, final String columnId, final String providerCode, final int sortType, CallBack<AlbumInfoBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("pageIndex", String.valueOf(pageIndex));
                map.put("columnId", columnId);
                map.put("providerCode", providerCode);
                map.put("sortType", String.valueOf(sortType));
                map.put("userId", UserInfo.getUser().getId());
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/album/info", AlbumInfoBean.class, map, callBack);
    }
}
