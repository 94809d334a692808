/*
 * Requests the thoughts left on one chapter of an e-book. The book and chapter ids come from the
 * constructor, and every request also asks for a fixed page size of 200 through the default
 * endpoint method.
 */
package com.alvalia.kt.ktandroid.task.ebook.chapterthought;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * @title: 获取图书章节总的感想
 */

public class ChapterThoughtListTask extends SDHttpRequest<ChapterThoughtListResult> {

    private String ebookId;
    private String chapterId;
    /**
     * Fixed for every instance: no constructor argument or setter changes it, and no page number
     * is sent alongside it.
     */
    private String pageSize = "200";

    public ChapterThoughtListTask(@Nullable Context context, @Nullable TaskListener<ChapterThoughtListResult> listener, Class<ChapterThoughtListResult> clazz, String ebookId, String chapterId) {
        super(context, listener, clazz);
        this.ebookId = ebookId;
        this.chapterId = chapterId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("ebookId", ebookId));
        list.add(new AbNameValuePair("chapterId", chapterId));
        list.add(new AbNameValuePair("pageSize", pageSize));
    }

    @Override
    protected String getPath() {
        return ApiPaths.CHAPTER_THOUGHT_LIST;
    }

}
