package com.alvalia.kt.ktandroid.event;

import com.alvalia.kt.ktandroid.model.download.DeleteFileInfo;

import java.util.List;

/**
 * Posted after downloaded files were deleted, so every download list reloads. When the files of one
 * lesson were deleted, the event names the lesson and the files, and the lists drop just those.
 */
public class DeleteFilesEvent {

    private String lessonId;
    private List<DeleteFileInfo> files;

    public DeleteFilesEvent() {
    }

    public DeleteFilesEvent(String lessonId, List<DeleteFileInfo> files) {
        this.lessonId = lessonId;
        this.files = files;
    }

    public String getLessonId() {
        return lessonId;
    }

    public List<DeleteFileInfo> getFiles() {
        return files;
    }
}
