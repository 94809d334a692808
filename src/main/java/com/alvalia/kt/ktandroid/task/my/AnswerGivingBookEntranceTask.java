/*
 * Requests the ApiPaths.ANSWER_GIVING_BOOK_ENTRANCE endpoint as an SDHttpRequest typed to
 * AnswerGivingBookResult, overriding only the path, the GET flag and the parameter hook.
 */
package com.alvalia.kt.ktandroid.task.my;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class AnswerGivingBookEntranceTask extends SDHttpRequest<AnswerGivingBookResult> {
    public AnswerGivingBookEntranceTask(@Nullable Context context, @Nullable TaskListener<AnswerGivingBookResult> iRequestListener, Class<AnswerGivingBookResult> clazz) {
        super(context, iRequestListener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.ANSWER_GIVING_BOOK_ENTRANCE;
    }

    /**
     * False here tells the base request this is not a GET call.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

    /**
     * No parameters are added; the body is empty.
     */
    @Override
    protected void addParam(List<AbNameValuePair> requestParams) {

    }
}
