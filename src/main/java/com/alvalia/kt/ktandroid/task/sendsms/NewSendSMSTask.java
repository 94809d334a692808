/*
 * Sends phone, uuid and code to ApiPaths.VERIFY_CODE_MSG as a non-GET request and parses the reply
 * as SendSMSResult. It shares its path with GetVerifyCodeMsgTask but sends no nationCode or type
 * field.
 */
package com.alvalia.kt.ktandroid.task.sendsms;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 图形验证码
 */

public class NewSendSMSTask extends SDHttpRequest<SendSMSResult> {
    private String phone;
    private String uuid;
    private String code;

    public NewSendSMSTask(@Nullable Context context, @Nullable TaskListener<SendSMSResult> taskListener,
                          Class<SendSMSResult> cls, String phone, String uuid, String code) {
        super(context, taskListener, cls);
        this.phone = phone;
        this.uuid = uuid;
        this.code = code;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.VERIFY_CODE_MSG;
    }

    /**
     * Appends three pairs in this order. Nothing in this class writes the fields after
     * construction, so one instance always sends the same values.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("phone", phone));
        list.add(new AbNameValuePair("uuid", uuid));
        list.add(new AbNameValuePair("code", code));
    }

}
