/*
 * Reports reading progress for an ebook from an EbookProgressModel. The constructor keeps the
 * model. addParam then adds one pair for each non-empty field among the lesson id, the EPUB href,
 * the word and the read time length, for the EBOOK_REPORT_PROGRESS path.
 */
package com.alvalia.kt.ktandroid.task.ebook.reportprogress;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.epub.act.EbookProgressModel;

import java.util.List;

public class ReportEbookProgressTask extends SDHttpRequest<HttpResult> {

    EbookProgressModel ebookProgressModel;

    public ReportEbookProgressTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clazz, EbookProgressModel model) {
        super(context, listener, clazz);
        ebookProgressModel = model;
    }

    @Override
    protected void addParam(List<AbNameValuePair> nameValuePairs) {

        // When there is no model, no parameters are added at all.
        if (ebookProgressModel == null) {
            return;
        }

        // TextUtils.isEmpty is true for null and for "", so each field is sent only when it has
        // text. For example, a model with word "" and readTimeLength "30" sends readTimeLength but
        // not word.
        if (!TextUtils.isEmpty(ebookProgressModel.lessonId)) {
            nameValuePairs.add(new AbNameValuePair("lessonId", ebookProgressModel.lessonId));
        }
        if (!TextUtils.isEmpty(ebookProgressModel.epubHref)) {
            nameValuePairs.add(new AbNameValuePair("epubHref", ebookProgressModel.epubHref));
        }
        if (!TextUtils.isEmpty(ebookProgressModel.word)) {
            nameValuePairs.add(new AbNameValuePair("word", ebookProgressModel.word));
        }
        if (!TextUtils.isEmpty(ebookProgressModel.readTimeLength)) {
            nameValuePairs.add(new AbNameValuePair("readTimeLength", ebookProgressModel.readTimeLength));
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.EBOOK_REPORT_PROGRESS;
    }
}
