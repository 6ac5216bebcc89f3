/*
 * Wraps the interactive topic and vote endpoints under HttpClentLinkNet.BaseAddr: fetching a
 * topic, creating and removing topics and votes, and casting a user's vote. Each method fills a
 * parameter map through an HttpMap.Action and posts it with YRequest, naming the bean that the
 * reply is parsed into and passing the caller's CallBack through. No state is kept between calls,
 * so the caller supplies ids such as liveVideoId and columnId each time. Both create calls also
 * add a fixed appType.
 */
package com.dravovel.xlyt.Api.topic;

import android.content.Context;
import android.text.TextUtils;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.Api.topic.bean.SendTopicBean;
import com.dravovel.xlyt.Api.topic.bean.SendVoteBean;
import com.dravovel.xlyt.Api.topic.bean.TopicVoteBean;
import com.dravovel.xlyt.Api.topic.bean.VoteResultBean;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class TopicApi implements TopicDao{

	/**
	 * Base address shared by every method here; each one appends its own /interactive path.
	 */
	private static final String testUrl = HttpClentLinkNet.BaseAddr;

	@Override
	public void getTopic(Context context, final String programId, final String userId, final String liveVideoId, CallBack callBack) {
		HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
			@Override
			public void addParams(HashMap<String, String> map) {
				map.put("programId",programId);
				// userId is left out entirely when it is null or empty, since TextUtils.isEmpty
				// covers both. A caller without an id therefore sends no userId key, while the
				// other values are put even when they are null.
				if (!TextUtils.isEmpty(userId)){
					map.put("userId", userId);
				}
				map.put("liveVideoId", liveVideoId);
				// A literal version string goes with every topic request; it is not taken from the
				// app's own version name.
				map.put("version", "2.8.5");
			}
		});
		YRequest.getInstance().post(context, testUrl + "/interactive/getTopicInfo", TopicVoteBean.class, map, callBack);
	}

	@Override
	public void removeTopic(Context context, final String anchorpersonId, final String topicId, final String columnId, final String liveVideoId, CallBack callBack) {
		// Sends topicId together with the anchor, column and live video ids. All four are put as
		// given, with no empty check.
		HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
			@Override
			public void addParams(HashMap<String, String> map) {
				map.put("anchorpersonId",anchorpersonId);
				map.put("topicId",topicId);
				map.put("columnId", columnId);
				map.put("liveVideoId", liveVideoId);
			}
		});
		YRequest.getInstance().post(context,testUrl + "/interactive/removeTopic", BaseBean.class,map,callBack);
	}

	@Override
	public void createTopic(Context context, final String anchorpersonId, final String anchorpersonName, final String broadcastId, final String columnId, final String content, final String cover, final String imgList, final String programId, final String liveVideoId, final String title, final String type, CallBack callBack) {
		// Puts twelve fields: the eleven caller values plus appType, which is fixed to the same
		// literal that SMSApi sends as plantName.
		HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
			@Override
			public void addParams(HashMap<String, String> map) {
				map.put("anchorpersonId",anchorpersonId);
				map.put("anchorpersonName",anchorpersonName);
				map.put("appType","HSBYT");
				map.put("broadcastId",broadcastId);
				map.put("programId",programId);
				map.put("columnId",columnId);
				map.put("content",content);
				map.put("cover",cover);
				map.put("imgList",imgList);
				map.put("liveVideoId",liveVideoId);
				map.put("title",title);
				map.put("type",type);
			}
		});
		YRequest.getInstance().post(context,testUrl + "/interactive/createTopic", SendTopicBean.class,map,callBack);
	}

	@Override
	public void removeVote(Context context, final String anchorpersonId, final String columnId, final String voteId, final String liveVideoId, CallBack callBack) {
		// Follows removeTopic, with voteId in the place of topicId.
		HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
			@Override
			public void addParams(HashMap<String, String> map) {
				map.put("anchorpersonId",anchorpersonId);
				map.put("voteId",voteId);
				map.put("columnId", columnId);
				map.put("liveVideoId", liveVideoId);
			}
		});
		YRequest.getInstance().post(context,testUrl + "/interactive/removeVote", BaseBean.class,map,callBack);
	}

	@Override
	public void vote(Context context, final String optionId, final String userId, final String voteId, CallBack callBack) {
		// A vote sends the user's chosen optionId for a voteId; the reply is parsed into
		// VoteResultBean.
		HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
			@Override
			public void addParams(HashMap<String, String> map) {
				map.put("optionId",optionId);
				map.put("userId",userId);
				map.put("voteId",voteId);
			}
		});
		YRequest.getInstance().post(context,testUrl + "/interactive/userVote", VoteResultBean.class,map,callBack);
	}

	@Override
	public void createVote(Context context, final String anchorpersonId, final String anchorpersonName, final String broadcastId, final String columnId, final String imgList, final String option, final String programId, final String liveVideoId, final String recommend ,final String title, final String type, CallBack callBack) {
		// option and recommend are sent exactly as the caller formats them, with no encoding or
		// checking here. appType uses the same fixed literal as createTopic.
		HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
			@Override
			public void addParams(HashMap<String, String> map) {
				map.put("anchorpersonId",anchorpersonId);
				map.put("anchorpersonName",anchorpersonName);
				map.put("appType","HSBYT");
				map.put("broadcastId",broadcastId);
				map.put("columnId",columnId);
				map.put("imgList",imgList);
				map.put("option",option);
				map.put("imgList",imgList);
				map.put("programId",programId);
				map.put("liveVideoId",liveVideoId);
				map.put("recommend",recommend);
				map.put("title",title);
				map.put("type",type);
			}
		});
		// The reply is parsed into SendVoteBean and handed to the caller's CallBack.
		YRequest.getInstance().post(context,testUrl + "/interactive/createVote", SendVoteBean.class,map,callBack);
	}
}
