/*
 * Nullable page of playlist entries; list stays null, not empty, until it is filled.
 */
package com.alvalia.kt.ktandroid.model.newradiostation

/**
 * 某个频道的播放列表的一页
 */
class ChannelPlayResult {
    var list: List<ChannelPlaylist>? = null
}
