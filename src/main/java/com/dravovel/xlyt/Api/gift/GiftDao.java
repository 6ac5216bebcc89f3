/*
 * Declares the gift calls that GiftApi sends as POSTs, each handing its typed result to a
 * CallBack; GiftApi.getRewardFans is not part of this interface.
 */
package com.dravovel.xlyt.Api.gift;

import android.content.Context;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;

public interface GiftDao {
    //获取礼物列表
    void getGiftList(Context context, String userId, String broadcastId, CallBack<GiftListBean> callBack);

    //发送礼物
    void sendGift(Context context, ReqGiftSend giftSend, CallBack<GiftResultBean> callBack);

    //查询打赏开关
    void getRewardSwitch(Context context, String broadcastId, String anchorId, CallBack<RewardSwitchBean> callBack);

    //查询主播打赏总额
    void getAnchorAccountSum(Context context, String anchorId, String correlateId, String objectType, CallBack<RewardTotalBean> callBack);

    /**
     * 验证支付结果
     *
     * @param context  context
     * @param result   result
     * @param callBack callBack
     */
    void verifyPayResult(Context context, String result, CallBack<BaseBean> callBack);

}
