/*
 * Posts a request for the lesson channel list to ApiPaths.LESSON_CHANNEL_LIST. The SDHttpRequest
 * base class parses the reply into LessonChannelListResult and delivers it to the TaskListener.
 * The only parameter sent is sourceType.
 */
package com.alvalia.kt.ktandroid.task.lessonchannellist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetLessonChannelListTask extends SDHttpRequest<LessonChannelListResult>{

    public GetLessonChannelListTask(@Nullable Context context, @Nullable TaskListener<LessonChannelListResult> listener, Class<LessonChannelListResult> resultClass) {
        super(context, listener, resultClass);
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // Every call sends the same fixed sourceType value "3".
        list.add(new AbNameValuePair("sourceType","3"));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LESSON_CHANNEL_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        // Returning false tells the base class not to send this as a GET request.
        return false;
    }
}
