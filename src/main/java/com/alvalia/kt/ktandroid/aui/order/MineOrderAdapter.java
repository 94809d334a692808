/*
 * Binds each MineOrderInfo.OrderItem into item_mine_order: a rounded cover image, the product
 * name, the paid price, the status text and the creation time. Implementing LoadMoreModule gives
 * the adapter the load-more footer that MineOrderActivity drives through getLoadMoreModule().
 */
package com.alvalia.kt.ktandroid.aui.order;

import android.widget.ImageView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.order.MineOrderInfo;
import com.alvalia.kt.util.util.DensityUtil2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 我的订单的一行：商品图、名称、实付金额、订单状态与下单时间
 */
public class MineOrderAdapter extends BaseQuickAdapter<MineOrderInfo.OrderItem, BaseViewHolder> implements LoadMoreModule {

    public MineOrderAdapter() {
        super(R.layout.item_mine_order);
    }

    @Override
    protected void convert(BaseViewHolder holder, MineOrderInfo.OrderItem item) {
        ImageView cover = holder.getView(R.id.iv_cover);
        // Corners are rounded by 4dp, converted to pixels before being handed to the loader.
        ImageLoaderUtils.loadTransformedRounded(cover.getContext(), item.getProductImg(), DensityUtil2.dp2px(4f), cover);
        holder.setText(R.id.tv_title, item.getProductName());
        // 华为渠道以点币为单位，其他渠道为人民币
        String price = StringUtils.formatCents(item.getPayPrice());
        // The text from formatCents then gets a suffix or a prefix. If it yields "12.50", the row
        // shows "12.50点币" on Huawei and "￥12.50" elsewhere.
        holder.setText(R.id.tv_price, ChannelUtils.isHuawei() ? price + "点币" : "￥" + price);
        holder.setText(R.id.tv_status, item.getOrderStatusDesc());
        holder.setText(R.id.tv_time, item.getCreateTime());
    }
}
