/*
 * Request task that sends five String parameters to ApiPaths.CHECK_IN_PUBLIC and expects a
 * CheckInPublicResult: topicId, content, topicName, imageUrl and auditPolicy. Each value comes
 * straight from the constructor. The class does not override isGetMethod, so the request method is
 * the SDHttpRequest default.
 */
package com.alvalia.kt.ktandroid.task.checkin;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class CheckInPublicTask extends SDHttpRequest<CheckInPublicResult> {
    /**
     * The empty-string initializers run first, but the constructor overwrites all five fields. A
     * null argument therefore ends up sent as null, not as "".
     */
    private String topicId = "";
    private String content = "";
    private String imageUrl = "";
    private String topicName = "";
    private String auditPolicy = "";


    /**
     * Argument order is topicId, topicName, auditPolicy, content, imageUrl, which differs from
     * both the field order and the order parameters are sent. All five are Strings, so a mix-up
     * compiles silently.
     */
    public CheckInPublicTask(@Nullable Context context,
                             @Nullable TaskListener<CheckInPublicResult> listener, Class<CheckInPublicResult> tClass,
                             String topicId,
                             String topicName,
                             String auditPolicy,
                             String content,
                             String imageUrl) {
        super(context, listener, tClass);
        this.topicId = topicId;
        this.content = content;
        this.imageUrl = imageUrl;
        this.topicName = topicName;
        this.auditPolicy = auditPolicy;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // Sent in the order topicId, content, topicName, imageUrl, auditPolicy, each value as
        // given.
        params.add(new AbNameValuePair("topicId", topicId));
        params.add(new AbNameValuePair("content", content));
        params.add(new AbNameValuePair("topicName", topicName));
        params.add(new AbNameValuePair("imageUrl", imageUrl));
        params.add(new AbNameValuePair("auditPolicy", auditPolicy));
    }

    @Override
    protected String getPath() {
        return ApiPaths.CHECK_IN_PUBLIC;
    }
}
