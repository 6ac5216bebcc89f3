package com.dravovel.xlyt.components.useraction;

import android.content.Context;

import com.dravovel.xlyt.Api.countBehavior.CountBehaviorApi;

/**
 * 用户行为统计
 */
public class UserBehaviourHttp {

	/**
	 * Program codes and the video codes below reuse the same values ("5" is a program click here
	 * but a video praise below), so a code only has meaning together with the count method it is
	 * passed to.
	 */
	public static final String PROGRAM_CLICK_COUNT = "5";
	public static final String PROGRAM_COMMENT = "8";
	public static final String PROGRAM_FLOWER = "1";
	public static final String PROGRAM_GIFT = "11";
	public static final String PROGRAM_PRAISE = "9";
	public static final String PROGRAM_VOTE = "10";
	/** 广播视频直播 */
	public static final String STATUS_VIDEO_LIVE = "0";
	/** 广播视频点播 */
	public static final String STATUS_VIDEO_REPLAY = "1";
	public static final String VIDEO_CLICK_COUNT = "2";
	public static final String VIDEO_COMMENT = "4";
	public static final String VIDEO_EXIT_COUNT = "3";
	public static final String VIDEO_FLOWER = "7";
	public static final String VIDEO_GIFT = "8";
	public static final String VIDEO_PRAISE = "5";
	public static final String VIDEO_VOTE = "6";
	
	/**
	 * 应用行为统计
	 * 
	 * @param type
	 * @param context
	 */
	public static void User_App(String type, Context context) {
		// Each method here only forwards to the CountBehaviorApi singleton, and the argument order
		// must match that method's own parameter order.
		CountBehaviorApi.getInstance().countApp(context,type);
	}

	/**
	 * 频率统计
	 * 
	 * @param type
	 * @param freqId
	 * @param freqName
	 */
	public static void User_Freq(String type,String freqId, String freqName) {
		CountBehaviorApi.getInstance().countFreq(type,freqId,freqName);
	}

	/**
	 * 专辑统计
	 * 
	 * @param type
	 * @param albumId
	 * @param albumName
	 */

	public static void User_Album(String type,String albumId, String albumName) {
		CountBehaviorApi.getInstance().countAlbum(type,albumId,albumName);
	}


	/**
	 * 单曲统计
	 * 
	 * @param type
	 * @param albumId 所属专辑id
	 * @param albumCode 所属专辑编号
	 * @param singleId 单曲id
	 * @param singleCode 单曲编号
	 */

	public static void User_Single(String type,String albumId, String albumCode, String singleId ,String singleCode) {
		CountBehaviorApi.getInstance().countSingle(type,albumId,albumCode,singleId,singleCode);
	}


	/**
	 * 资讯统计
	 * 
	 * @param type
	 * @param newsId
	 * @param newsName
     */

	public static void User_News(String type,String newsId, String newsName) {
		CountBehaviorApi.getInstance().countNews(type,newsId,newsName);
	}


	/**
	 * 访问模块
	 *
	 * @param type
	 * @param modulesId 模块ID
	 * @param modulesName
	 */

	public static void User_Modules(String type,String modulesId,String modulesName) {
		CountBehaviorApi.getInstance().countModules(type,modulesId,modulesName);
	}


	/**
	 * 时长统计
	 * 
	 * @param type
	 * @param businessId
	 * @param startTime
	 * @param endTime
	 */

	public static void User_Duration(String type, String businessId, String startTime,
									 String endTime) {

		CountBehaviorApi.getInstance().countDuration(type,businessId,startTime, endTime);
	}

	/**
	 * 节目行为统计，同时计入所属频率
	 * @param type 统计类型
	 * @param freqId 频率id
	 * @param freqName 频率名称
	 * @param programId 节目id
	 * @param programName 节目名称
	 */
	public static void User_Program(String type,String freqId, String freqName, String programId, String programName) {
		// One program event also writes a frequency record with the same type, so callers must not
		// call User_Freq again for it or the frequency is counted twice.
		CountBehaviorApi.getInstance().countProgram(type,freqId,freqName,programId,programName);
		User_Freq(type,freqId,freqName);
	}



	/**
	 * 视频行为统计
	 * @param modulesId 模块id
	 * @param modulesName 模块名称
	 * @param type 统计类型
	 * @param videoModulesFalg 视频模块标识
	 */

	public static void countVideo(String modulesId,String modulesName, String type, String videoModulesFalg) {
		// Unlike the User_ methods, type is the third argument here, not the first; swapping them
		// still compiles because all are strings.
		CountBehaviorApi.getInstance().countVideo(modulesId,modulesName,type,videoModulesFalg);
	}


	/**
	 * 分享行为统计
	 * @param anchorpersonId 主播id
	 * @param backListenTime 回听时间
	 * @param shareBusinessCode 节目编码
	 * @param shareBusinessId 节目id
	 * @param shareBusinessType 业务类型
	 * @param shareTrench 分享渠道
	 */

	public static void User_Share(String anchorpersonId,String backListenTime, String shareBusinessCode, String shareBusinessId, int shareBusinessType, int shareTrench) {
		// Share type and channel are ints, unlike the string codes used by the other counters.
		CountBehaviorApi.getInstance().countShare(anchorpersonId,backListenTime,shareBusinessCode,shareBusinessId,shareBusinessType,shareTrench);
	}

}
