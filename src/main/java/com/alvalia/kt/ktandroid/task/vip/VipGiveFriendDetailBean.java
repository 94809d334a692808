/*
 * Flat, public-field view model filled by VipGiveFriendDetailResult.transResult2Bean.
 */
package com.alvalia.kt.ktandroid.task.vip;

/**
 * 赠送详情页,接受赠送数据转换
 */
public class VipGiveFriendDetailBean {
	
	/**
	 * Most strings start empty, but receiverName, receiveTime and receiveDateTime start null, and
	 * the converter never fills receiveTime.
	 */
	public String lessonPoster = "",
			lessonName = "",
			lessonPrice = "",
			orgPrice = "",
			donatedText = "",
			receiverName,
			receiveTime,
			currentUserName = "",
			receiveDateTime;
	
	public int lessonId, orderGiftId, orderProductType, orderStatus;
}
