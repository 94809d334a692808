/*
 * Mutable holder for one shelf item's content, pricing, ranking and display fields, where every
 * field starts at zero, false or null until a caller assigns it.
 */
package com.alvalia.kt.ktandroid.model.shelf

import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo

class InformationBean {
        var contentId: Long = 0
        var contentImageUrl: String? = null
        var contentName: String? = null
        var authorName: String? = null
        var anchorName: String? = null
        private val whaleId: String? = null
        var orgPrice: Int = 0
        var contentType: Int = 0
        var changeType: Int = 0
        var changeNumber: Int = 0
        var priceFen: Int = 0
        var id: Int = 0
        var bookTypeInfo: BookTypeInfo? = null
        var buyCount: Int = 0
        var articleTotal: Int = 0
        var desc: String? = null
        var ranking: Int = 0
        var rankState: Int = 0
        var rankListSort: Int = 0


        /**
         * Stays null unless assigned, so readers must handle a missing VIP block.
         */
        var lessonVipInfo: LessonVipInfoBean? = null
        var vipPriceType: Int = 0
        //课程封面标签
        var recommendTag: String? = null

        //书籍封面标签
        var secondTagNames: List<String>? = null
        //音频书时长
        var totalAudioDuration: String? = null
        /**
         * Heat and play counts are kept as text, so no numeric parsing or formatting happens here.
         */
        var heatCount: String? = null
        var playCount: String? = null
        var avatar: String? = null

    /**
     * A nested class rather than an inner one, so it can be created without an enclosing
     * InformationBean.
     */
    class LessonVipInfoBean {
        var vipRightsType: Int = 0
        var vipPrice: Int = 0
        var trialVip: Int = 0
        var isSingleSale: Boolean = false
    }
}
