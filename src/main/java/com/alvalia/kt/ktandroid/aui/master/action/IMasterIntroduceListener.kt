package com.alvalia.kt.ktandroid.aui.master.action

import com.alvalia.kt.ktandroid.model.master.MasterRelationAudioBook
import com.alvalia.kt.ktandroid.model.master.MasterRelationEBook
import com.alvalia.kt.ktandroid.model.master.MasterRelationProduct

/**
 * Implemented by the host of the introduction view. Each navigation method receives one related
 * item: an audiobook, an e-book or a physical product.
 */
interface IMasterIntroduceListener {
    /**
     * 打开大图
     * @param imageUrl String
     */
    fun largeImage(imageUrl:String)

    /**
     * 跳转到推荐书籍详情
     * @param model MasterRelationAudioBook
     */
    fun gotoRecommendDetail(model: MasterRelationAudioBook)

    /**
     * 跳转到电子书详情
     * @param model MasterRelationEBook
     */
    fun gotoEBookDetail(model: MasterRelationEBook)

    /**
     * 跳转到实体书详情
     * @param model MasterRelationProduct
     */
    fun gotoPhysicalDetail(model: MasterRelationProduct)
}
