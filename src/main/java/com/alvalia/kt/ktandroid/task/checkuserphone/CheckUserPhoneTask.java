/*
 * Sends a phone number and its nation code to the CHECK_USER_PHONE path as a non-GET request, and
 * the response is parsed into CheckUserPhoneResult. The constructor stores both strings, and the
 * addParam, getPath and isGetMethod overrides supply the parameters, path and method that the
 * SDHttpRequest base works with.
 */
package com.alvalia.kt.ktandroid.task.checkuserphone;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 检查该用户是否已经注册过
 */

public class CheckUserPhoneTask extends SDHttpRequest<CheckUserPhoneResult> {

    private String phone;
    private String nationCode;

    /**
     * nationCode comes before the listener and phone comes last, so a caller passing the two
     * strings in the wrong order swaps them without any error.
     */
    public CheckUserPhoneTask(@Nullable Context context, String nationCode,
                              @Nullable TaskListener<CheckUserPhoneResult> listener, Class<CheckUserPhoneResult> resultClz, String phone) {
        super(context, listener, resultClz);
        this.phone = phone;
        this.nationCode = nationCode;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // Both values are added exactly as stored, with no trimming or check.
        params.add(new AbNameValuePair("phone", phone));
        params.add(new AbNameValuePair("nationCode", nationCode));
    }

    @Override
    protected String getPath() {
        return ApiPaths.CHECK_USER_PHONE;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
