/*
 * Checks VideoAudioConverter and VideoUtils on a filled-in VideoModel. It covers conversion to a
 * type-210 MusicModel and refusal when the video has no audio address. It also covers the rule for
 * when a new model counts as a changed track, and the order getPlayUrl uses to pick a video
 * address.
 */
package com.alvalia.kt.ktandroid.aui.video;

import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.evviro.player.model.VideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J41: switching a course video to audio-only mode and the play-URL order of the video page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoAudioConverterTest {

    /**
     * Returns a fresh video with both audio addresses and only the original url as video address,
     * so each test can change its copy without affecting another.
     */
    private static VideoModel video() {
        VideoModel video = new VideoModel();
        video.articleId = "a1";
        video.lessonId = "l1";
        video.title = "第一讲";
        video.thumbUrl = "https://img.example/1.jpg";
        video.audioM3u8Url = "https://cdn.example/1.m3u8";
        video.audioUrl = "https://cdn.example/1.mp3";
        video.url = "https://cdn.example/1.mp4";
        video.wholeDuration = 600000;
        video.progress = 40;
        return video;
    }

    @Test
    public void convertToMusicModel_carriesTheVideoIntoAnAudioItemOfType210() {
        MusicModel music = VideoAudioConverter.convertToMusicModel(video());

        assertEquals(210, music.musicType);
        assertEquals("a1", music.articleId);
        assertEquals("l1", music.lessonId);
        assertEquals("第一讲", music.articleTitle);
        assertEquals("https://cdn.example/1.m3u8", music.urlOnline);
        assertEquals("https://cdn.example/1.mp3", music.urlDownload);
        // no m3u8 and no compressed video: the original file is kept as the video address
        assertEquals("https://cdn.example/1.mp4", music.videoUrl);
        assertEquals(600000, music.wholeDuration);
        assertEquals(40, music.currentProgress);
        // Any converted model counts as changed when compared with null.
        assertTrue(VideoUtils.isMusicChanged(null, music));
    }

    @Test
    public void convertToMusicModel_refusesAVideoWithoutAudio() {
        VideoModel video = video();
        // Both blank forms count as missing, an empty m3u8 address and a null mp3 address, so the
        // converter returns null just as for a null video.
        video.audioM3u8Url = "";
        video.audioUrl = null;

        assertNull(VideoAudioConverter.convertToMusicModel(video));
        assertNull(VideoAudioConverter.convertToMusicModel(null));
    }

    @Test
    public void isMusicChanged_onlyForAnotherArticleConvertedFromVideo() {
        MusicModel old = VideoAudioConverter.convertToMusicModel(video());
        MusicModel same = VideoAudioConverter.convertToMusicModel(video());
        VideoModel other = video();
        other.articleId = "a2";

        // Same article and type gives no change, and a different article from a converted video
        // does. After same is set to type 110, nothing counts as changed even though the article
        // ids now differ.
        assertFalse(VideoUtils.isMusicChanged(old, same));
        assertTrue(VideoUtils.isMusicChanged(old, VideoAudioConverter.convertToMusicModel(other)));
        same.musicType = 110;
        old.articleId = "x";
        assertFalse(VideoUtils.isMusicChanged(old, same));
    }

    @Test
    public void getPlayUrl_prefersM3u8ThenCompressedThenOriginal() {
        VideoModel video = video();
        video.m3u8Url = "https://cdn.example/v.m3u8";
        video.compressedUrl = "https://cdn.example/v-small.mp4";
        assertEquals("https://cdn.example/v.m3u8", VideoUtils.getPlayUrl(video));

        // An empty m3u8 string is skipped like a missing one, so the compressed address is chosen.
        video.m3u8Url = "";
        assertEquals("https://cdn.example/v-small.mp4", VideoUtils.getPlayUrl(video));

        video.compressedUrl = null;
        // A local path naming no existing file is not used. With m3u8 and compressed both gone,
        // the original url is returned.
        video.localPath = "/no/such/file.mp4";
        assertEquals("https://cdn.example/1.mp4", VideoUtils.getPlayUrl(video));
    }
}
