/*
 * Sends one article's reading status to the UPDATE_ARTICLE_STATUS path, not as a GET request. The
 * constructor stores the status, lesson id, article id and progress text, and addParam later turns
 * them into name and value pairs, clamping the progress into 0 to 100 first. The base class calls
 * these hooks.
 */
package com.alvalia.kt.ktandroid.task.course;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.List;
import java.util.Map;

public class UpdateArticleStatusTask extends SDHttpRequest<HttpResult> {
    /**
     * Stored by the constructor and sent unchanged by addParam.
     */
    private String status;
    private String lessonId;
    private String articleId;
    /**
     * Raw progress text; it is only turned into a number and clamped when the parameters are
     * built.
     */
    private String articleReadProgress;

    public UpdateArticleStatusTask(@Nullable Context context, @Nullable TaskListener<HttpResult> taskListener, Class<HttpResult> classOfResult, String status, String lessonId, String articleId, String articleReadProgress) {
        super(context, taskListener, classOfResult);
        this.status = status;
        this.lessonId = lessonId;
        this.articleId = articleId;
        this.articleReadProgress = articleReadProgress;


    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("status", status));
        params.add(new AbNameValuePair("lessonId", lessonId));
        params.add(new AbNameValuePair("articleId", articleId));
        // The text becomes an int, and the checks below keep it in 0 to 100: "150" is sent as 100,
        // "-5" as 0, and "37" as 37.
        int num = StringUtils.toInt(articleReadProgress);
        if (num < 0) {
            num = 0;
        } else if (num > 100) {
            num = 100;
        }

        params.add(new AbNameValuePair("articleReadProgress", String.valueOf(num)));

    }

    @Override
    protected void setHeader(Map<String, String> headers) {
        // The base headers are added before this class adds its own.
        super.setHeader(headers);
        headers.put("","");
    }

    @Override
    protected String getPath() {
        return ApiPaths.UPDATE_ARTICLE_STATUS;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
