/*
 * Request task that sends feedId and uid to ApiPaths.CHECK_IN_DYNAMICS_DETAIL and expects a
 * CheckInDynamicsDatailResult, whose transResult2Bean turns the response into a display bean. It
 * does not override isGetMethod, so the method is the SDHttpRequest default.
 */
package com.alvalia.kt.ktandroid.task.checkin;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * Describe :签到详情
 **/
public class CheckInDynamicsDetailTask extends SDHttpRequest<CheckInDynamicsDatailResult> {

    private String uid;
    private String feedId;

    /**
     * feedId comes before uid; both are Strings, so swapping them still compiles.
     */
    public CheckInDynamicsDetailTask(@Nullable Context context, String feedId,
                                      String uid,@Nullable TaskListener<CheckInDynamicsDatailResult> listener, Class<CheckInDynamicsDatailResult> tClass) {
        super(context, listener, tClass);
        this.feedId = feedId;
        this.uid = uid;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // Both values are sent as given, null included.
        params.add(new AbNameValuePair("feedId",feedId));
        params.add(new AbNameValuePair("uid",uid));
    }

    @Override
    protected String getPath() {
        return ApiPaths.CHECK_IN_DYNAMICS_DETAIL;
    }
}
