/*
 * name defaults to an empty string and value to 0; the three title fields stay null when absent.
 */
package com.alvalia.kt.ktandroid.model.channel

/**
 * 筛选分类里的一项：name 为显示的文字，value 为请求时传的值；
 * 书的类型另带标题、副标题和收起后的标题
 */
class ChannelTypeModel {
    var name: String = ""
    var value: Int = 0
    var title: String? = null
    var subtitle: String? = null
    var landingTitle: String? = null
}
