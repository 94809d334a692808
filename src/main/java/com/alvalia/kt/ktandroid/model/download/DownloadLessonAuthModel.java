/*
 * Pairs one DownloadAuthSetting with a list of DownloadAuthModel entries that starts empty rather
 * than null.
 */
package com.alvalia.kt.ktandroid.model.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadLessonAuthModel {
    public DownloadAuthSetting setting;
    public List<DownloadAuthModel> downloadAuthModels=new ArrayList<>();
}
