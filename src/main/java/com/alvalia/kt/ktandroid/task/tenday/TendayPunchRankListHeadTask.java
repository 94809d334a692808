/*
 * Fetches the head section of the punch ranking for one tenBookId: the id given at construction is
 * stored and later added as the only request parameter, with the result typed as
 * TendayPunchRankListHeadReuslt.
 */
package com.alvalia.kt.ktandroid.task.tenday;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 打卡排行榜
 */
public class TendayPunchRankListHeadTask extends SDHttpRequest<TendayPunchRankListHeadReuslt> {

    /**
     * Set once in the constructor and read by addParam; it is null if the caller passes null.
     */
    private String tenBookId;
    public TendayPunchRankListHeadTask(@Nullable Context context, @Nullable TaskListener<TendayPunchRankListHeadReuslt> listener, Class<TendayPunchRankListHeadReuslt> clazz, String tenBookId) {
        super(context, listener, clazz);
        this.tenBookId = tenBookId;
    }

    /**
     * Adds exactly one pair, named tenBookId, whose value is the id held by this task.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("tenBookId", tenBookId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.tendayPunchRankListHeadPath;
    }
}
