/*
 * Public-field settings holder with two download limits, two toast texts and a drmVersion number.
 */
package com.alvalia.kt.ktandroid.model.download;

public class DownloadAuthSetting {
    public int downloadLimit;
    public int audioBookDownloadLimit;
    public String downloadToast;
    public String audioBookDownloadToast;
    public int drmVersion;
}
