/*
 * Checks how AudioModelUtils turns a parsed article detail answer into the MusicModel the player
 * uses, and how it decides whether a model can be downloaded. The detail JSON is parsed with Gson
 * into ArticleDetailResult and passed to createMusicModel. fillFromDetail is checked on a model
 * that already has a type. Several price levels, types and download URLs are run through
 * isDownloadable.
 */
package com.alvalia.kt.ktandroid.aui.audioplayer;

import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.player.ArticleDetailResult;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J25: the article detail answer becomes the model the player plays, downloads and shares.
 */
public class AudioModelUtilsTest {

    /**
     * The album object comes last and holds no nested braces, which the regex in the second test
     * depends on.
     */
    private static final String DETAIL = "{\"code\":\"A00000\",\"data\":{\"information\":{"
            + "\"whaleId\":\"wa\",\"articleId\":123,\"articleName\":\"第三讲\",\"cover\":\"c.png\","
            + "\"duration\":300,\"size\":5,\"sort\":3,\"audioType\":2,\"playSourceType\":1,"
            + "\"urlOnline\":\"http://a/3.m3u8\",\"urlDownload\":\"http://a/3.mp3\",\"canComment\":true,"
            + "\"canPlay\":true,\"commentCount\":8,\"learnProgress\":40,\"trialDuration\":60,"
            + "\"allowedDownload\":0,\"catalogWhaleId\":\"wc\","
            + "\"album\":{\"albumId\":77,\"albumType\":3,\"albumName\":\"十天读一本\",\"periods\":\"12\"}}}}";

    @Test
    public void detailAnswerBecomesAPlayableModelOfItsAlbum() {
        ArticleDetailResult result = new Gson().fromJson(DETAIL, ArticleDetailResult.class);

        MusicModel model = AudioModelUtils.createMusicModel(result.data.information);

        assertEquals("123", model.articleId);
        assertEquals("77", model.lessonId);
        assertEquals("十天读一本", model.lessonTitle);
        // With an album present, the expected type is 113. The second test shows a different value
        // when the album is absent.
        assertEquals(113, model.musicType);
        // shareUrl is expected to carry the album's periods text, "12".
        assertEquals("12", model.shareUrl);
        // size 5 becomes bytes: 5 × 1024 × 1024 = 5,242,880.
        assertEquals(5L * 1024 * 1024, model.wholeSize);
        // duration 300 becomes milliseconds: 300 × 1000 = 300,000.
        assertEquals(300_000L, model.wholeDuration);
        assertEquals(40f, model.seekProgressFromNet, 0f);
        assertTrue(model.canComment);
        assertTrue(model.canPlay);
        // trialDuration 60 over duration 300 gives 60 / 300 = 0.2.
        assertEquals(0.2f, AudioModelUtils.getTrialProgress(model), 0.0001f);
        assertTrue(AudioModelUtils.isDownloadable(model, true));
    }

    @Test
    public void withoutAnAlbumTheTypeComesFromThePlaySourceAndAnExistingTypeIsKept() {
        // [^}]* stops at the first closing brace, which is the album's own, so only
        // ",\"album\":{...}" is removed.
        ArticleDetailResult result = new Gson().fromJson(DETAIL.replaceAll(",\"album\":\\{[^}]*\\}", ""),
                ArticleDetailResult.class);

        // With no album, the type is taken from the play source, and 210 is expected.
        assertEquals(210, AudioModelUtils.createMusicModel(result.data.information).musicType);

        MusicModel known = new MusicModel("wa", "123", "第三讲");
        known.musicType = 112;
        // known already has type 112, and fillFromDetail is expected to leave that type unchanged.
        AudioModelUtils.fillFromDetail(known, result.data.information);
        assertEquals(112, known.musicType);
    }

    @Test
    public void onlyFreeOrPurchasedPriceLevelsWithAFileAreDownloadable() {
        MusicModel model = new MusicModel("wa", "123", "第三讲");
        model.musicType = 110;
        model.urlDownload = "http://a/3.mp3";

        model.priceLevel = 1;
        // With price level 1, the boolean argument decides the result: true refuses the download
        // and false allows it.
        assertFalse(AudioModelUtils.isDownloadable(model, true));
        assertTrue(AudioModelUtils.isDownloadable(model, false));
        model.priceLevel = 3;
        // Price level 3 is downloadable even with the flag set to true.
        assertTrue(AudioModelUtils.isDownloadable(model, true));

        model.musicType = 111;
        // Type 111 is refused even though it has a download URL and the flag is false.
        assertFalse(AudioModelUtils.isDownloadable(model, false));
        model.musicType = 110;
        // An empty download URL is refused under settings that are otherwise allowed.
        model.urlDownload = "";
        assertFalse(AudioModelUtils.isDownloadable(model, false));
    }
}
