/*
 * Binds a home goods block into a horizontal list, handing the block's commodityList to
 * HomeVerticalTenGoodsAdapter together with the block id, page name and title. A new layout
 * manager and adapter are made on each bind. The spacing decoration is created once per holder, so
 * rebinding a recycled holder does not add offsets twice. openSkipTarget runs the base behavior
 * and then, on the "首页精选" page only, records a click carrying the block id.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.classification.adapter.HomeVerticalTenGoodsAdapter;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.widget.HVItemDecoration;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页好物模块
 */
public class HomeGoodHolder extends HomeBaseHolder {
    private RecyclerView recyclerView;
    private HVItemDecoration itemDecoration;

    public HomeGoodHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.view_recycle);
    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo itemCommonBean, String pageName) {
        super.bindNewHomeInfo(context, itemCommonBean, pageName);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // Guarded so the decoration is attached once per holder.
        if (itemDecoration == null) {
            itemDecoration = new HVItemDecoration(RecyclerView.HORIZONTAL, 0, DensityUtil2.dp(10.0F), DensityUtil2.dp(16.0F), DensityUtil2.dp(12.0F), DensityUtil2.dp(16.0F));
            recyclerView.addItemDecoration(itemDecoration);
        }
        // Passes the whole list size as the count argument, the block id and page name as strings,
        // and the RecyclerView itself.
        HomeVerticalTenGoodsAdapter adapter = new HomeVerticalTenGoodsAdapter(context, itemCommonBean.commodityList, itemCommonBean.commodityList.size(), 0, itemCommonBean.blockId + "",  pageName + "", "0", itemCommonBean.title, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void openSkipTarget(Context context, NewHomeInfo itemCommonBean, String pageName) {
        super.openSkipTarget(context, itemCommonBean, pageName);
        if ("首页精选".equals(pageName)) {
            Map<String, String> properties = new HashMap<>();
            properties.put("block_id", itemCommonBean.blockId + "");
            EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.7fhnd.99", "h0001.5uo9i.7fhnd.&index", properties);
        }

    }

}
