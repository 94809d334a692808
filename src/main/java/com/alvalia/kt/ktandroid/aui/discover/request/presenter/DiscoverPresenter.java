/*
 * Starts a discover load for a caller-chosen key with request parameters.
 */
package com.alvalia.kt.ktandroid.aui.discover.request.presenter;

import android.content.Context;

import java.util.Map;

public interface DiscoverPresenter {
    void loadDiscover(Context context, String key, Map<String, String> params);
}
