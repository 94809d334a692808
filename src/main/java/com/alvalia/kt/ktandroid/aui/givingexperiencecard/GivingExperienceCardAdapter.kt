/*
 * Binds each giving-experience-card item into a list row: it loads a fixed cover image, shows the
 * expiry text, and sets the receiver section and the give button by the item's status. Status 0
 * hides the receiver group and shows an active give button, while any other status shows the
 * button as already given. Taps on the give button go to the adapter's child-click listener.
 */
package com.alvalia.kt.ktandroid.aui.givingexperiencecard

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.model.givingexperiencecard.bean.GivingExperienceCardItemBean
import com.alvalia.kt.ktandroid.widget.TextMedium

class GivingExperienceCardAdapter : BaseQuickAdapter<GivingExperienceCardItemBean, BaseViewHolder>(R.layout.item_giving_experience_card) {
    init {
        // Registers the give button so that taps on it reach the adapter's child-click listener.
        addChildClickViewIds(R.id.tv_giving)
    }

    override fun convert(holder: BaseViewHolder, item: GivingExperienceCardItemBean) {
        val iconCover = holder.getView<ImageView>(R.id.iv_cover)
        ImageLoaderUtils.loadResourceCenterCrop(
            iconCover.context,
            R.drawable.icon_giving_experience_card_cover, iconCover
        )

        // 领取期限
        holder.setText(R.id.tv_period_of_validity, item.expireTime)

        // When status is 0 the card is not yet given, so the receiver group is hidden.
        holder.setGone(R.id.group_receive, item.status == 0)
        // 领取人
        if (!TextUtils.isEmpty(item.receiveNickName)) {
            val nickName = "已被${item.receiveNickName}领取"
            val spannableStringBuilder = SpannableStringBuilder(nickName)
            // Colors only the nickname, since the fixed prefix and suffix are two characters each.
            // For nickname "Tom" the text has length 7, so the span covers indices 2 to 5.
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor("#A4BEF8")),
                2,
                nickName.length - 2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            holder.setText(R.id.tv_nickname, spannableStringBuilder)
        } else {
            // Clears the text so that a recycled row doesn't keep an earlier receiver's name.
            holder.setText(R.id.tv_nickname, "")
        }

        // 领取人头像
        val ivHead = holder.getView<ImageView>(R.id.iv_head)
        ImageLoaderUtils.loadWithPlaceholder(
            ivHead.context,
            item.receiveIcon,
            ivHead, 0
        )

        val tvGiving = holder.getView<TextMedium>(R.id.tv_giving)
        // Any status other than 0 is shown as already given.
        if (item.status == 0) {
            tvGiving.setFakeBoldTextStr("赠送")
            holder.setTextColor(R.id.tv_giving, Color.parseColor("#ffffff"))
            holder.setBackgroundResource(R.id.tv_giving, R.drawable.bg_radius_24_a4bef8)
        } else {
            tvGiving.setFakeBoldTextStr("已赠送")
            holder.setTextColor(R.id.tv_giving, Color.parseColor("#999999"))
            holder.setBackgroundResource(R.id.tv_giving, R.drawable.bg_radius_24_f2f2f2)
        }
    }

}
