/*
 * Sends the same audiobook list request as AudioBookListTask but on top of ListApiRequest. Page
 * number, page size, channel id and order name are read from a parameter map given to the
 * constructor and passed back to addParam; only orderType is fixed by this class.
 */
package com.alvalia.kt.ktandroid.task.audiobook.audiobooklist;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

/**
 * 听书列表
 */
public class GetAudioBookListTask extends ListApiRequest {

    public static final String TYPE_ASC = "1";
    public static final String TYPE_DESC = "2";

    public static final String TYPE_HOT = "2";
    public static final String TYPE_RECOMMAND = "3";
    public static final String TYPE_UPDATE = "1";

    /**
     * Nothing in this class changes it, so orderType is always sent as "1", the TYPE_UPDATE value.
     */
    private String orderType = TYPE_UPDATE;

    public GetAudioBookListTask(Context context, TaskListener taskListener, Class dataClass, Map requestParams) {
        super(context, taskListener, dataClass, requestParams);
    }

    /**
     * Each map value is cast to String, so a non-String value under any of the four keys throws
     * ClassCastException, while a missing key passes null as that parameter's value.
     */
    @Override
    protected void addParam(List pairList, Map requestParams) {
        pairList.add(new AbNameValuePair("pageNum", (String) requestParams.get("pageNum")));
        pairList.add(new AbNameValuePair("pageCount", (String) requestParams.get("pageCount")));
        pairList.add(new AbNameValuePair("channelId", (String) requestParams.get("channelId")));
        pairList.add(new AbNameValuePair("orderType", orderType));
        pairList.add(new AbNameValuePair("orderName", (String) requestParams.get("orderName")));
    }

    @Override
    protected String getPath() {
        return ApiPaths.AUDIOBOOK_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
