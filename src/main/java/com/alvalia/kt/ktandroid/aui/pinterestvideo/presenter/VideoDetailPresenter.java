/*
 * Contract for three video-detail operations, each taking a context and a map of string request
 * parameters.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo.presenter;

import android.content.Context;

import java.util.Map;

public interface VideoDetailPresenter {
    public void loadVideoDetails(Context context, Map<String, String> params);

    public void recordView(Context context, Map<String, String> params);

    public void followAuthor(Context context, Map<String, String> params);
}
