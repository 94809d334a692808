package com.alvalia.kt.ktandroid.base.list.baselist;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;

import java.util.Map;

/**
 * A paged list request: the loader creates it with the page parameters in params.
 */
public abstract class BaseListTask<T> extends ListApiRequest<T> {

    public BaseListTask(Context context, TaskListener<T> listener, Class<T> clazz, Map<String, Object> params) {
        super(context, listener, clazz, params);
    }
}
