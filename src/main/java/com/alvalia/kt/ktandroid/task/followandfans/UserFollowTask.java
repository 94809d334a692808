/*
 * Sends a follow request to the user-follow path. It forwards every non-empty entry of the
 * caller's string map as a parameter and parses the reply as FollowResult.
 */
package com.alvalia.kt.ktandroid.task.followandfans;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

public class UserFollowTask extends SDHttpRequest<FollowResult> {

    /**
     * Kept from construction and read in addParam, so it must be non-null by then.
     */
    Map<String, String> params;

    public UserFollowTask(@Nullable Context context, @Nullable TaskListener<FollowResult> taskListener, Class<FollowResult> trClass, Map<String, String> params) {
        super(context, taskListener, trClass);
        this.params = params;
    }

    @Override
    protected String getPath() {
        return ApiPaths.USER_FOLLOW;
    }

    @Override
    protected void addParam(List<AbNameValuePair> paramList) {
        for (String s : params.keySet()) {
            // TextUtils.isEmpty is true for both null and "", so such entries are left out rather
            // than sent blank.
            if (!TextUtils.isEmpty(params.get(s))) {
                paramList.add(new AbNameValuePair(s, params.get(s)));
            }
        }
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
