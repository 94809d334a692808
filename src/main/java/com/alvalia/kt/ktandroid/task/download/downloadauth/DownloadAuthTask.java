/*
 * Requests download-permission info for the caller's articles. It sends the localAuthInfo string
 * as the single "articleIdRights" parameter to the DOWNLOAD_AUTH path, and the reply is parsed
 * into DownloadAuthResult. isGetMethod is not overridden, so the HTTP method comes from
 * SDHttpRequest.
 */
package com.alvalia.kt.ktandroid.task.download.downloadauth;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * desc:获取下载权限相关信息
 */
public class DownloadAuthTask extends SDHttpRequest<DownloadAuthResult> {

    private String localAuthInfo;

    public DownloadAuthTask(@Nullable Context context, @Nullable TaskListener<DownloadAuthResult> listener, Class<DownloadAuthResult> clazz, String localAuthInfo) {
        super(context, listener, clazz);
        this.localAuthInfo = localAuthInfo;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The string is passed as given, without encoding or a null check here.
        list.add(new AbNameValuePair("articleIdRights", localAuthInfo));
    }

    @Override
    protected String getPath() {
        return ApiPaths.DOWNLOAD_AUTH;
    }
}
