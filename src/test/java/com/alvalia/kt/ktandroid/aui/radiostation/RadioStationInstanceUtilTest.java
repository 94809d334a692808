/*
 * Checks the round trip between a channel's programme list and the player's MusicModel list in
 * RadioStationInstanceUtil, and the rotation PlaylistOrder applies when playback starts from one
 * programme. Each model carries the channel id as lessonId, the programme's number as articleId
 * and the channel name as lessonTitle. That lets the channel and the list be rebuilt from the
 * models alone.
 */
package com.alvalia.kt.ktandroid.aui.radiostation;

import com.alvalia.kt.ktandroid.aui.music.util.PlaylistOrder;
import com.alvalia.kt.ktandroid.model.newradiostation.Channel;
import com.alvalia.kt.ktandroid.model.newradiostation.ChannelPlaylist;
import com.alvalia.kt.ktandroid.music.model.MusicModel;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * J36: a channel's programme list goes to the player as music models, and the radio screen opened
 * without a channel (from the notification or the mini bar) rebuilds channel and list from them.
 */
public class RadioStationInstanceUtilTest {

    private final RadioStationInstanceUtil util = new RadioStationInstanceUtil();
    private final Channel channel = new Channel(7L, "cover.png", "深夜电台", false);
    private final List<ChannelPlaylist> programmes = Arrays.asList(
            new ChannelPlaylist(11L, false, "http://a/1.mp3", 101, "主播甲", "第一期", "w1"),
            new ChannelPlaylist(12L, true, "http://a/2.mp3", 102, "主播乙", "第二期", "w2"));

    @Test
    public void programmesBecomePlayableRadioModelsAndComeBackWithTheirChannel() {
        List<MusicModel> models = util.convertPlaylistsToMusicModels(programmes, channel);

        MusicModel second = models.get(1);
        assertEquals(116, second.musicType);
        assertEquals("7", second.lessonId);
        assertEquals("102", second.articleId);
        assertEquals("http://a/2.mp3", second.urlOnline);
        assertEquals("深夜电台", second.lessonTitle);
        assertEquals(true, second.canPlay);

        Pair<List<ChannelPlaylist>, Channel> restored = util.toPlaylistsAndChannel(models);
        // The second programme went in with true as its second field and is expected back with
        // false, so that field does not survive the trip through the models. The list equality
        // depends on it.
        assertEquals(Arrays.asList(
                new ChannelPlaylist(11L, false, "http://a/1.mp3", 101, "主播甲", "第一期", "w1"),
                new ChannelPlaylist(12L, false, "http://a/2.mp3", 102, "主播乙", "第二期", "w2")),
                restored.getFirst());
        assertEquals(channel, restored.getSecond());
        assertEquals(programmes.get(1).getProductId(),
                util.convertMusicModelToPlaylist(second).getProductId());
    }

    @Test
    public void playingFromAProgrammeRotatesTheListToStartThere() {
        List<MusicModel> models = util.convertPlaylistsToMusicModels(programmes, channel);
        List<MusicModel> three = Arrays.asList(models.get(0), models.get(1), new MusicModel("w3", "103", "第三期"));

        // Rotating [101, 102, 103] from index 1 gives [102, 103, 101]: the chosen item comes
        // first, then the rest in order, with the items before it moved to the end.
        List<MusicModel> rotated = PlaylistOrder.rotateFrom(three, 1);
        assertEquals(Arrays.asList("102", "103", "101"),
                Arrays.asList(rotated.get(0).articleId, rotated.get(1).articleId, rotated.get(2).articleId));
        // Index 3 equals the list size, and for it the very same list instance is returned.
        assertSame(three, PlaylistOrder.rotateFrom(three, 3));
    }
}
