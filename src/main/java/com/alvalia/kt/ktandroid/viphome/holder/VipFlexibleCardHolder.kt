/*
 * Shows the VIP flexible card of a HomeVipInfo: a cover image, a title, a description and a click
 * that jumps to the card's target and records a module click. The constructor fixes the cover size
 * once from the screen width. bindTo then fills the views and attaches a fresh listener that holds
 * the context, card and info of that bind.
 */
package com.alvalia.kt.ktandroid.viphome.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.alvalia.ds.sdtrace.event.EventReporter
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo
import com.alvalia.kt.ktandroid.task.member.VipFlexibleCardBean
import com.alvalia.kt.ktandroid.widget.TextSemibold
import com.alvalia.kt.util.util.DensityUtil2
import com.alvalia.kt.util.util.ScreenUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class VipFlexibleCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
    private val tvTitle: TextSemibold = itemView.findViewById(R.id.tv_title)
    private val tvDescription: TextView = itemView.findViewById(R.id.tv_description)

    init {
        // Cover width is the screen width minus 40dp, and its height is that width divided by
        // 3.05; on a 1080px screen at density 3 this gives 1080 − 120 = 960px wide and 960 / 3.05
        // ≈ 314px high.
        val screenWidth = ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(40F).toFloat()
        val layoutParams = ivCover.layoutParams
        layoutParams.height = (screenWidth / 3.05).toInt()
        layoutParams.width = screenWidth.toInt()
        ivCover.layoutParams = layoutParams
    }

    fun bindTo(context: Context, homeVipInfo: HomeVipInfo) {
        // With no flexibleCard nothing is rebound, so a recycled holder keeps the previous card's
        // image, text and click listener.
        val flexibleCard = homeVipInfo.flexibleCard ?: return
        if (!ImageLoaderUtils.isContextInvalid(context)) {
            // Only the top corners are rounded, by 5dp, and RGB_565 decoding is preferred. When
            // the context is invalid the image load is skipped, but the text and click are still
            // set.
            Glide.with(context).asDrawable()
                .apply(
                    RequestOptions().transform(
                        RoundedCornersTransformation(
                            DensityUtil2.dp2px(5F), 0,
                            RoundedCornersTransformation.CornerType.TOP
                        )
                    )
                )
                .load(flexibleCard.imgUrl)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(ivCover)
        }
        tvTitle.setFakeBoldTextStr(flexibleCard.title)
        tvDescription.text = flexibleCard.text
        itemView.setOnClickListener(FlexibleCardClickListener(context, flexibleCard, homeVipInfo))
    }

    private class FlexibleCardClickListener(
        private val context: Context,
        private val card: VipFlexibleCardBean,
        private val info: HomeVipInfo
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            HomeJumpUtils.jump(context, card.skipType, card.skipTarget)
            EventReporter.getInstance(context)
                .saveModuleClickWithUser(
                    UserInfoUtil.getUid().toString(),
                    "vip",
                    "0",
                    info.blockId.toString(),
                    card.id
                )
        }
    }
}
