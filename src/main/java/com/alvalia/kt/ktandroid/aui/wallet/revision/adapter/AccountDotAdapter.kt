/*
 * Shows coin packages as tiles and tracks a single selection. The selection is held twice: in each
 * CoinItem.isSelected, which convert reads to pick the background and text colours, and in
 * _currentSelectPos. changeSelectPosition keeps the two in step by clearing the old item's flag,
 * setting the new one and calling setData on both positions so both rows redraw.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision.adapter

import androidx.core.app.ActivityCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.helper.StringUtils
import com.alvalia.kt.ktandroid.model.account.CoinItem

class AccountDotAdapter(layoutRes: Int) :
    BaseQuickAdapter<CoinItem, BaseViewHolder>(layoutRes) {
    /**
     * -1 means nothing is selected; only changeSelectPosition changes this value, so replacing the
     * adapter's data does not reset it.
     */
    private var _currentSelectPos = -1

    override fun convert(holder: BaseViewHolder, item: CoinItem) {
        holder.setText(R.id.tv_coin,"${StringUtils.formatCents(item.currency)}点币")
        holder.setText(R.id.tv_yuan,"${StringUtils.formatCents(item.money)}元")
        if (item.isSelected){
            holder.itemView.setBackgroundResource(R.drawable.bg_0a194f_5dp)
            holder.setTextColor(R.id.tv_coin,ActivityCompat.getColor(context,R.color.white))
            holder.setTextColor(R.id.tv_yuan,ActivityCompat.getColor(context,R.color.white))
        }else{
            holder.itemView.setBackgroundResource(R.drawable.bg_eeeeee_5dp)
            holder.setTextColor(R.id.tv_coin,ActivityCompat.getColor(context,R.color.color_b8b8b8))
            holder.setTextColor(R.id.tv_yuan,ActivityCompat.getColor(context,R.color.color_b8b8b8))
        }
    }

    fun getSelectPosition(): Int {
        return _currentSelectPos
    }

    fun changeSelectPosition(position: Int) {
        //点击的是当前选中的item,不进行刷新操作
        if (_currentSelectPos == position) {
            return
        }
        //已选中的item和点击的item位置都需要进行刷新,用于改变item的样式(防溢出)
        //防越界,越界就有bug
        //bug不能影响用户体验,默默失败,保护用户体验
        if (_currentSelectPos < data.size && position < data.size) {
            //之前选中过
            if (_currentSelectPos >= 0) {
                // Example: with item 2 selected and item 5 tapped, item 2 is cleared and redrawn,
                // item 5 is set and redrawn, and the position becomes 5.
                val lastPosition = _currentSelectPos
                val lastItem = getItem(lastPosition)
                lastItem.isSelected = false
                setData(lastPosition, lastItem)
            }
            //当前选中
            val item = getItem(position)
            item.isSelected = true
            //更改当前选中
            _currentSelectPos = position
            setData(position, item)
        }
    }
}
