/*
 * Binds the first lesson of a home block into a single book row with a title, a description, a
 * colored tag label, vip and book-type labels, a duration or chapter count, a play count and a
 * rounded cover. bindNewHomeInfo does all of the work after the base holder's bind. It also sets a
 * click listener that hands the lesson's target data to targetClick.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBaseHolder
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo
import com.alvalia.kt.ktandroid.widget.label.BookLabelView
import com.alvalia.kt.util.util.DensityUtil2
import com.alvalia.kt.util.util.TimeFormatUtil

class OnceWeekReadBookHolder(view: View): HomeBaseHolder(view) {
    private val titleView: TextView =itemView.findViewById(R.id.title_text)
    private val descView: TextView =itemView.findViewById(R.id.desc_text)
    private val labelView: TextView =itemView.findViewById(R.id.label_text)
    private val bookLabelView: BookLabelView =itemView.findViewById(R.id.label_view)
    private val coverView: ImageView =itemView.findViewById(R.id.image_view)
    /**
     * Shows either the audio duration or the chapter count, chosen by bookType.
     */
    private val durationView: TextView =itemView.findViewById(R.id.duration_or_section_text)
    private val playCountView: TextView =itemView.findViewById(R.id.play_count_text)

    override fun bindNewHomeInfo(mContext: Context?, info: NewHomeInfo?, pageName: String) {
        super.bindNewHomeInfo(mContext, info, pageName)
       // A null info or lessonList skips binding and keeps the previous row's content. An empty
       // list is skipped the same way.
       info?.lessonList?.firstOrNull()?.run {
           // Inside run, title, desc and the other bare names are the lesson's fields, not info's.
           titleView.text=title
           descView.text=desc
           // Only tagType 1, 2 and 3 restyle the label, and any other value leaves its color,
           // background and icon as they were. Types 1 and 2 set a left icon and type 3 removes
           // it.
           when(tagType){
               1 -> {
                   labelView.setTextColor(
                       ActivityCompat.getColor(
                           labelView.context,
                           R.color.color_fe5730
                       )
                   )
                   labelView.background =
                       ActivityCompat.getDrawable(
                           labelView.context,
                           R.drawable.shape_fff3f4_9
                       )
                   val drawable = ContextCompat.getDrawable(labelView.context, R.drawable.icon_label_books_hot)
                   // setCompoundDrawables draws with the drawable's own bounds, so they must be
                   // set first or the icon has no size. Here the icon is 10 by 12 dp.
                   drawable?.setBounds(
                       0,
                       0,
                       DensityUtil2.dp(10f),
                       DensityUtil2.dp(12f)
                   )
                   labelView.setCompoundDrawables(
                       drawable,
                       null,
                       null,
                       null
                   )
               }
               2 ->{
                   labelView.setTextColor(
                       ActivityCompat.getColor(
                           labelView.context,
                           R.color.color_ef9c30
                       )
                   )
                   labelView.background =
                       ActivityCompat.getDrawable(
                           labelView.context,
                           R.drawable.shape_fff6de_9
                       )
                   val drawable = ContextCompat.getDrawable(labelView.context, R.drawable.icon_label_books_new)
                   drawable?.setBounds(
                       0,
                       0,
                       DensityUtil2.dp(10f),
                       DensityUtil2.dp(12f)
                   )
                   labelView.setCompoundDrawables(
                       drawable,
                       null,
                       null,
                       null
                   )
               }
               3 -> {
                   labelView.setTextColor(
                       ActivityCompat.getColor(
                           labelView.context,
                           R.color.color_1d73d5
                       )
                   )
                   labelView.background =
                       ActivityCompat.getDrawable(
                           labelView.context,
                           R.drawable.shape_e3f0ff_9
                       )
                   // Clears the left icon so that no icon from an earlier type 1 or 2 bind of this
                   // view stays.
                   labelView.setCompoundDrawables(
                       null,
                       null,
                       null,
                       null
                   )
               }
           }
           labelView.text = tagInfo
           // An empty or null tag hides the label with INVISIBLE, which keeps its space in the
           // layout, unlike GONE.
           if (TextUtils.isEmpty(tagInfo)) {
               labelView.visibility = View.INVISIBLE
           } else {
               labelView.visibility = View.VISIBLE
           }
           bookLabelView.setLabel(
               bookTypeInfo?.bookVipTypeDesc,
               bookTypeInfo?.bookTypeDesc
           )
           // bookType 1 formats duration as a time string. Any other type shows articleTotal in
           // the chapter text, so articleTotal 12 gives 共12章.
           durationView.text =  if (bookType==1){
                TimeFormatUtil.formatDuration(duration.toLong())
           }else{
               "共${articleTotal}章"
           }
           // playCount is inserted as it is, with no number formatting.
           playCountView.text="${playCount}次播放"
           ImageLoaderUtils.loadTransformedRounded(itemView.context,
               imgUrl,
               DensityUtil2.dp(4f),
               coverView)

           // The listener captures this bind's info and pageName, so the tracked block title is
           // info?.title while the lesson title is the row's own title. Each rebind replaces the
           // listener.
           itemView.setOnClickListener {
               targetClick(
                   itemView.context,
                   targetType,
                   lessonId,
                   info?.title,
                   pageName,
                   whaleId,
                   title
               )
           }
       }

    }


}
