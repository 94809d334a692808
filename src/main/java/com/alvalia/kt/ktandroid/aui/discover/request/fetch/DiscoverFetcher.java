/*
 * Loads discover data for the given request parameters and reports start, success, failure or
 * cancel to a TaskListener3 callback.
 */
package com.alvalia.kt.ktandroid.aui.discover.request.fetch;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.task.discover.DiscoverResult;

import java.util.Map;

public interface DiscoverFetcher {
    void fetchDiscover(Context context, Map<String, String> params, TaskListener3<DiscoverResult> callback);
}
