/*
 * Builds a lesson detail request for ApiPaths.LESSON_DETAIL, and the reply is parsed as
 * LessonDetailResult. The constructor stores the lesson id and page number. addParam turns them,
 * plus two fixed values, into four name-value pairs, and isGetMethod returns false so the request
 * is not sent as a GET.
 */
package com.alvalia.kt.ktandroid.task.lessondetail;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class LessonDetailTask extends SDHttpRequest<LessonDetailResult>{

    private String lessonId;

    /**
     * Fixed value sent as orderType. No constructor or setter changes it.
     */
    private String orderType = "1";

    /**
     * Fixed page size, sent as the text "1000" and never changed after construction.
     */
    private String pageCount = "1000";

    private int pageNum = 0;


    public LessonDetailTask(@Nullable Context context, @Nullable TaskListener<LessonDetailResult> listener, Class<LessonDetailResult> toClass,
                            String lessonId, int pageNum) {
        super(context, listener, toClass);
        this.lessonId = lessonId;
        this.pageNum = pageNum;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("lessonId", lessonId));
        list.add(new AbNameValuePair("orderType", orderType));
        list.add(new AbNameValuePair("pageCount", pageCount));
        // Concatenating with an empty string turns the int into text, so pageNum 0 is sent as "0".
        list.add(new AbNameValuePair("pageNum", pageNum + ""));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LESSON_DETAIL;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
