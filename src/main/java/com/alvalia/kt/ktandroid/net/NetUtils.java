/*
 * Sends an asynchronous HEAD request, so the caller can read the response headers, such as the
 * file length, without the body. OkHttp calls back on a background thread.
 */
package com.alvalia.kt.ktandroid.net;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;

import okhttp3.Callback;
import okhttp3.Request;

public final class NetUtils {
    public static void requestFileLength(Callback callback, String url) {
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .method("HEAD", null)
                    .build();
            OKHttpUtils.getOKHttpClient().newCall(request).enqueue(callback);
        } catch (Exception e) {
            AppLogger.logError("NetUtils", "Exception while getFileLength");
        }
    }
}
