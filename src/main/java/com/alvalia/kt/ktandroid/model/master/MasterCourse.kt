/*
 * Mutable lesson record. articleWhaleId is non-null and starts empty, title is nullable, and
 * canPlay starts false.
 */
package com.alvalia.kt.ktandroid.model.master

/**
 * 大咖讲书的一讲：articleType 1 图文，2、4 音频，3 视频；canPlay 为非会员是否可以播放
 */
class MasterCourse {
    var articleId: Long = 0
    var articleWhaleId: String = ""
    var articleType: Int = 0
    var articleReadProgress: Int = 0
    var title: String? = null
    var canPlay: Boolean = false
}
