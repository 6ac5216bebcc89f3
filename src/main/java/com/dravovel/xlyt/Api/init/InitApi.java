/*
 * Wraps the four start-up requests. Each method posts to HttpClentLinkNet.BaseAddr plus a fixed
 * "/init/..." path and adds no parameters of its own. It names the bean class the reply is read as
 * and hands the caller's CallBack to YRequest. No state is kept between calls.
 */
package com.dravovel.xlyt.Api.init;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

/**
 * Start-up settings: splash, feature switches, the points alias and the bottom tabs. Each sends
 * only the base map.
 */
public class InitApi {

    public void init(Context context, CallBack<InitBean> callBack) {
        // The class argument and the CallBack type must name the same bean, as in the three
        // methods below.
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/init/splash", InitBean.class, HttpMap.getMap(), callBack);
    }

    public void getSystemSwitch(Context context, CallBack<SystemSwitchBean> callBack) {
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/init/systemSwitch", SystemSwitchBean.class, HttpMap.getMap(), callBack);
    }

    public void getScoreName(Context context, CallBack<ScoreNameBean> callBack) {
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/init/scoreName", ScoreNameBean.class, HttpMap.getMap(), callBack);
    }

    public void getSystemMenu(Context context, CallBack<SystemMenuBean> callBack) {
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/init/systemMenu", SystemMenuBean.class, HttpMap.getMap(), callBack);
    }
}
