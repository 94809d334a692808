/*
 * Paged request for the gift list at ApiPaths.VIP_GIVE_FRIEND_LIST. The caller's map is passed to
 * ListApiRequest and handed back to addParam, which reads giftStatus, pageNum and pageCount from
 * it.
 */
package com.alvalia.kt.ktandroid.task.vip;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

/**
 * 赠送领取页用户列表
 */
public class VipGiveFriendListTask extends ListApiRequest<VipGiveFriendListResult> {
	
	public VipGiveFriendListTask(Context context, TaskListener<VipGiveFriendListResult> taskListener,
			Class<VipGiveFriendListResult> tClass, Map<String, Object> params) {
		super(context, taskListener, tClass, params);
	}
	
	@Override
	protected String getPath() {
		return ApiPaths.VIP_GIVE_FRIEND_LIST;
	}
	
	@Override
	protected void addParam(List<AbNameValuePair> list, Map<String, Object> params) {
		// Each value is cast to String, so callers must store strings such as "1" rather than an
		// Integer 1, which would throw ClassCastException. A missing key yields a null value.
		list.add(new AbNameValuePair("giftStatus", (String) params.get("giftStatus")));
		list.add(new AbNameValuePair("pageNum", (String) params.get("pageNum")));
		list.add(new AbNameValuePair("pageCount", (String)params.get("pageCount")));
	}
	
	@Override
	protected boolean isGetMethod() {
		return false;
	}
}
