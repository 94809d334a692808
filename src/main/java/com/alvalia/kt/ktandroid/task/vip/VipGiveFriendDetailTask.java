/*
 * Requests gift detail from ApiPaths.VIP_GIVE_FRIEND_DETAIL with a single orderGiftId and reads
 * the reply as VipGiveFriendDetailResult, the same result type used by the accept-detail request.
 */
package com.alvalia.kt.ktandroid.task.vip;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class VipGiveFriendDetailTask extends SDHttpRequest<VipGiveFriendDetailResult> {
	
	private String orderGiftId;
	
	/**
	 * The id is stored as a string exactly as supplied and is read again only in addParam.
	 */
	public VipGiveFriendDetailTask(@Nullable Context context, String orderGiftId,
			@Nullable TaskListener<VipGiveFriendDetailResult> listener, Class<VipGiveFriendDetailResult> cls) {
		super(context, listener, cls);
		this.orderGiftId = orderGiftId;
	}
	
	@Override
	protected void addParam(List<AbNameValuePair> params) {
		params.add(new AbNameValuePair("orderGiftId", orderGiftId));
	}
	
	@Override
	protected String getPath() {
		return ApiPaths.VIP_GIVE_FRIEND_DETAIL;
	}
	
	/**
	 * Returning false selects SDHttpRequest's non-GET handling for this request.
	 */
	@Override
	protected boolean isGetMethod() {
		return false;
	}
}
