/*
 * Sends reward (gift) requests for a broadcast or anchor to the server as POSTs under
 * HttpClentLinkNet.BaseAddr. Each method fills a parameter map inside an HttpMap.Action callback.
 * It then passes the map, the URL and a response class to the YRequest singleton, which answers
 * through the typed CallBack. Most requests add the fixed sysCode, and two of them also add a
 * fixed version string. sendGift flattens a ReqGiftSend into fields and encrypts some of them with
 * CryptUtil before sending.
 */
package com.dravovel.xlyt.Api.gift;

import android.content.Context;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.solvitor.sdk.util.CryptUtil;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class GiftApi implements GiftDao {
    @Override
    public void getGiftList(Context context, String userId, String broadcastId, CallBack<GiftListBean> callBack) {
        // sysCode and version are literal strings, not read from the app at run time, so they
        // change only when this code is edited.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("userId", userId);
                map.put("broadcastId", broadcastId);
                map.put("sysCode", "HSBYT");
                map.put("version", "2.8.5");
            }
        });
        String url = HttpClentLinkNet.BaseAddr + "/reward/presentList";
        YRequest.getInstance().post(context, url, GiftListBean.class, map, callBack);
    }

    @Override
    public void sendGift(Context context, ReqGiftSend reqGiftSend, CallBack<GiftResultBean> callBack) {
        // reqGiftSend and all three of its parts must be non-null, because each getter is called
        // on them directly.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                GiftBean giftBean = reqGiftSend.getGiftInfo();
                ReqGiftBean reqGiftBean = reqGiftSend.getReqGiftBean();
                ReqGiftAnchorBean anchorBean = reqGiftSend.getAnchorBean();
                // anchorId, anchorName, presentCost, presentId, rewardObjectId, rewardObjectName,
                // userAnchorId and userId go through aesEncryptParameter. correlateId, objectType,
                // presentIcon, presentName, presentNum and presentType are sent as plain text.
                map.put("anchorId", CryptUtil.aesEncryptParameter(anchorBean.getAnchorId()));
                map.put("anchorName", CryptUtil.aesEncryptParameter(anchorBean.getAnchorName()));
                map.put("correlateId", reqGiftBean.getCorrelateId());
                map.put("objectType", reqGiftBean.getObjectType());
                map.put("presentCost", CryptUtil.aesEncryptParameter(giftBean.getPresentCost()));
                map.put("presentIcon", giftBean.getPresentIcon());
                map.put("presentId", CryptUtil.aesEncryptParameter(giftBean.getPresentId()));
                map.put("presentName", giftBean.getPresentName());
                // getNum already returns a String, so String.valueOf resolves to valueOf(Object).
                // It gives back the same text, or the text "null" when num was never set.
                map.put("presentNum", String.valueOf(giftBean.getNum()));
                map.put("presentType", giftBean.getPresentType());
                map.put("rewardObjectId", CryptUtil.aesEncryptParameter(reqGiftBean.getRewardObjectId()));
                map.put("rewardObjectName", CryptUtil.aesEncryptParameter(reqGiftBean.getRewardObjectName()));
                map.put("userAnchorId", CryptUtil.aesEncryptParameter(reqGiftBean.getUserAnchorId()));
                map.put("userId", CryptUtil.aesEncryptParameter(reqGiftBean.getUserId()));
                map.put("sysCode", "HSBYT");
            }
        });
        // The reply type GiftResultBean adds totalIntegral, orderInfo and punishNum to BaseBean.
        String url = HttpClentLinkNet.BaseAddr + "/reward/reward";
        YRequest.getInstance().post(context, url, GiftResultBean.class, map, callBack);
    }

    @Override
    public void getRewardSwitch(Context context, String broadcastId, String anchorId, CallBack<RewardSwitchBean> callBack) {
        // No user id is sent, only the broadcast id, the anchor id and sysCode.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("broadcastId", broadcastId);
                map.put("anchorId", anchorId);
                map.put("sysCode", "HSBYT");
            }
        });
        String url = HttpClentLinkNet.BaseAddr + "/reward/getRewardSwitch";
        YRequest.getInstance().post(context, url, RewardSwitchBean.class, map, callBack);
    }

    @Override
    public void getAnchorAccountSum(Context context, String anchorId, String correlateId, String objectType, CallBack<RewardTotalBean> callBack) {
        // correlateId and objectType are sent as plain text, as in sendGift. anchorId goes plain
        // here, whereas sendGift encrypts it.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("anchorId", anchorId);
                map.put("correlateId", correlateId);
                map.put("objectType", objectType);
                map.put("sysCode", "HSBYT");
                map.put("version", "2.8.5");
            }
        });
        String url = HttpClentLinkNet.BaseAddr + "/reward/getAnchorAccountSum";
        YRequest.getInstance().post(context, url, RewardTotalBean.class, map, callBack);
    }


    /**
     * 验证支付结果
     *
     * @param context  context
     * @param result   result
     * @param callBack callBack
     */
    @Override
    public void verifyPayResult(Context context, String result, CallBack<BaseBean> callBack) {
        // The result string is forwarded without change as the only parameter, with no sysCode,
        // and the reply is a bare BaseBean.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("result", result);
            }
        });
        String url = HttpClentLinkNet.BaseAddr + "/pay/pay/orderPayResultNotify";
        YRequest.getInstance().post(context, url, BaseBean.class, map, callBack);
    }

    /**
     * The users who gave the anchor points, most first.
     */
    public void getRewardFans(Context context, String anchorId, CallBack<RewardFansBean> callBack) {
        // Not declared in GiftDao, so it can be reached only through a GiftApi reference; like
        // verifyPayResult, it sends no sysCode.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("anchorId", anchorId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/reward/fans", RewardFansBean.class, map, callBack);
    }
}
