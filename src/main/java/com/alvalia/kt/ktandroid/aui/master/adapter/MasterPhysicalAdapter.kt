/*
 * Binds a physical product card inside a horizontal list. It sets the title, subtitle and a
 * shortened "author | publisher" line, shows the price in yuan, and shows a struck-through
 * original price only when it differs from the current price. The card width depends on how many
 * products the adapter holds. Both the buy button and the whole card report the holder's position
 * to the click listener.
 */
package com.alvalia.kt.ktandroid.aui.master.adapter

import android.graphics.Paint
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.helper.StringUtils
import com.alvalia.kt.ktandroid.listener.PositionClickListener
import com.alvalia.kt.ktandroid.model.master.MasterRelationProduct
import com.alvalia.kt.util.util.DensityUtil
import com.alvalia.kt.util.util.ScreenUtil

class MasterPhysicalAdapter(layoutRes: Int, private val itemClickListener: PositionClickListener) :
        BaseQuickAdapter<MasterRelationProduct, BaseViewHolder>(layoutRes) {

    override fun convert(helper: BaseViewHolder, item: MasterRelationProduct) {
        helper.setText(R.id.title_text, item.title)//标题
        helper.setText(R.id.desc_text, item.subTitle)//描述
        // An author longer than 6 characters is cut to its first 5, so a 7-character name shows 5
        // characters, while a name of exactly 6 is kept whole.
        var author = item.author
        if (author.length > 6) {
            author = author.substring(0, 5)
        }
        // A publisher longer than 10 characters is cut to exactly 10.
        var publisher = item.publisher
        if (publisher.length > 10) {
            publisher = publisher.substring(0, 10)
        }
        helper.setText(R.id.author_publish_text, "$author | $publisher")//作者 | 出版社
        // The price is passed to StringUtils.formatCentsStringToYuan, and the 元 suffix is added
        // here but not to the original price.
        helper.setText(R.id.price_text, StringUtils.formatCentsStringToYuan(item.price) + "元")//当前价格


        // Views are recycled, so both branches set visibility explicitly; otherwise a card could
        // keep the original price shown by an earlier product.
        if (item.priceOriginal == item.price) {
            helper.setGone(R.id.origin_price_text, true)
        } else {
            helper.setVisible(R.id.origin_price_text, true)
            helper.setText(R.id.origin_price_text, StringUtils.formatCentsStringToYuan(item.priceOriginal))//原价格
            //价格
            val originPriceText = helper.getView<TextView>(R.id.origin_price_text)
            // Adds the strike-through flag with OR, which keeps the other paint flags set on the
            // text.
            originPriceText.paintFlags = originPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }


        ImageLoaderUtils.loadSimple(helper.itemView.context, item.coverUrl, helper.getView<ImageView>(R.id.image_view))

        // With several products each card is screen width minus 78dp, otherwise minus 32dp; on a
        // 1080px screen at density 3 that is 1080 − 234 = 846px versus 1080 − 96 = 984px.
        if (data.size > 1) {
            val width = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(78f)
            val layoutParams = helper.itemView.layoutParams
            layoutParams.width = width
            helper.itemView.layoutParams = layoutParams
        } else {
            val width = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(32f)
            val layoutParams = helper.itemView.layoutParams
            layoutParams.width = width
            helper.itemView.layoutParams = layoutParams
        }



        // layoutPosition is read when the click happens, not at bind time, so it follows the
        // card's current place in the list.
        helper.getView<Button>(R.id.buy_button).setOnClickListener {
            itemClickListener.onClick(helper.layoutPosition)
        }

        helper.itemView.setOnClickListener {
            itemClickListener.onClick(helper.layoutPosition)
        }
    }
}
