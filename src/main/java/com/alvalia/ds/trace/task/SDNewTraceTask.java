/*
 * Describes one trace upload on the SDNewTraceRequest base, carrying a header map and a list of
 * BodyVar entries given at construction, with the reply typed as HttpResult.
 */
package com.alvalia.ds.trace.task;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.ds.trace.model.BodyVar;
import com.alvalia.ds.trace.net.SDNewTraceRequest;
import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDNewTraceTask extends SDNewTraceRequest<HttpResult> {

    private List<BodyVar> bodyVarList = new ArrayList<>();
    private Map headerVar;

    /**
     * Context and listener may be null; the list and map are kept by reference, so later edits by
     * the caller show up in the parameters.
     */
    public SDNewTraceTask(@Nullable Context context, @Nullable TaskListener<HttpResult> resultCallBack, Class<HttpResult> cls, List<BodyVar> bodyList, Map header) {
        super(context, resultCallBack, cls);
        this.bodyVarList = bodyList;
        this.headerVar = header;
    }

    @Override
    protected void addParam(List<AbNameValuePair> param) {
        param.add(new AbNameValuePair("header", headerVar));
        param.add(new AbNameValuePair("body", bodyVarList));
    }

    @Override
    protected void setHeader(Map<String, String> headers) {
        super.setHeader(headers);
    }

    @Override
    protected String getPath() {
        // The path is read from EventTraceManager on each call rather than fixed at construction.
        return EventTraceManager.getTracePath();
    }

}
