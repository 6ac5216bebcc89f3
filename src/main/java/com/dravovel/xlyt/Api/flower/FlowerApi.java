/*
 * Posts a flower appraisal for a programme to /flower/add and hands the decoded FlowerBean to the
 * caller's callback. All four values, including the user id and count, come from the caller as
 * strings.
 */
package com.dravovel.xlyt.Api.flower;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class FlowerApi {

    /**
     * Gives flowers to a programme; the reply's object is its new flower count.
     */
    public void addAppraise(Context context, final String programId, final String appraiseType, final String count, final String userId, CallBack<FlowerBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("programId", programId);
                map.put("appraiseType", appraiseType);
                // count travels as a string, so the caller formats the number before calling.
                map.put("count", count);
                // Taken as an argument here, not read from UserInfo as CommentApi's send calls do.
                map.put("userId", userId);
            }
        });
        // Nothing is returned; the result arrives only through callBack.
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/flower/add", FlowerBean.class, map, callBack);
    }
}
