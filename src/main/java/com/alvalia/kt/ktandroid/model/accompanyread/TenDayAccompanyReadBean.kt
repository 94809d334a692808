/*
 * Mutable holder whose three fields stay null when absent.
 */
package com.alvalia.kt.ktandroid.model.accompanyread

/**
 * 陪伴打卡详情：书的信息、今天要听的章节和分享地址
 */
class TenDayAccompanyReadBean {
    var tenBookInfo: TenBookInfo? = null
    var articleId: String? = null
    var shareUrl: String? = null
}
