/*
 * Mutable detail record with defaults: buttonType 0, hadSubscribed false and ownerName empty.
 * lastArticle and the three relation lists are nullable, so a missing list is null rather than
 * empty, and lastArticle reuses the MasterCourse shape.
 */
package com.alvalia.kt.ktandroid.model.master

/**
 * 大咖详情：buttonType 为 2 时可以播放和订阅，lastArticle 为上次播放的一讲
 */
class MasterInfoModel {
    var lessonId: Long = 0
    var title: String? = null
    var lessonDesc: String? = null
    var ownerName: String = ""
    var ownerIcon: String? = null
    var imgUrl: String? = null
    var buttonType: Int = 0
    var hadSubscribed: Boolean = false
    var subscribeCount: String? = null
    var lastArticle: MasterCourse? = null
    var lessonDetail: String? = null
    var guideImgUrl: String? = null
    var relationEbooks: List<MasterRelationEBook>? = null
    var relationProducts: List<MasterRelationProduct>? = null
    var relationAudioBooks: List<MasterRelationAudioBook>? = null
}
