/*
 * Sends the old and new password to ApiPaths.YOUNG_MODE_PASSWORD_CHANGE and returns a bare
 * HttpResult, using the base request's default method.
 */
package com.alvalia.kt.ktandroid.task.yongmode;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * Description: 更换密码
 */
public class YongModePassworChange extends SDHttpRequest<HttpResult> {

    private String newPassword;
    private String oldPassword;

    /**
     * The constructor takes the old password before the new one. Swapping the two arguments at a
     * call site would silently reverse the change, since both are plain strings.
     */
    public YongModePassworChange(@Nullable Context context, String oldPassword, String newPassword, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> resultClass) {
        super(context, listener, resultClass);

        this.newPassword = newPassword;
        this.oldPassword = oldPassword;

    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // Adds oldPassword first, then newPassword, so the list always holds two pairs in that
        // order.
        params.add(new AbNameValuePair("oldPassword", oldPassword));
        params.add(new AbNameValuePair("newPassword", newPassword));

    }


    @Override
    protected String getPath() {
        return ApiPaths.YOUNG_MODE_PASSWORD_CHANGE;
    }
}
