/*
 * Builds one page of the Shidian id list request as a non-GET call to ApiPaths.SHIDIAN_ID_LIST.
 * The caller packs pageNum, pageCount, channelId and sortType into a map, and the constructor
 * passes it to ListApiRequest. addParam reads those four keys from the map it receives and turns
 * them into name-value pairs.
 */
package com.alvalia.kt.ktandroid.task.shidianidlist;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

/**
 * 食电id列表
 */

public class ShidianIDListTask extends ListApiRequest<ShidianIDListResult> {

    /**
     * 1 最多粉丝
     */
    public final static String TYPE_MOST_FANS = "1";

    /**
     * 2 最多内容
     */
    public final static String TYPE_MOST_CONTENT = "2";
    /**
     * 3 最近更新
     */
    public final static String TYPE_LAST_UPDATE = "3";


    /**
     * paramsMap goes straight to ListApiRequest, and nothing is checked here.
     */
    public ShidianIDListTask(Context context, TaskListener<ShidianIDListResult> taskListener, Class<ShidianIDListResult> cls, Map<String, Object> paramsMap) {
        super(context, taskListener, cls, paramsMap);
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.SHIDIAN_ID_LIST;
    }

    /**
     * Each value is cast to String, so callers must store strings, such as TYPE_MOST_FANS "1" for
     * sortType. An Integer page number would throw ClassCastException, while a missing key puts
     * null into its pair.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list, Map<String, Object> paramsMap) {
        // sortType: 排序类型，取值见 TYPE_MOST_FANS / TYPE_MOST_CONTENT / TYPE_LAST_UPDATE
        list.add(new AbNameValuePair("pageNum", (String) paramsMap.get("pageNum")));
        list.add(new AbNameValuePair("pageCount", (String) paramsMap.get("pageCount")));
        list.add(new AbNameValuePair("channelId", (String) paramsMap.get("channelId")));
        list.add(new AbNameValuePair("sortType", (String) paramsMap.get("sortType")));
    }
}
