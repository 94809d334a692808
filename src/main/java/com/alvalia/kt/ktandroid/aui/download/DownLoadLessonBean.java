/*
 * Holds per-lesson learning figures (last learn time, audio text length, progress) layered on a
 * download record, filled for each listed item.
 */
package com.alvalia.kt.ktandroid.aui.download;

import com.alvalia.kt.ktandroid.model.download.DownloadModel;

public class DownLoadLessonBean  extends DownloadModel{
    /**
     * 上次学习时间
     */
    public long lastLearnTime;
    /**
     * 音频文本总时长
     */
    public long articleTotalTime;
    /**
     * 学习进度
     */
    public long learnProgress;
}
