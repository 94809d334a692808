/*
 * Forwards each OkHttp logging-interceptor line to the app debug log under one fixed tag.
 */
package com.alvalia.kt.corelibrary.net;

import com.alvalia.kt.corelibrary.util.AppLogger;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
            AppLogger.logDebug("SDHttpLogInfo", message);
    }
}
