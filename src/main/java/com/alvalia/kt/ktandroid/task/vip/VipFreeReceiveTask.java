/*
 * Builds a request to ApiPaths.VIP_FREE_RECEIVE whose reply is read as VipFreeReceiveResult. The
 * constructor stores five string values, and addParam later turns them into name/value pairs when
 * SDHttpRequest asks for parameters.
 */
package com.alvalia.kt.ktandroid.task.vip;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class VipFreeReceiveTask extends SDHttpRequest<VipFreeReceiveResult> {
	
	private String vipProductId, payType, duration, updateVersion, durationType;
	
	/**
	 * All five values are kept exactly as given, null included. Nothing is parsed or checked, so
	 * callers must turn numbers such as duration into strings first.
	 */
	public VipFreeReceiveTask(@Nullable Context context, String vipProductId, String payType, String duration,
			String updateVersion, String durationType,
			@Nullable TaskListener<VipFreeReceiveResult> listener, Class<VipFreeReceiveResult> cls) {
		super(context, listener, cls);
		this.vipProductId = vipProductId;
		this.payType = payType;
		this.duration = duration;
		this.updateVersion = updateVersion;
		this.durationType = durationType;
	}
	
	@Override
	protected void addParam(List<AbNameValuePair> params) {
		// Pairs are added in a fixed order, each under the exact server field name, with the
		// stored value unchanged.
		params.add(new AbNameValuePair("vipProductId", vipProductId));
		params.add(new AbNameValuePair("payType", payType));
		params.add(new AbNameValuePair("duration", duration));
		params.add(new AbNameValuePair("updateVersion", updateVersion));
		params.add(new AbNameValuePair("durationType", durationType));
	}
	
	@Override
	protected String getPath() {
		return ApiPaths.VIP_FREE_RECEIVE;
	}
	
	/**
	 * Returning false puts this request on SDHttpRequest's non-GET path.
	 */
	@Override
	protected boolean isGetMethod() {
		return false;
	}
}
