/*
 * Each constant's four texts follow the constructor order operateTip, completeDesc, progressDesc,
 * noneDesc.
 */
package com.alvalia.kt.ktandroid.model.course

/**
 * 已购内容的类型，以及列表上对应的操作与进度文案
 */
enum class AlreadyBuyType(val operateTip: String, val completeDesc: String, val progressDesc: String, val noneDesc: String) {
    course("去学习", "已学完", "已学", "未学习"),
    audio("去收听", "已听完", "已听", "未收听"),
    ebook("去阅读", "已读完", "已读", "未阅读")
}
