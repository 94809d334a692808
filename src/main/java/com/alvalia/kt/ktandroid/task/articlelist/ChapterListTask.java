/*
 * Requests a list of articles for one lesson from ApiPaths.CHAPTER_LIST_PATH, not as GET, and
 * parses it into ArticleListResult. The lesson id, article type and page size come from the
 * constructor; order type and page number are fixed fields.
 */
package com.alvalia.kt.ktandroid.task.articlelist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class ChapterListTask extends SDHttpRequest<ArticleListResult> {

    private String lessonId;
    /**
     * Fixed; the class has no setter, so every request sends this order type.
     */
    private String orderType = "1";
    /**
     * The default is always overwritten by the constructor, even with null, so it never reaches
     * the request.
     */
    private String pageCount = "100";
    /**
     * Stays 0 because nothing here changes it, so each request asks for the same first page.
     */
    private int pageNum = 0;
    private String articleType;

    public ChapterListTask(@Nullable Context context, @Nullable TaskListener<ArticleListResult> l,
                      Class<ArticleListResult> clazz, String lessonId, String articleType,String pageCount) {
        super(context, l, clazz);
        this.lessonId = lessonId;
        this.articleType = articleType;
        this.pageCount = pageCount;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairs) {
        pairs.add(new AbNameValuePair("lessonId", lessonId));
        pairs.add(new AbNameValuePair("orderType", orderType));
        pairs.add(new AbNameValuePair("pageCount", pageCount));
        // String concatenation turns the int into "0" for the pair.
        pairs.add(new AbNameValuePair("pageNum", pageNum + ""));
        pairs.add(new AbNameValuePair("articleType", articleType));
    }

    @Override
    protected String getPath() {
        return ApiPaths.CHAPTER_LIST_PATH;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
