/*
 * Holds a snapshot of one package download: fraction done, state, URL, local path and a detail
 * code, defaulting to a download not yet started with empty URL and path.
 */
package com.alvalia.kt.ktandroid.service.downloader.event;

public class PackageDownloadStatus {
    public float progress = 0;
    public DownloadState state = DownloadState.UN_DOWNLOAD;
    public String url = "";
    public String path = "";
    public int detailCode = -1;

    public PackageDownloadStatus(){}
    /**
     * This constructor sets only state and progress, leaving url and path empty and detailCode at
     * -1.
     */
    public PackageDownloadStatus(DownloadState downloadState, float progress){
        this.state = downloadState;
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "PackageDownloadStatus{" +
                "progress=" + progress +
                ", state=" + state +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", detailCode=" + detailCode +
                '}';
    }

    public enum DownloadState{
        DOWNLOADING,//下载中
        PENDING,
        PAUSED,//下载暂停
        COMPLETE,//下载完成
        ERROR,//下载出错
        UN_DOWNLOAD,//未下载
        CLEAR;

        @Override
        public String toString(){
            // Each constant prints as its own name; the trailing empty string is reached only if a
            // constant is added without a matching case here.
            switch (this){
                case DOWNLOADING:
                    return "DOWNLOADING";
                case PENDING:
                    return "PENDING";
                case PAUSED:
                    return "PAUSED";
                case COMPLETE:
                    return "COMPLETE";
                case ERROR:
                    return "ERROR";
                case UN_DOWNLOAD:
                    return "UN_DOWNLOAD";
                case CLEAR:
                    return "CLEAR";

            }
            return "";
        }
    }
}
