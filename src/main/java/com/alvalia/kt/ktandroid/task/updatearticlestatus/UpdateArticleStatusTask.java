/*
 * Sends an article's reading status for a lesson to the article-status path, passing five values
 * supplied at construction. The progress string is parsed to an int and clamped into 0 to 100
 * before it is sent, so the request never carries a progress outside that range, whatever the
 * caller passes.
 */
package com.alvalia.kt.ktandroid.task.updatearticlestatus;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.List;

public class UpdateArticleStatusTask extends SDHttpRequest<HttpResult> {

    private String status;
    private String lessonId;
    private String articleId;
    /**
     * Kept as the caller's raw string; it is converted only in addParam, when the parameters are
     * built.
     */
    private String articleReadProgress;
    private String type;

    public UpdateArticleStatusTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clazz, String status, String lessonId, String articleId, String articleReadProgress, String type) {
        super(context, listener, clazz);
        this.status = status;
        this.lessonId = lessonId;
        this.articleId = articleId;
        this.articleReadProgress = articleReadProgress;
        this.type = type;
    }

    @Override
    protected String getPath() {
        return ApiPaths.ARTICLE_STATUS;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("status", status));
        params.add(new AbNameValuePair("lessonId", lessonId));
        params.add(new AbNameValuePair("articleId", articleId));
        // Clamp to the 0..100 range: for example "150" is sent as "100" and "-3" as "0", while
        // "42" passes through unchanged.
        int process = StringUtils.toInt(articleReadProgress);
        if (process < 0) {
            process = 0;
        } else if (process > 100) {
            process = 100;
        }
        params.add(new AbNameValuePair("articleReadProgress", String.valueOf(process)));
        params.add(new AbNameValuePair("type", type));
    }


}
