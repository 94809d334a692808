/*
 * Requests one page of the audiobook list for a channel from AUDIOBOOK_LIST, with the result typed
 * as AudioBookListResult. The page number and channel id come from the constructor, while page
 * size, order type and order name are fixed inside addParam.
 */
package com.alvalia.kt.ktandroid.task.audiobook.audiobooklist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class AudioBookListTask extends SDHttpRequest<AudioBookListResult> {

    public static final String TYPE_ASC = "1";
    public static final String TYPE_DESC = "2";

    /**
     * These reuse the values of the ASC and DESC constants above, so "1" and "2" each mean two
     * things depending on which set is read.
     */
    public static final String TYPE_HOT = "2";
    public static final String TYPE_RECOMMAND = "3";
    public static final String TYPE_UPDATE = "1";

    /**
     * Nothing in this class changes it after construction, so every request sends orderType "1".
     */
    private String orderType = TYPE_UPDATE;
    private String pageNum;
    private String channelId;// 当前的专栏id

    public AudioBookListTask(@Nullable Context context, @Nullable TaskListener<AudioBookListResult> listener, Class<AudioBookListResult> tClass, String pageNum, String channelId) {
        super(context, listener, tClass);
        this.pageNum = pageNum;
        this.channelId = channelId;
    }

    @Override
    protected String getPath() {
        return ApiPaths.AUDIOBOOK_LIST;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairList) {
        pairList.add(new AbNameValuePair("pageNum", pageNum));
        // Page size is always 20 and orderName always "3", whatever the caller wants.
        pairList.add(new AbNameValuePair("pageCount", "20"));
        pairList.add(new AbNameValuePair("channelId", channelId));
        pairList.add(new AbNameValuePair("orderType", orderType));
        pairList.add(new AbNameValuePair("orderName", "3"));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
