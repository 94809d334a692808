/*
 * Binds one lesson item per row into a caller-chosen layout: title, description, a colored tag
 * label, a book-type label, a duration or chapter count, a play count and a cover image.
 * BaseQuickAdapter calls convert for each item it binds and recycles row views, so each step
 * rewrites the properties it styles. The tag label is styled by tagType first, then given its text
 * and hidden when that text is empty.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.task.homelistenmember.BlockLessonCommonVo
import com.alvalia.kt.ktandroid.widget.label.BookLabelView
import com.alvalia.kt.util.util.DensityUtil2
import com.alvalia.kt.util.util.TimeFormatUtil

/**
 * The layout id comes from the constructor, so any layout that has these view ids can reuse this
 * binding.
 */
class DailyCarefullyChosenAdapter(itemLayout: Int) : BaseQuickAdapter<BlockLessonCommonVo,
        BaseViewHolder>(itemLayout) {



    override fun convert(holder: BaseViewHolder, item: BlockLessonCommonVo) {
        holder.setText(R.id.title_text, item.title)
        holder.setText(R.id.desc_text, item.desc)
        val labelTextView = holder.getView<TextView>(R.id.label_text)
        // The label is styled in three steps: colors and icon by tag type, then text, then
        // visibility from the text.
        labelTextView.also { labelView ->
            // 1: hot, 2: new, 3: plain blue label
            when(item.tagType){
                // Type 1 and type 2 differ only in text color, background and icon.
                1 -> {
                    labelView.setTextColor(ActivityCompat.getColor(labelView.context,R.color.color_fe5730))
                    labelView.background = ActivityCompat.getDrawable(labelView.context,R.drawable.shape_fff3f4_9)
                    val drawable = ContextCompat.getDrawable(labelView.context, R.drawable.icon_label_books_hot)
                    // setCompoundDrawables draws a drawable at its current bounds, so the icon
                    // must be given a size (10dp by 12dp here) or it will not appear at the
                    // intended size.
                    drawable?.setBounds(0,0,
                        DensityUtil2.dp2px(10f), DensityUtil2.dp2px(12f)
                    )
                    labelView.setCompoundDrawables(drawable,null,null,null)
                }
                2 -> {
                    labelView.setTextColor(ActivityCompat.getColor(labelView.context,R.color.color_ef9c30))
                    labelView.background = ActivityCompat.getDrawable(labelView.context,R.drawable.shape_fff6de_9)
                    val drawable = ContextCompat.getDrawable(labelView.context, R.drawable.icon_label_books_new)
                    drawable?.setBounds(0,0,
                        DensityUtil2.dp2px(10f), DensityUtil2.dp2px(12f)
                    )
                    labelView.setCompoundDrawables(drawable,null,null,null)
                }
                3 -> {
                    labelView.setTextColor(ActivityCompat.getColor(labelView.context,R.color.color_1d73d5))
                    labelView.background = ActivityCompat.getDrawable(labelView.context,R.drawable.shape_e3f0ff_9)
                    // The icon is cleared because a recycled view may still carry the icon from a
                    // type 1 or type 2 item.
                    labelView.setCompoundDrawables(null,null,null,null)
                }
            }
            labelView.text = item.tagInfo
            // INVISIBLE keeps the label's space in the layout, so rows with and without a tag line
            // up the same way.
            if (TextUtils.isEmpty(item.tagInfo)) {
                labelView.visibility = View.INVISIBLE
            } else {
                labelView.visibility = View.VISIBLE
            }
        }
        val labelView = holder.getView<BookLabelView>(R.id.label_view)
        // When bookTypeInfo is null, both label arguments are passed as null.
        labelView.setLabel(item.bookTypeInfo?.bookVipTypeDesc, item.bookTypeInfo?.bookTypeDesc)
        // Only bookType 1 shows a formatted duration. Any other type shows the chapter count: for
        // example, articleTotal 12 becomes "共12章".
        holder.setText(R.id.duration_or_section_text, if (item.bookType == 1) {
            TimeFormatUtil.formatDuration(item.duration.toLong())
        } else {
            "共${item.articleTotal}章"
        })
        // The count goes straight into the template, so playCount 300 becomes "300次播放".
        holder.setText(R.id.play_count_text, "${item.playCount}次播放")
        //加载图片
        ImageLoaderUtils.loadSimple(holder.itemView.context,item.imgUrl,holder.getView<ImageView>(R.id.image_view))
    }

}
