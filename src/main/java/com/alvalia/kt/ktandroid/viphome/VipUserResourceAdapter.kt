/*
 * Fills each row of item_vip_listen_everyday_child from a VipUserResourceItemBean: the title goes
 * into the description text and skipType picks the icon. A row click jumps via HomeJumpUtils using
 * skipType and skipTarget, then records a module click with the user's uid. Each bind also records
 * a module show. The blockId given to the constructor is passed in every report.
 */
package com.alvalia.kt.ktandroid.viphome

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.ds.sdtrace.event.EventReporter
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.task.member.VipUserResourceItemBean

class VipUserResourceAdapter : BaseQuickAdapter<VipUserResourceItemBean, BaseViewHolder> {

    private val blockId: String

    constructor(blockId: String) : super(
        R.layout.item_vip_listen_everyday_child
    ) {
        this.blockId = blockId
    }

    override fun convert(helper: BaseViewHolder, item: VipUserResourceItemBean) {
        helper.apply {
            setText(
                R.id.tv_description,
                item.skipTitle
            )
            // Type 1 and any unmatched type share the image-text icon, 2 and 57 show the audio
            // icon and 3 shows the video icon, so an item with skipType 57 gets the audio icon.
            when (item.skipType) {
                1 -> setImageResource(R.id.iv_icon, R.drawable.icon_vip_img_text)
                2, 57 -> setImageResource(R.id.iv_icon, R.drawable.icon_vip_audio)
                3 -> setImageResource(R.id.iv_icon, R.drawable.icon_vip_video)
                else -> setImageResource(R.id.iv_icon, R.drawable.icon_vip_img_text)
            }
        }
        helper.itemView.setOnClickListener {
            HomeJumpUtils.jump(context, item.skipType, item.skipTarget)
            // 模块点击埋点
            EventReporter.getInstance(context)
                .saveModuleClickWithUser(
                    UserInfoUtil.getUid().toString(),
                    "vip",
                    "0",
                    blockId,
                    item.id
                )
        }

        EventReporter.getInstance(context)
            .saveModuleShowWithProduct(
                "vip",
                "0",
                blockId,
                item.id
            )
    }
}
