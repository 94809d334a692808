/*
 * Submits a user's score for one resource to the VIP_SCORE_ASSESS path; the reply is read only as
 * a plain HttpResult.
 */
package com.alvalia.kt.ktandroid.task.vip;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class VipScoreAssessTask extends SDHttpRequest<HttpResult> {


    private String categoryType;
    /**
     * 课程id / vip id
     */
    private String categoryId;
    /**
     * 音视频的id
     */
    private String resourceId;
    /**
     * 用户的评分
     */
    private String score;

    /**
     * The constructor takes categoryId before categoryType, the reverse of the field order, so
     * callers must pass them in that order. Two swapped Strings would still compile.
     */
    public VipScoreAssessTask(@Nullable Context context, @Nullable TaskListener<HttpResult> taskListener, Class<HttpResult> httpResultClass, String categoryId, String categoryType, String resourceId, String score) {
        super(context, taskListener, httpResultClass);
        this.categoryType = categoryType;
        this.categoryId = categoryId;
        this.resourceId = resourceId;
        this.score = score;
    }

    @Override
    protected String getPath() {
        return ApiPaths.VIP_SCORE_ASSESS;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    /**
     * All four values go out exactly as given, with no check for null or empty input.
     */
    @Override
    protected void addParam(List<AbNameValuePair> pairList) {
        pairList.add(new AbNameValuePair("categoryId", categoryId));
        pairList.add(new AbNameValuePair("categoryType" , categoryType));
        pairList.add(new AbNameValuePair("resourceId" , resourceId));
        pairList.add(new AbNameValuePair("score" ,score));
    }
}
