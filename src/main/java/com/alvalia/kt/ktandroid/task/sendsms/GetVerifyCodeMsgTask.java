/*
 * Sends phone, uuid, code and nationCode, plus a fixed type, to ApiPaths.VERIFY_CODE_MSG as a
 * non-GET request, with the reply parsed as SendSMSResult. The constructor just stores the four
 * strings, and addParam copies them into the parameter list.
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

public class GetVerifyCodeMsgTask extends SDHttpRequest<SendSMSResult> {
    private String phone;
    private String uuid;
    private String code;
    private String nationCode;

    public GetVerifyCodeMsgTask(@Nullable Context context, @Nullable TaskListener<SendSMSResult> taskListener,
                                Class<SendSMSResult> cls, String phone, String uuid, String code,String nationCode) {
        super(context, taskListener, cls);
        this.phone = phone;
        this.uuid = uuid;
        this.code = code;
        this.nationCode = nationCode;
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
     * NewSendSMSTask posts to this same path, but only this task adds nationCode and type "9".
     * Pairs are appended in this order, and null values pass through as they are.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("phone", phone));
        list.add(new AbNameValuePair("uuid", uuid));
        list.add(new AbNameValuePair("code", code));
        list.add(new AbNameValuePair("nationCode",nationCode));
        list.add(new AbNameValuePair("type", "9"));
    }

}
