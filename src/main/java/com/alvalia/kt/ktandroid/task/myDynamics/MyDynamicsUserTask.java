/*
 * Requests a page of a user's feed entries from USER_DYNAMICS_PATH, the same path MyDynamicsTask
 * uses. Every parameter is fixed at construction rather than read from a map, and the reply parses
 * into MyDynamicsResult.
 */
package com.alvalia.kt.ktandroid.task.myDynamics;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class MyDynamicsUserTask extends SDHttpRequest<MyDynamicsResult> {

    private String uid;
    //话题ID
    private String topicId;
    //每页条数
    private String pageSize;
    //排序类型
    private String orderType;
    //分页标志值，为空时不传
    private String lastSortValue;

    /**
     * Stores all five values exactly as given. Nothing is defaulted, so the caller must supply
     * pageSize and orderType.
     */
    public MyDynamicsUserTask(@Nullable Context context, @Nullable TaskListener listener, Class clz, String uid,
                              String topicId, String pageSize, String orderType, String lastSortValue) {
        super(context, listener, clz);
        this.uid = uid;
        this.topicId = topicId;
        this.pageSize = pageSize;
        this.orderType = orderType;
        this.lastSortValue = lastSortValue;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // uid, topicId, pageSize and orderType are always added, so a null one still goes out as a
        // pair with a null value.
        list.add(new AbNameValuePair("uid", uid));
        list.add(new AbNameValuePair("topicId", topicId));
        list.add(new AbNameValuePair("pageSize", pageSize));
        list.add(new AbNameValuePair("orderType", orderType));
        // Only null is skipped; an empty string is still sent.
        if (lastSortValue != null) {
            list.add(new AbNameValuePair("lastSortValue", lastSortValue));
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.USER_DYNAMICS_PATH;
    }
}
