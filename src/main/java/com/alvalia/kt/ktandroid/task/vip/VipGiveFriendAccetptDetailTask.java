/*
 * Requests gift detail from ApiPaths.VIP_GIVE_FRIEND_ACCEPT_DETAIL using an order gift id and a
 * lesson id. It reads the same VipGiveFriendDetailResult as VipGiveFriendDetailTask, which differs
 * only by path and by sending no lessonId.
 */
package com.alvalia.kt.ktandroid.task.vip;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class VipGiveFriendAccetptDetailTask extends SDHttpRequest<VipGiveFriendDetailResult> {
	
	private String orderGiftId, lessonId;
	
	public VipGiveFriendAccetptDetailTask(@Nullable Context context, String orderGiftId, String lessonId,
			@Nullable TaskListener<VipGiveFriendDetailResult> listener, Class<VipGiveFriendDetailResult> cls) {
		super(context, listener, cls);
		this.orderGiftId = orderGiftId;
		this.lessonId = lessonId;
	}
	
	@Override
	protected void addParam(List<AbNameValuePair> params) {
		// Both ids are sent as strings in this order; a null stored value is passed on unchanged.
		params.add(new AbNameValuePair("orderGiftId", orderGiftId));
		params.add(new AbNameValuePair("lessonId", lessonId));
	}
	
	@Override
	protected String getPath() {
		return ApiPaths.VIP_GIVE_FRIEND_ACCEPT_DETAIL;
	}
	
	/**
	 * Non-GET, like the other request classes here.
	 */
	@Override
	protected boolean isGetMethod() {
		return false;
	}
}
