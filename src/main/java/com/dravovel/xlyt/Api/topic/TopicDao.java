/*
 * Declares the calls for a programme's or live video's topic and vote: fetching both, creating and
 * removing each, and casting a vote. Each method returns nothing and hands its result to the given
 * CallBack.
 */
package com.dravovel.xlyt.Api.topic;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;

/**
 * Topics and votes of a programme or live video.
 */
public interface TopicDao {
	void getTopic(Context context, String programId, String userId, String liveVideoId, CallBack callBack);//获取话题和投票

	void removeTopic(Context context, String anchorpersonId, String topicId, String columnId, String liveVideoId, CallBack callBack);//删除话题

	void createTopic(Context context, String anchorpersonId, String anchorpersonName, String broadcastId, String columnId, String content, String cover, String imgList, String programId, String liveVideoId, String title, String type, CallBack callBack);//发起话题

	void removeVote(Context context, String anchorpersonId, String columnId, String voteId, String liveVideoId, CallBack callBack);//删除投票

	/**
	 * Casting a vote needs only the option, user and vote ids, unlike create and remove, which
	 * also carry the anchorperson and column.
	 */
	void vote(Context context, String optionId, String userId, String voteId, CallBack callBack);//投票

	void createVote(Context context, String anchorpersonId, String anchorpersonName, String broadcastId, String columnId, String imgList, String option, String programId, String liveVideoId, String recommend, String title, String type, CallBack callBack);//发起投票
}
