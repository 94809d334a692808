/*
 * Sends a lesson id, an article-id string and an article type to the learn-article-progress path,
 * with isGetMethod returning false. The reply is parsed into LearnArticleProcessResult. The three
 * values are fixed at construction and added in the order lessonId, articleIds, type.
 */
package com.alvalia.kt.ktandroid.task.progress;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class LearnArticleProcessTask extends SDHttpRequest<LearnArticleProcessResult> {

    private String lessonId;
    /**
     * Sent unchanged as one value, so the caller builds any list of several ids into this string.
     */
    private String articleIds;
    private String articleType;
    /**
     * The three strings sit between context and taskListener, so argument order matters when
     * calling it.
     */
    public LearnArticleProcessTask(@Nullable Context context,String lessonId, String articleIds,String articleType, @Nullable TaskListener<LearnArticleProcessResult> taskListener, Class<LearnArticleProcessResult> cls) {
        super(context, taskListener, cls);
        this.lessonId=lessonId;
        this.articleIds=articleIds;
        this.articleType=articleType;
    }

    /**
     * The articleType field goes out under the key "type", not "articleType".
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {
        //课程id
        params.add(new AbNameValuePair("lessonId",lessonId));
        //文章id集合
        params.add(new AbNameValuePair("articleIds",articleIds));
        //文章类型
        params.add(new AbNameValuePair("type",articleType));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LEARN_ARTICLE_PROCESS;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
