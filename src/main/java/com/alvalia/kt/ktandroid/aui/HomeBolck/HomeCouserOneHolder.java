/*
 * Binds a home block as a vertical list of lesson cards by feeding its lessonList, title and block
 * id into a HomeCouserDoubleItemAdapter built with type 1, the single-column layout. Each bind
 * creates a fresh adapter and layout manager, while the spacing decoration is created once per
 * holder and kept. openSkipTarget first runs the base behavior, then adds a click record on the
 * "首页精选" page.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.widget.HVItemDecoration;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页单列点播课模块
 */
public class HomeCouserOneHolder extends HomeBaseHolder {
    private RecyclerView recyclerView;
    private HVItemDecoration itemDecoration;

    public HomeCouserOneHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.view_recycle);
    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo homeInfo, String pageName) {
        super.bindNewHomeInfo(context, homeInfo, pageName);
        HomeCouserDoubleItemAdapter adapter = new HomeCouserDoubleItemAdapter(context, 1);
        // Data is set before setAdapter because setData does not notify the adapter.
        adapter.setData(homeInfo.lessonList, homeInfo.title, homeInfo.blockId + "", pageName);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        // Added only on the first bind, because adding it on every rebind of a recycled holder
        // would stack the offsets.
        if (itemDecoration == null) {
            itemDecoration = new HVItemDecoration(RecyclerView.VERTICAL, DensityUtil2.dp(16.0F), DensityUtil2.dp(16.0F), DensityUtil2.dp(15.0F), DensityUtil2.dp(10.0F), DensityUtil2.dp(22.0F));
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void openSkipTarget(Context context, NewHomeInfo itemCommonBean, String pageName) {
        super.openSkipTarget(context, itemCommonBean, pageName);
        // Other pages get only the base behavior.
        if ("首页精选".equals(pageName)) {
            Map<String, String> properties = new HashMap<>();
            properties.put("block_id",itemCommonBean.blockId + "");
            EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.hmzuy.99","h0001.5uo9i.hmzuy.&index",properties);
        }

    }

}
