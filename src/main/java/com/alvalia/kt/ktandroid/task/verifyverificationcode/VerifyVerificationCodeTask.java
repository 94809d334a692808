/*
 * Request task that submits a phone number, its country code and an SMS code for checking. The
 * outcome comes back only as the state and message of VerifyVerificationCodeResult.
 */
package com.alvalia.kt.ktandroid.task.verifyverificationcode;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 校验短信验证码
 */
public class VerifyVerificationCodeTask extends SDHttpRequest<VerifyVerificationCodeResult> {
    private String nationCode;
    private String phone;
    private String code;

    /**
     * nationCode comes second, before the listener, while phone and code come last. Because all
     * three are Strings, swapping them still compiles and sends the wrong values.
     */
    public VerifyVerificationCodeTask(@Nullable Context context, String nationCode, @Nullable TaskListener<VerifyVerificationCodeResult> listener,
                                      Class<VerifyVerificationCodeResult> clazz, String phone, String code) {
        super(context, listener, clazz);
        this.nationCode = nationCode;
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.VERIFY_VERIFICATION_CODE;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("phone", phone));
        list.add(new AbNameValuePair("code", code));
        // Parameters go out as phone, code, nationCode, which differs from the constructor's
        // order.
        list.add(new AbNameValuePair("nationCode", nationCode));
    }
}
