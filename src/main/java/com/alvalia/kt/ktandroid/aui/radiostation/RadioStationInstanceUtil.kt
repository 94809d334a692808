/*
 * Converts channel playlist items into MusicModel entries for playback and back again, and looks
 * up channels and playlist items by id. A single instance is shared through the companion object
 * and is created lazily. That instance also holds mutable fields that callers read and write.
 * convertPlaylistsToMusicModels copies the channel's data onto every model. toPlaylistsAndChannel
 * reverses this and rebuilds the channel from the models' lesson fields.
 */
package com.alvalia.kt.ktandroid.aui.radiostation

import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo
import com.alvalia.kt.ktandroid.model.newradiostation.Channel
import com.alvalia.kt.ktandroid.model.newradiostation.ChannelPlaylist
import com.alvalia.kt.ktandroid.music.model.MusicModel

class RadioStationInstanceUtil {

    companion object {
        /**
         * With SYNCHRONIZED mode, only one instance is created even if several threads reach it
         * first at the same moment.
         */
        private val instanceDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RadioStationInstanceUtil() }
        val instance by instanceDelegate
    }

    var index = 0
    var channelId = 0L
    /**
     * Both lists start empty, and nothing in this class reads them.
     */
    var channelPlayList: MutableList<ChannelPlaylist> = ArrayList()
    var channelList: MutableList<Channel> = ArrayList()


    /**
     * Each item's id is stored in lastPlayTime, and its productId goes as a string into both
     * articleId and detailUrl. An empty input list gives an empty result.
     */
    fun convertPlaylistsToMusicModels(_channelPlayLists: List<ChannelPlaylist>, channel: Channel?): List<MusicModel> {
        val _musicModels = ArrayList<MusicModel>()
        for (model in _channelPlayLists) {
            val musicModel = MusicModel()
            musicModel.articleWhaleId = model.whaleId
            musicModel.lastPlayTime = model.id
            musicModel.articleId = model.productId.toString()
            musicModel.articleImgUrl = channel?.imgUrl
            musicModel.articleTitle = model.title
            musicModel.lessonTitle = channel?.title
            musicModel.musicType = 116
            // For a null channel this is the string "null", which toPlaylistsAndChannel turns back
            // into a null channel.
            musicModel.lessonId = channel?.id.toString()
            musicModel.urlOnline = model.playUrl
            musicModel.detailUrl = model.productId.toString()
            val shenceDataInfo = ShenceDataInfo()
            shenceDataInfo.whaleId = model.whaleId
            musicModel.scInfo = shenceDataInfo
            musicModel.lessonDesc = model.shidianName
            musicModel.sourceType = 6
            musicModel.canPlay = true
            _musicModels.add(musicModel)
        }
        return _musicModels
    }

    /**
     * Reverses one entry. For example, an articleId of "42" becomes productId 42, while a
     * non-numeric articleId throws NumberFormatException.
     */
    fun convertMusicModelToPlaylist(model: MusicModel): ChannelPlaylist {
        return ChannelPlaylist(
                model.lastPlayTime,
                false,
                model.urlOnline,
                model.articleId.toInt(),
                model.lessonDesc,
                model.articleTitle,
                model.articleWhaleId
        )
    }

    /**
     * An empty list gives an empty playlist and a null channel. The channel check runs again for
     * each model until one lessonId parses, so a channel can come from a later model.
     */
    fun toPlaylistsAndChannel(list: List<MusicModel>): Pair<List<ChannelPlaylist>, Channel?> {
        val _channelPlayList = ArrayList<ChannelPlaylist>()
        var _channel: Channel? = null
        for (it in list) {
            _channelPlayList += ChannelPlaylist(
                    it.lastPlayTime,
                    false,
                    it.urlOnline,
                    it.articleId.toInt(),
                    it.lessonDesc,
                    it.articleTitle,
                    it.articleWhaleId
            )
            // the channel is taken from the first model only
            if (_channel == null) {
                // lessonId must parse as a Long. The "null" written for a missing channel leaves
                // the channel null.
                _channel = it.lessonId.toLongOrNull()?.let { id -> Channel(
                        id,
                        it.articleImgUrl,
                        it.lessonTitle,
                        false
                ) }
            }
        }
        return Pair(_channelPlayList, _channel)
    }

    /**
     * Linear search that returns the first channel with a matching id, or null when the list is
     * empty or has no match.
     */
    fun queryChannelById(list: List<Channel>, channelId: Long): Channel? {
        for (channel in list) {
            if (channelId == channel.id) {
                return channel
            }
        }
        return null
    }

    /**
     * Linear search that returns the first item with the given productId, or null if none matches.
     */
    fun queryProductId(_channelPlayLists: List<ChannelPlaylist>, productId: Int): ChannelPlaylist? {
        for (channelPlaylist in _channelPlayLists) {
            if (channelPlaylist.productId == productId) {
                return channelPlaylist
            }
        }
        return null
    }


}
