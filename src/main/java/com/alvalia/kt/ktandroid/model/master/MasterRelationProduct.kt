/*
 * Mutable record. Both prices are nullable strings, so the amounts in cents need parsing, while
 * author and publisher start as empty text.
 */
package com.alvalia.kt.ktandroid.model.master

/**
 * 大咖介绍里的同本实体书，价格单位为分，productUrl 为商城地址
 */
class MasterRelationProduct {
    var id: Long = 0
    var title: String? = null
    var subTitle: String? = null
    var author: String = ""
    var publisher: String = ""
    var price: String? = null
    var priceOriginal: String? = null
    var coverUrl: String? = null
    var productUrl: String? = null
}
