package com.alvalia.kt.ktandroid.download;

import io.a.b.b_2;
import io.a.r;

/**
 * Keeps only the last value passed to onNext, so subclasses can read the latest progress from it
 * later.
 */
public abstract class DownloadObserver implements r<DownloadInfo> {
    protected DownloadInfo downloadInfo;
    protected b_2 d;

    @Override
    public void onSubscribe(b_2 d) {
        this.d = d;
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only printed here; subclasses override this to react to a failed download.
        e.printStackTrace();
    }

}
