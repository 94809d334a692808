/*
 * Plain holder for the fields of a mini-program share; MiniProgramShareContent reads them when it
 * builds the share for each platform.
 */
package com.alvalia.kt.ktandroid.share.a;

public class ShareMiniProgramInfo {
    public String title;
    public String url;
    public String thumbUrl;
    public String path;
    public String userName;
    public String coverUrl;

    /**
     * Stores the six arguments as given, with no checks.
     */
    public ShareMiniProgramInfo(String title, String url, String thumbUrl, String path, String userName, String coverUrl) {
        this.title = title;
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.path = path;
        this.userName = userName;
        this.coverUrl = coverUrl;
    }
}
