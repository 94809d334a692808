/*
 * Builds a paged purchase-history request. The caller supplies a page size and the id cursor from
 * the previous page, and addParam turns them into the size and minId parameters for the path taken
 * from ApiPaths.
 */
package com.alvalia.kt.ktandroid.task.viptask.purchase;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class NewPurchaseHistoryTask extends SDHttpRequest<NewPurchaseHistoryResult> {
    private String lastSortValue;
    private String pageSize;

    /**
     * @param context         Activity或Fragment的上下文。
     * @param listener        任务请求的回调。
     * @param cls             类对象。
     */
    public NewPurchaseHistoryTask(@Nullable Context context, @Nullable TaskListener<NewPurchaseHistoryResult> listener, Class<NewPurchaseHistoryResult> cls, String pageSize, String lastSortValue) {
        super(context, listener, cls);
        this.pageSize = pageSize;
        this.lastSortValue = lastSortValue;
    }

    @Override
    protected void addParam(List<AbNameValuePair> postParams) {
        postParams.add(new AbNameValuePair("size", pageSize));
        // A null cursor means the first page, so minId falls back to "0"; for example, size "20"
        // with cursor "153" sends size=20 and minId=153.
        if (lastSortValue != null){
            postParams.add(new AbNameValuePair("minId", lastSortValue));
        }else {
            postParams.add(new AbNameValuePair("minId", "0"));
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.NEW_PURCHASE_HISTORY;
    }
}
