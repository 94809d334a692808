/*
 * Calls ApiPaths.NEW_PERSONAL_CENTER with no parameters, typed to NewPersonalCenterResult, whose
 * tranResult2Model turns the reply into a MineInfo.
 */
package com.alvalia.kt.ktandroid.task.my;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class NewPersonalCenterTask extends SDHttpRequest<NewPersonalCenterResult> {

    public NewPersonalCenterTask(@Nullable Context context, @Nullable TaskListener<NewPersonalCenterResult> iRequestListener, Class<NewPersonalCenterResult> clazz) {
        super(context, iRequestListener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.NEW_PERSONAL_CENTER;
    }

    /**
     * Returns false, so the request is not flagged as GET.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

    /**
     * No parameters are added; requestParams stays as it arrives.
     */
    @Override
    protected void addParam(List<AbNameValuePair> requestParams) {

    }
}
