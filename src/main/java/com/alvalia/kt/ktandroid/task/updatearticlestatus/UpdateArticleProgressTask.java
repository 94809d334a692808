package com.alvalia.kt.ktandroid.task.updatearticlestatus;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;

/**
 * Reports an article's reading progress. It takes the same five values as UpdateArticleStatusTask
 * and sends them the same way.
 */
public class UpdateArticleProgressTask extends UpdateArticleStatusTask {

    public UpdateArticleProgressTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clazz, String status, String lessonId, String articleId, String articleReadProgress, String type) {
        super(context, listener, clazz, status, lessonId, articleId, articleReadProgress, type);
    }
}
