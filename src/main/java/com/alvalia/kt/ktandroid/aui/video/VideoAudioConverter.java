/*
 * Moves playback between the video player and the audio player. convertToMusicModel builds an
 * audio MusicModel from a VideoModel and tags it with musicType 210. syncPlayingVideo works the
 * other way: it spots that tag on the current audio and copies its position back onto the matching
 * VideoModel in PlayerManager's list.
 */
package com.alvalia.kt.ktandroid.aui.video;

import android.text.TextUtils;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.evviro.player.model.VideoModel;
import com.evviro.player.tools.PlayerManager;

import java.util.List;

/**
 * 视频和音频切换时，视频转音频模型
 */

public class VideoAudioConverter {
    
    /**
     * Returns null when video is null, or when the copied audio URLs and the model's localPath are
     * all empty, so callers must handle null.
     */
    public static MusicModel convertToMusicModel(VideoModel video) {
        if (video == null) {
            return null;
        }
        MusicModel model = new MusicModel();
        model.sourceType = 1;
        model.articleId = video.articleId;
        model.lessonId = video.lessonId;
        model.articleTitle = video.title;
        model.articleImgUrl = video.thumbUrl;
        model.lessonImgUrl = video.lessonPoster;
        model.urlOnline = video.audioM3u8Url;
        model.urlDownload = video.audioUrl;
        if (TextUtils.isEmpty(model.urlOnline) && TextUtils.isEmpty(model.urlDownload) &&TextUtils.isEmpty(model.localPath)) {
            AppLogger.logErrorAndSave(true, "Video2AudioUtil", "m3u8url, compress, localpath all empty");
            return null;
        }
        // Video URLs are carried along so the audio can later turn back into video; when both m3u8
        // and compressed URLs are empty, the uncompressed url is used.
        model.videoM3u8Url = video.m3u8Url;
        model.videoUrl = video.compressedUrl;
        if (TextUtils.isEmpty(model.videoM3u8Url) && TextUtils.isEmpty(model.videoUrl)) {
            AppLogger.logInfoAndSave(true, "Video2AudioUtil", "m3u8url and compress all empty, set the no compress url");
            model.videoUrl = video.url;
        }
        model.wholeDuration = video.wholeDuration;
        model.musicType = 210;
        model.currentProgress = video.progress;
        return model;
    }
    
    /**
     * Returns the current video, or the list entry whose articleId matches converted audio (type
     * 210). That entry takes the audio's position and becomes the play index. Audio is paused and
     * stopped either way.
     */
    public static VideoModel syncPlayingVideo() {
        VideoModel video = PlayerManager.getInstance().getCurrentVideo();
        PlayerController.getInstance();
        MusicModel music = PlayerController.getCurrentMusic();
        if (music != null && music.musicType == 210) {//同步视频的播放位置
            List<VideoModel> videos = PlayerManager.getInstance().getVideoList();
            for (int i = 0; videos != null && i < videos.size(); i++) {
                if (TextUtils.equals(videos.get(i).articleId, music.articleId)) {
                    video = videos.get(i);
                    video.progress = music.currentProgress;
                    PlayerManager.getInstance().setPlayIndex(i);
                }
            }
        }
        PlayerController.pause();
        PlayerController.stop();
        return video;
    }
}
