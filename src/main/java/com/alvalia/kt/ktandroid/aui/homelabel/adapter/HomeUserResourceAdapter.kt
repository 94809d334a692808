/*
 * Binds each VipUserResourceItemBean to one list row. It sets the title, picks an icon from
 * skipType and shows a flag on the first row while the "TenMinuteFlag" preference is true.
 * Clicking a row clears that flag, records a click only when pageName equals the given page name,
 * and then jumps with the item's skipType and skipTarget. The newFlag field and the stored
 * preference together limit the flag to at most one showing per adapter instance.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.ds.trace.event.EventTraceManager
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils
import com.alvalia.kt.ktandroid.helper.PrefUtils
import com.alvalia.kt.ktandroid.task.member.VipUserResourceItemBean

class HomeUserResourceAdapter(private val blockId: String, private val pageName: String) : BaseQuickAdapter<VipUserResourceItemBean, BaseViewHolder>(R.layout.item_home_listen_everyday_child) {

    /**
     * Set to false once the flag has shown, so a later bind of position 0, such as after scrolling
     * back, hides it; only a new adapter starts at true again.
     */
    var newFlag = true

    override fun convert(helper: BaseViewHolder, item: VipUserResourceItemBean) {
        helper.setText(R.id.tv_description, item.skipTitle)
        // Types 57 and 2 share one icon; type 1 and any unmatched value share the image-text icon.
        when (item.skipType) {
            57 -> {
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_home_ten_play)
            }
            1 -> {
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_home_resource_image_text)
            }
            2 -> {
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_home_ten_play)
            }
            3 -> {
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_home_resource_video)
            }
            else -> {
                helper.setImageResource(R.id.iv_icon, R.drawable.ic_home_resource_image_text)
            }
        }
        val view = helper.getView<View>(R.id.iv_flag)
        // All three must hold: a preference still true (true when unset), row 0, and no earlier
        // showing in this adapter.
        if (PrefUtils.getBoolean("TenMinuteFlag", true) && helper.layoutPosition == 0 && newFlag) {
            view.visibility = View.VISIBLE
            newFlag = false
        } else {
            view.visibility = View.GONE
        }
        // The listener is set again on every bind, and it reads layoutPosition when clicked, not
        // when bound.
        helper.itemView.setOnClickListener {
            if (helper.layoutPosition == 0) {
                // Storing false here stops every later adapter from showing the flag.
                PrefUtils.putValue("TenMinuteFlag", false)
            }
            view.visibility = View.GONE
            // 记录点击
            if("首页精选" == pageName){
                // The click id ends in layoutPosition + 2, so row 0 gives ".2"; item_id and
                // item_type are sent empty.
                EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.esx4c." + (helper.layoutPosition + 2),
                        "h0001.5uo9i.esx4c.&index", mapOf("item_id" to "", "item_type" to "", "block_id" to "" + blockId))
            }

            HomeJumpUtils.jump(context,item.skipType,item.skipTarget)
        }
    }
}
