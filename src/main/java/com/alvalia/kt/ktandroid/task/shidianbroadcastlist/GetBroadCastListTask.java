/*
 * Requests the broadcast list for a span of days and has the reply parsed into GetBroadCastResult.
 * The constructor keeps the date string and the day count. addParam sends them as the "date" and
 * "days" parameters of a non-GET call to the broadcast list path.
 */
package com.alvalia.kt.ktandroid.task.shidianbroadcastlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetBroadCastListTask extends SDHttpRequest<GetBroadCastResult> {

    private String date;
    private int days;

    public GetBroadCastListTask(@Nullable Context context, @Nullable TaskListener<GetBroadCastResult> listener, Class<GetBroadCastResult> resultClazz, String date, int days) {
        super(context, listener, resultClazz);
        this.date = date;
        this.days = days;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("date", date));
        // days is sent as decimal text, so 7 becomes "7". date goes out in whatever form the
        // caller supplied, with no parsing or checking here.
        params.add(new AbNameValuePair("days", String.valueOf(days)));
    }

    @Override
    protected String getPath() {
        return ApiPaths.BROADCAST_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
