/*
 * Issues the three radio requests: a station's day-by-day schedule, a page of stations, and
 * setting or clearing the user's default station. Every call sends the device mac among its
 * parameters. Each one builds its parameters into the shared base map through an HttpMap.Action
 * and posts to a "/radio/..." path. None keeps state, so the calls can be made in any order.
 */
package com.dravovel.xlyt.Api.radio;

import android.content.Context;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class RadioApi {

    /**
     * One ProgramItem per day from startDate to endDate (yyyy-MM-dd).
     */
    public void getProgramList(Context context, final String mac, final String broadcastId, final String startDate, final String endDate, final String userId, CallBack<ProgramListModel> callBack) {
        // Five request fields are added on top of the base map.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("mac", mac);
                map.put("broadcastId", broadcastId);
                // Dates travel as yyyy-MM-dd text, and startDate must not come after endDate for a
                // day-by-day list to make sense.
                map.put("startDate", startDate);
                map.put("endDate", endDate);
                // userId goes with the schedule request, so the reply can reflect that user.
                map.put("userId", userId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/radio/programList", ProgramListModel.class, map, callBack);
    }

    /**
     * Pages count from 0 in the request, while RadioModel.currentPage reports the page back.
     */
    public void getRadioList(Context context, final String mac, final int pageIndex, CallBack<RadioModel> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("mac", mac);
                // Sent as text; page 0 becomes "0".
                map.put("pageIndex", String.valueOf(pageIndex));
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/radio/list", RadioModel.class, map, callBack);
    }

    /**
     * optType "1" makes the station the user's default, "2" clears it.
     */
    public void dingRadio(Context context, final String mac, final String broadcastId, final String optType, final String userId, CallBack<BaseBean> callBack) {
        // Unlike getProgramList, this sends no dates and carries the change as optType.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("mac", mac);
                map.put("broadcastId", broadcastId);
                // Passed through unchecked as a String, so only "1" or "2" have a meaning shown
                // here.
                map.put("optType", optType);
                map.put("userId", userId);
            }
        });
        // The reply is read as a bare BaseBean, so the caller gets only its status fields and no
        // station data.
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/radio/ding", BaseBean.class, map, callBack);
    }
}
