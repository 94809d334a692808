/*
 * Binds the radio card in a home list. It applies the Chinese font to the title view but sets no
 * title text. When info has tenRadio, it fills the subtitle, the animated icon and the cover, and
 * attaches a RadioClickListener. Otherwise it clears the subtitle, the cover and the listener,
 * then returns early.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.helper.FontUtils
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo

class TenRadioHolder(view: View) : RecyclerView.ViewHolder(view) {

    //    初始化控件
    private val mTitleView = itemView.findViewById<TextView>(R.id.tv_title)

    private val mTvSubtitle = itemView.findViewById<TextView>(R.id.tv_subtitle)

    /**
     * Loaded only when radio data exists and left untouched when it is missing.
     */
    private val mImageGif = itemView.findViewById<ImageView>(R.id.iv_gif)

    private val mIvCover: ImageView = itemView.findViewById(R.id.iv_cover)


    private val mCvCard: FrameLayout = itemView.findViewById(R.id.cv_card)

    fun bindTo(mContext: Context, info: HomeChoseInfo, pageType: String, tagId: String) {
        //设置标题中文字体
        FontUtils.applyChineseFont(mTitleView, mTitleView.context)


        // Without radio data, clear the subtitle, cover and click listener from any earlier bind of
        // this recycled holder.
        if (info.tenRadio == null) {
            mTvSubtitle.text = ""
            mIvCover.setImageDrawable(null)
            mCvCard.setOnClickListener(null)
            return
        }
        val tenRadio = info.tenRadio
        // The early return above means !! fails only if tenRadio changes between the check and
        // this read.
        mTvSubtitle.text = tenRadio!!.radioStationTitle


        //加载gif
        ImageLoaderUtils.loadDrawableResource(mImageGif.context, mImageGif, R.drawable.icon_home_ten_raido)

        ImageLoaderUtils.loadIfValid(mIvCover.context, tenRadio.radioCover, mIvCover)

        // The listener is given the mContext argument, not the view's own context.
        mCvCard.setOnClickListener(RadioClickListener(mContext, pageType, tagId, info, tenRadio))
    }
}
