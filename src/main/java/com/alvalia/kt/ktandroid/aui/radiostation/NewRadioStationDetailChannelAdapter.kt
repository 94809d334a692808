/*
 * Binds Channel items to cards whose title colour follows the night-mode flag and whose cover size
 * depends on item.isSelect. The selected card gets a larger cover, less padding and a visible
 * Lottie flag that plays only while PlayerController reports playback; other cards pause and hide
 * the flag. setNightModel changes the flag and redraws bound rows. Each bind also loads the cover
 * through ImageLoaderUtils with a placeholder and a 2dp size argument.
 */
package com.alvalia.kt.ktandroid.aui.radiostation

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.model.newradiostation.Channel
import com.alvalia.kt.ktandroid.music.controller.PlayerController
import com.alvalia.kt.util.util.DensityUtil2
import android.graphics.Color

/*
* 电台详情  频道列表Adapter
* */
class NewRadioStationDetailChannelAdapter(_isNightModel:Boolean = false) : BaseQuickAdapter<Channel, BaseViewHolder>(R.layout.item_new_radio_station_channel) {

    private var isNightModel = _isNightModel

    fun setNightModel(isNightModel: Boolean){
        this.isNightModel = isNightModel
        // The redraw is skipped when the list is empty.
        if(data.size>0) {
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: Channel) {
        val iv_cover = holder.getView<ImageView>(R.id.iv_cover)
        // This LayoutParams object is changed and then reassigned below, so the new size takes
        // effect. Both branches set the size because views are recycled.
        val layoutParams = iv_cover.layoutParams
        holder.setText(R.id.tv_channel_name, item.title)
        if(isNightModel){
            holder.setTextColor(R.id.tv_channel_name,Color.parseColor("#99FFFFFF"))
        }else{
            holder.setTextColor(R.id.tv_channel_name,Color.parseColor("#99000000"))
        }
        val iv_flag = holder.getView<LottieAnimationView>(R.id.iv_flag)
        // An infinite repeat keeps the animation looping until it is paused.
        iv_flag.setRepeatCount(ValueAnimator.INFINITE)
        val fl_iv = holder.getView<FrameLayout>(R.id.fl_iv)
        // 选中项放大封面并显示播放动画
        if(item.isSelect){
            // The cover grows by 1.1 times (84→92.4dp wide, 56→61.6dp tall), while the vertical
            // padding shrinks from 8dp to 4dp.
            fl_iv.setPadding(0,DensityUtil2.dpToPx(4f),0,DensityUtil2.dpToPx(4f))
            layoutParams.width = DensityUtil2.dpToPx(92.4f)
            layoutParams.height = DensityUtil2.dpToPx(61.6f)
            iv_cover.layoutParams = layoutParams
            iv_flag.visibility = View.VISIBLE

            if (PlayerController.isPlaying()){
                iv_flag.playAnimation()
            }else{
                iv_flag.pauseAnimation()
            }
        }else{
            // Pausing before hiding stops an animation that a recycled, previously selected row
            // left running.
            iv_flag.pauseAnimation()
            iv_flag.visibility = View.INVISIBLE
            fl_iv.setPadding(0,DensityUtil2.dpToPx(8f),0,DensityUtil2.dpToPx(8f))
            layoutParams.width = DensityUtil2.dpToPx(84f)
            layoutParams.height = DensityUtil2.dpToPx(56f)
            iv_cover.layoutParams = layoutParams
        }
        ImageLoaderUtils.loadTransformed(iv_cover.context, item.imgUrl, R.drawable.default_pic_180_140, DensityUtil2.dpToPx(2f),iv_cover)
    }
}
