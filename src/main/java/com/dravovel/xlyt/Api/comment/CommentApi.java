/*
 * Builds the request parameters for each comment operation and posts them to paths under the base
 * address. Each reply is decoded into the matching bean and handed to the caller's CallBack. Each
 * method fills a HashMap through HttpMap.getMap with an Action whose addParams puts the fields,
 * which is why the captured arguments are final. The list and remove calls take the user id from
 * the caller, while sendComment, sendPraise and getIsPraise read it from UserInfo.getUser(). No
 * state is kept between calls.
 */
package com.dravovel.xlyt.Api.comment;

import android.content.Context;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;

import java.util.HashMap;

/**
 * Comments of an item (correlateId with its type), their replies and praise. A comment list
 * answers the total count in des and the next page cursor in curcount.
 */
public class CommentApi {

    /**
     * Same as getCommentList but also sends anchorId and contentType and posts to
     * /comment/specialList. It decodes into the same CommentBean, so both lists are read the same
     * way.
     */
    public void getSpecialCommentList(Context context, final String anchorId, final String contentType, final String correlateId, final String fId, final String type, final String userId, CallBack<CommentBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("anchorId", anchorId);
                map.put("contentType", contentType);
                map.put("correlateId", correlateId);
                map.put("fId", fId);
                map.put("type", type);
                map.put("userId", userId);
            }
        });
        // Nothing is returned here. The decoded CommentBean reaches the caller only through
        // callBack.
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/comment/specialList", CommentBean.class, map, callBack);
    }

    /**
     * The plain comment list for an item. It puts four fields, posts to /comment/list and decodes
     * the reply as CommentBean.
     */
    public void getCommentList(Context context, final String correlateId, final String fId, final String type, final String userId, CallBack<CommentBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("correlateId", correlateId);
                map.put("fId", fId);
                map.put("type", type);
                map.put("userId", userId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/comment/list", CommentBean.class, map, callBack);
    }

    /**
     * Fetches one comment's replies by commentId. The reply type is SecondCommentBean, which
     * carries the parent comment in replyInfo alongside the reply list.
     */
    public void getSecondCommentList(Context context, final String commentId, final String type, final String userId, final String fId, CallBack<SecondCommentBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("commentId", commentId);
                map.put("type", type);
                map.put("userId", userId);
                map.put("fId", fId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/comment/secondList", SecondCommentBean.class, map, callBack);
    }

    /**
     * The writer is the signed-in user, read here like SongApi does.
     */
    public void sendComment(Context context, final String anchorId, final String contentType, final String content, final String correlateId, final String imgList,
                            final String replyCommentId, final String replyUserId, final String replyUserName, final String songName, final String providerCode,
                            final String type, final String beReplyCommentId, final String voiceUrl, final String videoUrl, final String voiceDuration,
                            CallBack<SendCommentBean> callBack) {
        // Every call puts all sixteen keys, so the reply, media and song fields are still sent for
        // a plain text comment, with whatever values the caller passed.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // The writer's id is read from UserInfo when the map is filled, not taken as a
                // parameter.
                map.put("userId", UserInfo.getUser().getId());
                map.put("anchorId", anchorId);
                map.put("contentType", contentType);
                map.put("content", content);
                map.put("correlateId", correlateId);
                map.put("imgList", imgList);
                map.put("replyCommentId", replyCommentId);
                map.put("replyUserId", replyUserId);
                map.put("replyUserName", replyUserName);
                map.put("songName", songName);
                map.put("providerCode", providerCode);
                map.put("type", type);
                map.put("beReplyCommentId", beReplyCommentId);
                map.put("voiceUrl", voiceUrl);
                map.put("videoUrl", videoUrl);
                map.put("voiceDuration", voiceDuration);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/comment/send", SendCommentBean.class, map, callBack);
    }

    /**
     * level "1" removes a comment with its replies, "2" one reply.
     */
    public void removeReply(Context context, final String id, final String level, final String userId, final String type, CallBack<BaseBean> callBack) {
        // Takes the caller's userId and type together with the id. The reply is a bare BaseBean,
        // so only the base reply fields report the outcome.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("id", id);
                map.put("level", level);
                map.put("userId", userId);
                map.put("type", type);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/comment/remove", BaseBean.class, map, callBack);
    }

    /**
     * Toggles the user's praise; rt 1 means the toggle was made, tag says the new state.
     */
    public void sendPraise(Context context, final String id, final String praiseType, final String providerCode, CallBack<PraiseBean> callBack) {
        // Puts the same four keys as getIsPraise; only the path differs. /comment/praise toggles
        // the praise, /comment/isPraise reads its state, and both answer with a PraiseBean.
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("id", id);
                map.put("praiseType", praiseType);
                map.put("providerCode", providerCode);
                map.put("userId", UserInfo.getUser().getId());
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/comment/praise", PraiseBean.class, map, callBack);
    }

    /**
     * Takes providerCode before praiseType, the reverse of sendPraise's argument order, though the
     * map keys are the same.
     */
    public void getIsPraise(Context context, final String id, final String providerCode, final String praiseType, CallBack<PraiseBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("id", id);
                map.put("praiseType", praiseType);
                map.put("providerCode", providerCode);
                map.put("userId", UserInfo.getUser().getId());
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/comment/isPraise", PraiseBean.class, map, callBack);
    }
}
