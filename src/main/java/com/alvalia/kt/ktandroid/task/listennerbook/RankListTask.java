/*
 * Requests one page of a ranking list with a POST to ApiPaths.RANK_LIST and parses the reply as
 * RankListInfo. It sends the list type and page number given to the constructor, plus a fixed page
 * size.
 */
package com.alvalia.kt.ktandroid.task.listennerbook;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class RankListTask extends SDHttpRequest<RankListInfo> {
    private String topType;
    private String pageNo;

    public RankListTask(@Nullable Context context, String topType, String pageNo, @Nullable TaskListener<RankListInfo> listener, Class<RankListInfo> clazz) {
        super(context, listener, clazz);
        this.topType = topType;
        this.pageNo = pageNo;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // pageNo and pageSize are sent as strings. pageSize is fixed at 10, so callers cannot ask
        // for a different page size through this task.
        list.add(new AbNameValuePair("topType", topType));
        //第几页
        list.add(new AbNameValuePair("pageNo", pageNo));
        //每页条数
        list.add(new AbNameValuePair("pageSize", "10"));
    }

    @Override
    protected String getPath() {
        return ApiPaths.RANK_LIST;
    }
}
