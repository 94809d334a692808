/*
 * Binds the home shortcut block into a vertical five-column grid backed by
 * HomeKingKongContentAdapter. bind returns without touching the list when the block or its
 * quickStarts is null. Otherwise it attaches the layout manager and adapter, loads the list and
 * sets a click handler. A click records a position-indexed event on the "首页精选" page type, jumps by
 * the entry's skip type and target, and sends a Sensors event.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.task.homelistenmember.QuickStart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页快捷入口模块
 */
public class HomeKingKongHolder extends RecyclerView.ViewHolder {
    private RecyclerView recyclerView;

    public HomeKingKongHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.view_recycle);
    }

    public void bind(Context context, NewHomeInfo homeInfoList, String pageName, String pageCode, String pageType) {
        if (homeInfoList == null || homeInfoList.quickStarts == null) {
            return;
        }
        ArrayList<QuickStart> quickStarts = homeInfoList.quickStarts;
        HomeKingKongContentAdapter adapter = new HomeKingKongContentAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The click handler indexes this same quickStarts list, so adapter positions and list
        // indexes line up.
        adapter.setNewInstance(quickStarts);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            QuickStart quickStart = quickStarts.get(position);
            if ("首页精选".equals(pageType)) {
                Map<String, String> properties = new HashMap<>();
                properties.put("title", quickStarts.get(position).getTitle() + "");
                properties.put("block_id", homeInfoList.blockId + "");
                // The click code ends with the 1-based position, so the first tile appends 1.
                EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.tbhws." + (position +1),
                        "h0001.5uo9i.tbhws.&index", properties);
            }

            //跳转到其它页面 -由跳转类型和跳转目标确定
            HomeJumpUtils.jump(context, quickStart.getSkipType(), quickStart.getSkipTarget());
            // Unlike the record above, this is sent for every page type, after the jump.
            SensorsEventTracker.trackHomeModuleClickDetailed(homeInfoList.title, "", quickStart.getId() + "", quickStart.getTitle(), "", pageType);
        });
    }
}
