/*
 * Fetches the video section's data: the videos of a plate or one video, the home plates page by
 * page, and the banners. Each method builds its parameter map through HttpMap.getMap, adding its
 * own keys in an Action callback. It then posts the map to the base address plus its path, and the
 * reply is parsed into the matching bean for the CallBack.
 */
package com.dravovel.xlyt.Api.video;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.Api.video.bean.VideoBannerBean;
import com.dravovel.xlyt.Api.video.bean.VideoHomeListBean;
import com.dravovel.xlyt.Api.video.bean.VideoListBean;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class VideoApi {

    /**
     * type "11" live, "12" on demand; id names the video, plateId the home plate it came from.
     */
    public void getVideoList(Context context, final String type, final String id, final String plateId, CallBack<VideoListBean> callBack) {
        // The parameters are final so the anonymous Action can read them; a null value goes into
        // the HashMap as it is.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("type", type);
                map.put("id", id);
                map.put("plateId", plateId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/video/list", VideoListBean.class, map, callBack);
    }

    /**
     * sort is the sort value of the last plate shown ("0" for the first page).
     */
    public void getVideoHomeList(Context context, final String sort, CallBack<VideoHomeListBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("sort", sort);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/video/home", VideoHomeListBean.class, map, callBack);
    }

    /**
     * Sends only the user id; the banner list in the reply is parsed into VideoBannerBean.
     */
    public void getVideoBannerList(Context context, final String userId, CallBack<VideoBannerBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("userId", userId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/video/banner", VideoBannerBean.class, map, callBack);
    }
}
