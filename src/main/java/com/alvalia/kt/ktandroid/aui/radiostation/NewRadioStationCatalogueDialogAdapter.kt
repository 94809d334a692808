/*
 * Binds each ChannelPlaylist to a numbered row and highlights the row whose id equals lastPlayTime
 * of PlayerController's current music, showing iv_play instead of the number. Load-more support
 * comes from LoadMoreModule.
 */
package com.alvalia.kt.ktandroid.aui.radiostation

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.model.newradiostation.ChannelPlaylist
import com.alvalia.kt.ktandroid.music.controller.PlayerController

class NewRadioStationCatalogueDialogAdapter : BaseQuickAdapter<ChannelPlaylist, BaseViewHolder>(R.layout.item_new_radio_station_catalogue_dialog_item), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ChannelPlaylist) {
        // Numbers are 1-based from the adapter position; for example, position 0 shows 1.
        holder.setText(R.id.tv_sort,(holder.adapterPosition + 1).toString())
        holder.setText(R.id.tv_content,item.title)
        /*
        * 当前电台
        * */
        if(null != PlayerController.getCurrentMusic()){
            //当前电台播放历史
            if(PlayerController.getCurrentMusic().lastPlayTime == item.id){
                holder.setText(R.id.tv_sort,"1")
                holder.setTextColor(R.id.tv_content,Color.parseColor("#5889FF"))
                holder.setVisible(R.id.iv_play,true)
                holder.setVisible(R.id.tv_sort,false)
            }else{
                // Every branch sets colour and both visibilities, because recycled rows keep their
                // previous styling.
                holder.setTextColor(R.id.tv_content,Color.parseColor("#333333"))
                holder.setVisible(R.id.iv_play,false)
                holder.setVisible(R.id.tv_sort,true)
            }
        }else{
            // With no current music, every row gets the default style.
            holder.setTextColor(R.id.tv_content,Color.parseColor("#333333"))
            holder.setVisible(R.id.iv_play,false)
            holder.setVisible(R.id.tv_sort,true)
        }
    }
}
