/*
 * Request task that fetches the user's score for one course. categoryId identifies the course and
 * is the only parameter sent. The reply is parsed into VipScoreResult.
 */
package com.alvalia.kt.ktandroid.task.vip;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 获取用户对课程的评分，与 VipScoreAssessTask 提交的评分对应
 */
public class GetVipScoreTask extends SDHttpRequest<VipScoreResult> {

    /**
     * 课程id
     */
    private String categoryId;

    /**
     * The listener comes before the result class and categoryId comes last. categoryId is stored
     * unchecked, so a null id is sent as given.
     */
    public GetVipScoreTask(@Nullable Context context, @Nullable TaskListener<VipScoreResult> taskListener, Class<VipScoreResult> clazz, String categoryId) {
        super(context, taskListener, clazz);
        this.categoryId = categoryId;
    }

    @Override
    protected String getPath() {
        return ApiPaths.GET_VIP_SCORE;
    }

    @Override
    protected boolean isGetMethod() {
        // False selects the base class's non-GET path, even though this call only fetches a score.
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairList) {
        pairList.add(new AbNameValuePair("categoryId", categoryId));
    }
}
