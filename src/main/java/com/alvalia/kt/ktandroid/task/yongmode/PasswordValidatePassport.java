/*
 * Sends one value to ApiPaths.PASSWORD_VALIDATE and returns the bare HttpResult. No isGetMethod
 * override exists here, so the method is whatever the base request uses by default.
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
 * Description: 密码校验
 */
public class PasswordValidatePassport extends SDHttpRequest<HttpResult> {

    private String passport;

    /**
     * Takes the value second, before the listener, unlike the wxpay tasks, which take their data
     * last.
     */
    public PasswordValidatePassport(@Nullable Context context, String passport, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> resultClass) {
        super(context, listener, resultClass);
        this.passport = passport;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The field named passport is what goes out under the key "password".
        params.add(new AbNameValuePair("password", passport));
    }


    @Override
    protected String getPath() {
        return ApiPaths.PASSWORD_VALIDATE;
    }

}
