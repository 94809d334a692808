/*
 * Requests the tag list for one content type: the stored lessonType goes out as the single
 * "lessonType" parameter to ApiPaths.LABEL_LIST, and the response binds to LabelListResult.
 */
package com.alvalia.kt.ktandroid.task.newlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 新音课列表页面头部标签请求
 */

public class LabelListTask extends SDHttpRequest<LabelListResult> {

    /**
     * Values for lessonType; the constructor accepts any string and does not check it against
     * these.
     */
    public final static String LESSON_TYPE_LESSON = "1";//课程

    public final static String LESSON_TYPE_AUDIO_BOOK = "2";//听书

    public final static String LESSON_TYPE_EBOOK = "3";//电子书

    private String lessonType;

    public LabelListTask(@Nullable Context context, @Nullable TaskListener<LabelListResult> listener, Class<LabelListResult> clazz, String lessonType) {
        super(context, listener, clazz);
        this.lessonType = lessonType;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // A null lessonType is still added as a pair.
        list.add(new AbNameValuePair("lessonType", lessonType));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LABEL_LIST;
    }
}
