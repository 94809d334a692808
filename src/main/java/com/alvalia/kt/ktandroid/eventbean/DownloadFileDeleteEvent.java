/*
 * Event naming a lesson and the list of DeleteFileInfo entries for it, read and written through
 * getters and setters.
 */
package com.alvalia.kt.ktandroid.eventbean;

import com.alvalia.kt.ktandroid.model.download.DeleteFileInfo;

import java.util.List;

/**
 * @desc :下载的资源文件删除事件
 */
public class DownloadFileDeleteEvent {

    private String lessonId;
    private List<DeleteFileInfo> fileInfoList;

    /**
     * Leaves both fields null, so readers of getFileInfoList must handle null.
     */
    public DownloadFileDeleteEvent() {
    }

    /**
     * The list reference is stored as given, so later changes by the sender show through this
     * event.
     */
    public DownloadFileDeleteEvent(String lessonId,List<DeleteFileInfo> fileInfoList) {
        this.lessonId = lessonId;
        this.fileInfoList = fileInfoList;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public List<DeleteFileInfo> getFileInfoList() {
        return fileInfoList;
    }

    public void setFileInfoList(List<DeleteFileInfo> fileInfoList) {
        this.fileInfoList = fileInfoList;
    }
}
