package com.alvalia.kt.ktandroid.model.newradiostation

/**
 * 频道播放列表里的一条；isSelect 为当前是否选中，只在本地使用；isLiked 为是否已点赞，点赞或取消点赞后随之更新
 */
data class ChannelPlaylist @JvmOverloads constructor(
        val id: Long,
        var isSelect: Boolean,
        val playUrl: String?,
        val productId: Int,
        val shidianName: String?,
        val title: String?,
        val whaleId: String?,
        var isLiked: Boolean = false
)
