/*
 * Fetches the home recommendation sections and, for one section, its full item list page by page.
 * The home call sends only the base map; the "more" call adds five fields through an
 * HttpMap.Action. Both post to "/recommend/..." paths and name their reply bean.
 */
package com.dravovel.xlyt.Api.recommend;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class RecommendApi {

    /**
     * The sections of the home recommendation page.
     */
    public void getRecommendList(Context context, CallBack<RecommendBean> callBack) {
        // No parameters beyond the base map; the sections come back in RecommendBean.con.
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/recommend/home", RecommendBean.class, HttpMap.getMap(), callBack);
    }

    /**
     * The whole list behind a recommendation section's "more", a page at a time from 0.
     */
    public void getClickMore(Context context, final String categoryId, final int pageIndex, final String sectionId, final String type, final String userId, CallBack<ClickMoreBean> callBack) {
        // Five fields join the base map; any of them may be null, which HashMap accepts.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("categoryId", categoryId);
                // Sent as decimal text, so page 0 becomes "0".
                map.put("pageIndex", String.valueOf(pageIndex));
                map.put("sectionId", sectionId);
                // type is a String here while RecommendBean.ConBean.type is an int, so a section's
                // type needs String.valueOf before it is passed.
                map.put("type", type);
                map.put("userId", userId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/recommend/more", ClickMoreBean.class, map, callBack);
    }
}
