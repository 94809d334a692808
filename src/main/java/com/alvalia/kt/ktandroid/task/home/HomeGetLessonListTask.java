/*
 * Requests one page of a channel's lessons from ApiPaths.HOME_LESSON_LIST. The caller gives the
 * channel id, page number and page size to the constructor, and they are sent unchanged as body
 * parameters; isGetMethod returning false keeps the request off the GET path.
 */
package com.alvalia.kt.ktandroid.task.home;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class HomeGetLessonListTask extends SDHttpRequest<HomeGetLessonListResult> {
    /**
     * All three values are held as strings, so callers format numbers themselves, such as pageNum
     * "1" and pageCount "10".
     */
    private String channelId;
    private String pageNum;
    private String pageCount;

    public HomeGetLessonListTask(@Nullable Context context, @Nullable TaskListener<HomeGetLessonListResult> taskListener, Class<HomeGetLessonListResult> aClass, String channelId, String pageNum, String pageCount) {
        super(context, taskListener, aClass);
        this.channelId = channelId;
        this.pageNum = pageNum;
        this.pageCount = pageCount;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The values are added as given, with no check for null or empty strings.
        params.add(new AbNameValuePair("channelId", channelId));
        params.add(new AbNameValuePair("pageNum", pageNum));
        params.add(new AbNameValuePair("pageCount", pageCount));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.HOME_LESSON_LIST;
    }
}
