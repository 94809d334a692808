/*
 * Mutable value object that names a lesson and article pair with two media flags, ebook and audio,
 * exposed through getters and setters.
 */
package com.alvalia.kt.ktandroid.model.download;

public class DeleteFileInfo {

    private String lessonId;
    private String articleId;
    private boolean isEbook;
    private boolean isAudio;

    public boolean isEbook() {
        return isEbook;
    }

    public void setEbook(boolean ebook) {
        isEbook = ebook;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }



    /**
     * The constructor sets only the audio flag, so isEbook stays false until setEbook is called
     * after construction.
     */
    public DeleteFileInfo(String lessonId, String articleId, boolean isAudio) {
        this.lessonId = lessonId;
        this.articleId = articleId;
        this.isAudio = isAudio;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
