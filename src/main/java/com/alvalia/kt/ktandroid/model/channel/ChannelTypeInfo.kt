package com.alvalia.kt.ktandroid.model.channel

/**
 * 一组筛选分类：tabTitle 为分组名（如 sort、bookType、rights、channel），channelList 为组内各项
 */
data class ChannelTypeInfo(
        val tabTitle: String = "",
        val channelList: List<ChannelTypeModel> = emptyList()
)
