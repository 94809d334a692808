/*
 * Asks ApiPaths.HISTORY_LAST_PLAY_ITEM for the most recent item of one history type. The type
 * given at construction is the only parameter, and the reply is parsed into
 * GetHistoryLastPlayItemResult.
 */
package com.alvalia.kt.ktandroid.task.history;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetHistoryLastPlayItemTask extends SDHttpRequest<GetHistoryLastPlayItemResult> {

    /**
     * Set once in the constructor; addParam reads it each time the parameters are built.
     */
    private int type ;


    public GetHistoryLastPlayItemTask(@Nullable Context context, @Nullable TaskListener<GetHistoryLastPlayItemResult> taskListener, Class<GetHistoryLastPlayItemResult> resultClass,int type) {
        super(context, taskListener, resultClass);
        this.type = type;
    }


    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // String concatenation turns the int into its decimal text, so type 2 is sent as "2".
        params.add(new AbNameValuePair("type", (type + "")));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.HISTORY_LAST_PLAY_ITEM;
    }
}
