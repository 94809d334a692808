/*
 * Requests the privacy setting from the get-privacy path with no parameters and isGetMethod
 * returning false. The base class parses the reply into GetPrivacyResult.
 */
package com.alvalia.kt.ktandroid.task.privacy;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetPrivacyTask extends SDHttpRequest<GetPrivacyResult> {

    public GetPrivacyTask(@Nullable Context context, @Nullable TaskListener<GetPrivacyResult> taskListener, Class<GetPrivacyResult> cls) {
        super(context, taskListener, cls);
    }

    @Override
    protected String getPath() {
        return ApiPaths.GET_PRIVACY;
    }

    /**
     * Left empty, so nothing is added to the parameter list.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
