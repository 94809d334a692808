/*
 * Binds a home block that shows lessons in a two-column grid, using a new
 * HomeCouserDoubleItemAdapter and GridLayoutManager on each bind. The binding code returns early
 * when the block or its lesson list is null. openSkipTarget runs the base handling and then
 * records a block-level click on the "首页精选" page.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.widget.HVItemDecoration;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页课程列表双列样式
 */
public class HomeCouserDoubleHolder extends HomeBaseHolder {
    private RecyclerView recyclerView;

    private HVItemDecoration itemDecoration;

    public HomeCouserDoubleHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.view_recycle);
    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo newHomeInfo, String pageName) {
        super.bindNewHomeInfo(context, newHomeInfo, pageName);
        // A null block or lesson list leaves the views from the previous bind as they were.
        if (newHomeInfo == null || newHomeInfo.lessonList == null) {
            return;
        }
        HomeCouserDoubleItemAdapter adapter = new HomeCouserDoubleItemAdapter(context, 0);
        adapter.setData(newHomeInfo.lessonList, newHomeInfo.title, "" + newHomeInfo.blockId, pageName);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);// 每行显示的个数
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Rebuilt on every bind so it always matches the current list's size.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        // Two columns, with this list's size passed so the decoration can tell which items are in
        // the last row; the spacings are 13, 15, 16 and 16 dp.
        itemDecoration = new HVItemDecoration(true, 2, newHomeInfo.lessonList.size(), DensityUtil2.dpToPx(13.0F), DensityUtil2.dpToPx(15.0F), DensityUtil2.dpToPx(16.0F),
                DensityUtil2.dpToPx(16.0F), DensityUtil2.dpToPx(0.0F), DensityUtil2.dpToPx(0.0F));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void openSkipTarget(Context context, NewHomeInfo newHomeInfo, String pageName) {
        super.openSkipTarget(context, newHomeInfo, pageName);
        if ("首页精选".equals(pageName)) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("block_id", "" + newHomeInfo.blockId);
            // The block-level click always uses suffix 99, not a position, and carries only the
            // block id.
            EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.hmzuy.99", "h0001.5uo9i.hmzuy.&index", properties);
        }
    }

}
