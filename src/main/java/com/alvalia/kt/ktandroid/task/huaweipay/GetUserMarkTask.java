/*
 * Requests the user mark for the current user at ApiPaths.userMark, sending the user id and a
 * version string and parsing the reply into GetUserMarkResult.
 */
package com.alvalia.kt.ktandroid.task.huaweipay;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import java.util.List;

public class GetUserMarkTask extends SDHttpRequest<GetUserMarkResult> {
    /**
     * Public so a caller can change it before the request is built; it is sent as the version
     * parameter unchanged and is "1" unless replaced.
     */
    public String version = "1";

    public GetUserMarkTask(@Nullable Context context, @Nullable TaskListener<GetUserMarkResult> listener, Class<GetUserMarkResult> resultType) {
        super(context, listener, resultType);
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("userId", String.valueOf(UserInfoUtil.getUid())));
        params.add(new AbNameValuePair("version",version));
    }

    @Override
    protected String getPath() {
        return ApiPaths.userMark;
    }
}
