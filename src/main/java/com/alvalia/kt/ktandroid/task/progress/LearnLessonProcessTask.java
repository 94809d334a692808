/*
 * Queries progress for a set of lessons by sending a lesson-id string and a query type to the
 * learn-lesson-progress path, with isGetMethod returning false. The reply is parsed into
 * LearnLessonProcessResult, whose information list holds one entry per lesson.
 */
package com.alvalia.kt.ktandroid.task.progress;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class LearnLessonProcessTask extends SDHttpRequest<LearnLessonProcessResult> {

    /**
     * Sent unchanged as the single value of key "lessonIds", even though the field is named
     * lessIds.
     */
    private String lessIds;
    private String type;

    public LearnLessonProcessTask(@Nullable Context context, String lessIds,String type, @Nullable TaskListener<LearnLessonProcessResult> taskListener, Class<LearnLessonProcessResult> cls) {
        super(context, taskListener, cls);
        this.lessIds=lessIds;
        this.type=type;
    }

    /**
     * Always adds exactly two pairs, even when a value is null.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {
        //课程id集合
        params.add(new AbNameValuePair("lessonIds",lessIds));
        //查询类型
        params.add(new AbNameValuePair("type",type));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LEARN_LESSON_PROCESS;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
