/*
 * Pairs a download failure's Throwable with an integer code; getMessage forwards the cause's
 * message unchanged.
 */
package com.alvalia.kt.ktandroid.service.downloader.event;

public class DownloadError {
    public DownloadError(Throwable throwable, int i) {
        this.cause = throwable;
        this.code = i;
    }


    public int code;
    public Throwable cause;
    public String getMessage(){
        return cause.getMessage();
    }
}
