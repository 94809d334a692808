/*
 * Asks the server at ApiPaths.GDT_ACCESS_TOKEN for an access token and parses it into
 * AccessTokenResult, passing a single "type" parameter chosen from the app's channel.
 */
package com.alvalia.kt.ktandroid.task.gdt;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.sdk.GDTUtils;

import java.util.List;

public class GetAccessTokenTask extends SDHttpRequest<AccessTokenResult> {
    public GetAccessTokenTask(@Nullable Context context, @Nullable TaskListener<AccessTokenResult> taskListener, Class<AccessTokenResult> aClass) {
        super(context, taskListener, aClass);
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // "1" for the YiKe channel, "2" for the WeiMeng channel, "-1" otherwise
        String type = "-1";
        // YiKe is tested first, so a context that matches both channels is sent as "1".
        if (GDTUtils.isYiKeGDTChannel(context)) {
            type = "1";
        } else if (GDTUtils.isWeiMengGDTChannel(context)) {
            type = "2";
        }

        params.add(new AbNameValuePair("type", type));
    }

    @Override
    protected String getPath() {
        return ApiPaths.GDT_ACCESS_TOKEN;
    }
}
