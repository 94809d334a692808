/*
 * Binds each reward entry to an item view. It sets the item's width and margins from the total
 * entry count, so that one, two or three items fill the row inside the dialog. For any other
 * count, the item's layout params are left as they are. The amount is divided by 100 and passed to
 * getAmount. getAmount writes it in 元 up to 10000, otherwise in 万元 with at most two decimals, and
 * draws the unit in a smaller font.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.dialog

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchDetailHeadBean
import com.alvalia.kt.util.util.DensityUtil2
import com.alvalia.kt.util.util.ScreenUtil
import java.util.Locale

/**
 * Function: 会员打卡奖励弹窗数据适配器
 */
class PunchAwardDialogAdapter : BaseQuickAdapter<MemberPunchDetailHeadBean.RewardInfoBean, BaseViewHolder>(R.layout.item_dialog_member_punch_award, null) {

    override fun convert(helper: BaseViewHolder, item: MemberPunchDetailHeadBean.RewardInfoBean) {
        // This guard returns early when the data list is empty, leaving the view unbound.
        if (data.isEmpty()) return
        val w = ScreenUtil.getScreenWidth()
        val lp = helper.getView<LinearLayout>(R.id.ll_parent_award)
                .layoutParams as RecyclerView.LayoutParams
        when (data.size) {
            1 -> {
                lp.leftMargin = DensityUtil2.dp2px(76f)
                lp.rightMargin = DensityUtil2.dp2px(76f)
                // On a 1080px screen at density 3, the width is 1080 − 180 − 456 = 444px. Adding
                // the two 228px margins gives 900px, which is exactly the dialog width.
                lp.width = w - DensityUtil2.dp2px(60f) - DensityUtil2.dp2px(76f) * 2
                helper.getView<LinearLayout>(R.id.ll_parent_award).layoutParams = lp
            }
            2 -> {
                // On the same screen, the width is (1080 − 420) / 2 = 330px. The first item gets
                // 105px of left margin and 30px of right margin.
                lp.width = (w - DensityUtil2.dp2px(140f)) / 2
                when (helper.adapterPosition) {
                    0 -> {
                        lp.leftMargin = DensityUtil2.dp2px(35f)
                        lp.rightMargin = DensityUtil2.dp2px(10f)
                    }
                    1 -> {
                        lp.leftMargin = DensityUtil2.dp2px(0f)
                        lp.rightMargin = DensityUtil2.dp2px(0f)
                    }
                }
                helper.getView<LinearLayout>(R.id.ll_parent_award).layoutParams = lp
            }
            3 -> {
                // On the same screen, the width is (1080 − 312) / 3 = 256px. The margins are 48px
                // + 18px, then 0 + 18px, then 0 + 0.
                lp.width = (w - DensityUtil2.dp2px(104f)) / 3
                when (helper.adapterPosition) {
                    0 -> {
                        lp.leftMargin = DensityUtil2.dp2px(16f)
                        lp.rightMargin = DensityUtil2.dp2px(6f)
                    }
                    1 -> {
                        lp.leftMargin = DensityUtil2.dp2px(0f)
                        lp.rightMargin = DensityUtil2.dp2px(6f)
                    }
                    2 -> {
                        lp.leftMargin = DensityUtil2.dp2px(0f)
                        lp.rightMargin = DensityUtil2.dp2px(0f)
                    }
                }
                helper.getView<LinearLayout>(R.id.ll_parent_award).layoutParams = lp
            }
        }

        // Integer division drops the remainder, so 12345 becomes 123.
        val amount: Int = item.amount/100
        helper.setText(R.id.tv_award_amount, getAmount(amount))
        helper.setText(R.id.tv_award_des, item.rewardName)
    }

    /**
     * 金额保留两位数抹去最后无效的.00 并处理单位换算
     */
    private fun getAmount(amount: Int): SpannableStringBuilder {
        val result: String
        val index: Int
        // The boundary is inclusive, so 10000 is shown as "10000元". In this branch, index 1 makes
        // the small-font span cover only "元".
        if (amount <= 10000) {
            index = 1
            result = amount.toString() + "元"
        } else {
            index = 2
            // Locale.US guarantees "." as the decimal separator, which the indexOf calls rely on.
            // For example, 25000 becomes "2.50" and is shown as "2.50万元", while 30000 becomes
            // "3.00" and is trimmed to "3万元".
            val temp = String.format(Locale.US, "%.2f", amount / 10000f)
            val num = temp.substring(temp.indexOf("."), temp.length)
            result = if (num == ".00") {
                val big = temp.substring(0, temp.indexOf("."))
                "${big}万元"
            } else {
                "${temp}万元"
            }
        }
        //设置单位 小号字体样式
        val builder = SpannableStringBuilder(result)
        // The span covers the last index characters, which is the unit, and sets them to 12dp.
        builder.setSpan(AbsoluteSizeSpan(DensityUtil2.dp2px(12f)),
                result.length - index,
                result.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }

}
