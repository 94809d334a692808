/*
 * Row model for the gift list, built by VipGiveFriendListResult.convert with strings passed
 * through StringUtils.nullToEmpty.
 */
package com.alvalia.kt.ktandroid.task.vip;

public class VipGiveFriendListBean {
	// 后台信息封装对应实体
	
	public String image, timeX, title;
	
	public long orderGIftId;
}
