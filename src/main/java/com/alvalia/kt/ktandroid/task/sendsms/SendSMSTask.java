/*
 * Sends a phone number and its nationCode to ApiPaths.SEND_SMS as a non-GET request, parsing the
 * reply as SendSMSResult.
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
 * 发送短信验证码
 */

public class SendSMSTask extends SDHttpRequest<SendSMSResult> {
    private String phone;
    private String nationCode;

    /**
     * nationCode is the second argument, ahead of the listener. In the other sendsms tasks the
     * extra strings come after the class argument, so callers must put it in this slot.
     */
    public SendSMSTask(@Nullable Context context, String nationCode, @Nullable TaskListener<SendSMSResult> taskListener,
                       Class<SendSMSResult> cls, String phone) {
        super(context, taskListener, cls);
        this.phone = phone;
        this. nationCode =  nationCode;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.SEND_SMS;
    }

    /**
     * Only two pairs are sent here: no uuid, code or type.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("phone", phone));
        list.add(new AbNameValuePair("nationCode", nationCode));
    }

}
