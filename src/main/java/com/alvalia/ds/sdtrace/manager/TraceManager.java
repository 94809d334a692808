/*
 * Forwards to TraceRecorder.getInstance, so callers using either class get the same single
 * recorder.
 */
package com.alvalia.ds.sdtrace.manager;

import android.content.Context;

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;

/**
 * 旧名称，记录交给 TraceRecorder
 */
public final class TraceManager {

    private TraceManager() {
    }

    public static TraceRecorder getInstance(Context context) {
        return TraceRecorder.getInstance(context);
    }
}
