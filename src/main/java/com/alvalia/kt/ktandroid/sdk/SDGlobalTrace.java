/*
 * Reports a page visit by running a TracePageTask with a numeric content type from the TYPE_
 * constants and the content id. A null or empty id is dropped without starting a task.
 */
package com.alvalia.kt.ktandroid.sdk;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.trace.TracePageTask;

public class SDGlobalTrace {
    /**
     * Type codes passed unchanged to TracePageTask as id_type.
     */
    public static final int TYPE_LESSON     = 1;
    public static final int TYPE_ARTICLE    = 2;
    public static final int TYPE_CHIP_CLICK = 3;
    public static final int TYPE_CHIP_SHOW  = 4;
    public static final int TYPE_DAY_SIGN   = 5;
    public static final int TYPE_FEED_SHOW  = 6;

    /**
     * 上报页面访问统计
     */
    public static void tracePage(Context context, int id_type, String id) {
        if (id != null && id.length() > 0) {
            new TracePageTask(context, null, HttpResult.class, id_type, id).execute(false);
        }
    }
}
