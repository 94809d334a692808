/*
 * Requests one page of the lesson list from ApiPaths.LESSON_LIST, not as a GET. It sends the
 * lesson type, a fixed page size of ten and the page number given to the constructor.
 */
package com.alvalia.kt.ktandroid.task.lessonlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * description: 课程列表请求
 */


public class LessonListTask extends SDHttpRequest<LessonListResult> {

    private int pageNum;

    private String pageCount = "10";

    //是否是训练类课程
    private String type;

    /**
     * A value callers can pass as type. It is sent unchanged under the parameter name isLesson.
     */
    public static final String TYPE_TRAIN_COURSE ="2";


    public LessonListTask(@Nullable Context context, @Nullable TaskListener<LessonListResult> listener, Class<LessonListResult> toClass, int pageNum,
                          String type) {
        super(context, listener, toClass);
        this.pageNum=pageNum;
        this.type=type;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("isLesson", type));
        list.add(new AbNameValuePair("pageCount", pageCount));
        // pageNum is sent as text, so page 2 goes out as "2", with "10" as the page size beside
        // it.
        list.add(new AbNameValuePair("pageNum", pageNum + ""));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LESSON_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
