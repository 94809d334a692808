/*
 * Sends userId, uuid, code and a fixed type to ApiPaths.LOG_OUT_MSG as a non-GET request, and
 * parses the reply as SendSMSResult. The constructor only stores the three strings, and addParam
 * copies them into the parameter list.
 */
package com.alvalia.kt.ktandroid.task.sendsms;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetLogOutMsgTask extends SDHttpRequest<SendSMSResult> {
    private String userId;
    private String uuid;
    private String code;

    public GetLogOutMsgTask(@Nullable Context context, @Nullable TaskListener<SendSMSResult> taskListener,
                            Class<SendSMSResult> cls, String userId, String uuid, String code) {
        super(context, taskListener, cls);
        this.userId = userId;
        this.uuid = uuid;
        this.code = code;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.LOG_OUT_MSG;
    }

    /**
     * Appends four pairs in a fixed order. type is always the literal "9", the same value
     * GetVerifyCodeMsgTask sends. A null field is put into its pair unchanged.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("userId", userId));
        list.add(new AbNameValuePair("uuid", uuid));
        list.add(new AbNameValuePair("code", code));
        list.add(new AbNameValuePair("type", "9"));
    }

}
