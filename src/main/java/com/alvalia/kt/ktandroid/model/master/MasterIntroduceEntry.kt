/*
 * One entry of a multi-type list: itemType, required by MultiItemEntity, selects the row kind, and
 * the other payloads are optional and default to null.
 */
package com.alvalia.kt.ktandroid.model.master

import com.chad.library.adapter.base.entity.MultiItemEntity

class MasterIntroduceEntry(
    override val itemType: Int,
    val title: String,
    val htmlModel: MasterIntroHtmlModel? = null,
    val imgModel: MasterIntroImageModel? = null,
    val relationEbooks: List<MasterRelationEBook>? = null,
    val relationAudioBooks: List<MasterRelationAudioBook>? = null,
    val relationProducts: List<MasterRelationProduct>? = null
) : MultiItemEntity
