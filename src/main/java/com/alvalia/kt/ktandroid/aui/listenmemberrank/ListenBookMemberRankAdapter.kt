/*
 * Binds listen-book ranking rows: cover, title, description, a recommend label, duration or
 * chapter count, play count, an optional book-type label and a rank badge. The label's colours and
 * icon come from the item's tagType. Its text comes from the user recommend tag when the
 * constructor's tagName is "热门榜" or "新书榜", and from tagInfo otherwise. The label's layout style is
 * captured from the first row bound and restored for unrecognised tag types. Rows at position 100
 * and beyond drop the rank badge and show the title in a second title view.
 */
package com.alvalia.kt.ktandroid.aui.listenmemberrank

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.model.listenbookrank.ListenRankFragmentListBean
import com.alvalia.kt.ktandroid.widget.TextMedium
import com.alvalia.kt.ktandroid.widget.label.BookLabelView
import com.alvalia.kt.util.util.DensityUtil2
import com.alvalia.kt.util.util.TimeFormatUtil

class ListenBookMemberRankAdapter(var tagName:String) :
        BaseQuickAdapter<ListenRankFragmentListBean, BaseViewHolder>(R.layout.item_listen_book_member_rank),
        LoadMoreModule {

    // The recommend label's style as inflated from the layout, kept so other tag types can restore it.
    private var recommendTextColors: ColorStateList? = null
    /**
     * The ConstantState is stored instead of the Drawable so that each restore gets its own
     * Drawable through newDrawable, rather than one instance being shared by several rows.
     */
    private var recommendBackground: Drawable.ConstantState? = null

    override fun convert(helper: BaseViewHolder, item: ListenRankFragmentListBean) {
        val ivCover = helper.getView<ImageView>(R.id.iv_cover)
        ImageLoaderUtils.loadTransformedRounded(ivCover.context, item.imgUrl, DensityUtil2.dp2px(5f), ivCover)

        helper.setVisible(R.id.tv_title, true)
        helper.setVisible(R.id.tv_title2, false)
        helper.getView<TextMedium>(R.id.tv_title).setFakeBoldTextStr(item.title)
        helper.setText(R.id.tv_des, item.desc)
        // 获取TextView
        val textView = helper.getView<TextView>(R.id.tv_recommend)
        // Captured only on the first convert call, when no tag branch has restyled a view yet, so
        // the stored values are the layout's own.
        if (recommendTextColors == null) {
            recommendTextColors = textView.textColors
            recommendBackground = textView.background?.constantState
        }
        // 标签 1 热门, 2 新品
        when (item.tagType) {
            1 -> {
                textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_fe5730))
                textView.background = ActivityCompat.getDrawable(textView.context, R.drawable.shape_fff3f4_9)
                val drawable = ContextCompat.getDrawable(textView.context, R.drawable.icon_label_books_hot)
                drawable?.setBounds(0, 0, DensityUtil2.dp2px(10f), DensityUtil2.dp2px(12f))
                textView.setCompoundDrawables(drawable, null, null, null)
            }
            2 -> {
                textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_ef9c30))
                textView.background = ActivityCompat.getDrawable(textView.context, R.drawable.shape_fff6de_9)
                val drawable = ContextCompat.getDrawable(textView.context, R.drawable.icon_label_books_new)
                drawable?.setBounds(0, 0, DensityUtil2.dp2px(10f), DensityUtil2.dp2px(12f))
                textView.setCompoundDrawables(drawable, null, null, null)
            }
            3 -> {
                textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_1d73d5))
                textView.background = ActivityCompat.getDrawable(textView.context, R.drawable.shape_e3f0ff_9)
                textView.setCompoundDrawables(null, null, null, null)
            }
            else -> {
                // If the layout had no background, recommendBackground is null and the label ends
                // up with no background.
                recommendTextColors?.let { textView.setTextColor(it) }
                textView.background = recommendBackground?.newDrawable(textView.resources)
                textView.setCompoundDrawables(null, null, null, null)
            }
        }

        // Empty text hides the label with INVISIBLE rather than GONE, so the space it takes in the
        // row stays reserved.
        if (tagName== "热门榜" || tagName == "新书榜"){
            if (TextUtils.isEmpty(item.recommendTag.userRecommendTag)){
                textView.visibility =  View.INVISIBLE
            }else{
                textView.visibility =  View.VISIBLE
                textView.text = item.recommendTag.userRecommendTag
            }

        }else{
            if (TextUtils.isEmpty(item.tagInfo)){
                textView.visibility =  View.INVISIBLE
            }else{
                textView.visibility =  View.VISIBLE
                textView.text = item.tagInfo
            }
        }

        // bookType 为1时显示音频时长
        helper.setText(R.id.tv_duration, if (item.bookType == 1) TimeFormatUtil.formatDuration(item.totalAudioDuration) else "共${item.articleTotal}章")
        helper.setText(R.id.tv_play_count, "${item.playCount}次播放")

        val bookTypeInfo = item.bookTypeInfo
        // The label view is shown when bookTypeInfo is present and set gone otherwise, so recycled
        // rows always get one of the two states.
        if (bookTypeInfo != null) {
            val labelView = helper.setVisible(R.id.label_view, true).getView<BookLabelView>(R.id.label_view)
            labelView.setLabel(bookTypeInfo.bookVipTypeDesc, bookTypeInfo.bookTypeDesc)
        } else {
            helper.setGone(R.id.label_view, true)
        }

        val position = helper.adapterPosition

        // Positions 0–2 get medal backgrounds showing "1", "2" and "3". Positions up to 99 show
        // position + 1 on the generic background, so position 9 shows "10".
        when (position) {
            0 -> {
                helper.setVisible(R.id.tv_rank, true).setBackgroundResource(R.id.tv_rank, R.drawable.bg_rank_first)
                helper.setText(R.id.tv_rank, "1")
            }
            1 -> {
                helper.setBackgroundResource(R.id.tv_rank, R.drawable.bg_rank_second)
                helper.setText(R.id.tv_rank, "2")
                helper.setVisible(R.id.tv_rank, true)
            }
            2 -> {
                helper.setVisible(R.id.tv_rank, true).setBackgroundResource(R.id.tv_rank, R.drawable.bg_rank_third)
                helper.setText(R.id.tv_rank, "3")
            }
            in Int.MIN_VALUE..99 -> {
                helper.setVisible(R.id.tv_rank, true).setBackgroundResource(R.id.tv_rank, R.drawable.bg_rank_other)
                helper.setText(R.id.tv_rank, "${position + 1}")
            }
            else -> {
                // tv_title was made visible near the top of convert, so every row under 100 resets
                // the swap this branch makes.
                helper.setVisible(R.id.tv_rank, false)
                helper.setVisible(R.id.tv_title, false)
                helper.setVisible(R.id.tv_title2, true)
                helper.getView<TextMedium>(R.id.tv_title2).setFakeBoldTextStr(item.title)
            }
        }
    }
}
