/*
 * Base observer for DownloadManager streams. It keeps the Disposable and the latest DownloadInfo
 * for subclasses, prints errors, and leaves onComplete to subclasses.
 */
package com.alvalia.kt.ktandroid.download;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public abstract class DownloadObserver implements Observer<DownloadInfo> {
    protected DownloadInfo downloadInfo;
    protected Disposable d;

    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

}
