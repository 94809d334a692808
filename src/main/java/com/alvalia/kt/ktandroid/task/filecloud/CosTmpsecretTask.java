/*
 * Requests temporary COS credentials for one file from the cosTmpsecret endpoint and parses the
 * reply into CosTmpsecretResult. That result's transResult2Bean then turns it into a
 * CosTransferItem.
 */
package com.alvalia.kt.ktandroid.task.filecloud;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class CosTmpsecretTask extends SDHttpRequest<CosTmpsecretResult> {

    private String fileName;
    private int mediaType;

    /**
     * Unlike the other tasks here, fileName and mediaType come before the listener and result
     * class in the argument list.
     */
    public CosTmpsecretTask(@Nullable Context context, String fileName, int mediaType, @Nullable TaskListener<CosTmpsecretResult> taskListener, Class<CosTmpsecretResult> aClass) {
        super(context, taskListener, aClass);
        this.fileName = fileName;
        this.mediaType = mediaType;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("fileNames", fileName));
        // mediaType is sent as its decimal text, so 2 becomes "2", and the single file name goes
        // under the plural key fileNames.
        params.add(new AbNameValuePair("mediaType", mediaType + ""));
    }

    @Override
    protected String getPath() {
        return ApiPaths.cosTmpsecret;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
