/*
 * Sends a list of trace events as one upload request. Gson turns the list into JSON, which is
 * passed as the single "body" parameter. A fresh UUID is added as the "rId" header after the
 * parent's headers, and the request goes to the upload path built from the configured trace host.
 */
package com.alvalia.ds.sdtrace.task;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.ds.sdtrace.model.EventTrace;
import com.alvalia.ds.sdtrace.net.SDTraceRequest;
import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.DeviceInfoUtils;
import com.alvalia.kt.corelibrary.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDTraceTask extends SDTraceRequest<HttpResult> {
    private List<EventTrace> traceList = new ArrayList<>();

    public SDTraceTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clazz, List<EventTrace> list) {
        super(context, listener, clazz);
        // Keeps the caller's list itself in place of the empty default, so changes made to it
        // before the parameters are built show up in the body.
        traceList = list;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("body", getBody()));
    }

    @Override
    protected void setHeader(Map<String, String> fastHeader) {
        super.setHeader(fastHeader);
        fastHeader.put("rId", DeviceInfoUtils.generateUuid());
    }

    private String getBody() {
        return GsonUtils.getGson().toJson(traceList);
    }

    @Override
    protected String getPath() {
        return EventTraceManager.getUploadPath();
    }
}
