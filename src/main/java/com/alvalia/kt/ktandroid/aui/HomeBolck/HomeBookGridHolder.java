/*
 * Binds one home-page block to a nested three-column vertical grid of books. It also records an
 * extra click event when the block's skip target is opened on the "首页精选" page. bindNewHomeInfo
 * builds a fresh HomeBookGridAdapter from newHomeInfo.lessonList on every call and replaces the
 * grid's layout manager, decoration and adapter. openSkipTarget adds tracking after the base
 * holder's behavior.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class HomeBookGridHolder extends HomeBaseHolder {
    private TextView moduleTitle2;
    private TextView moreView;
    private TextView subTitle;
    private RecyclerView recyclerView;
    /**
     * Kept across binds so the previous decoration can be removed before the next one is added.
     */
    private HVItemDecoration decoration;

    public HomeBookGridHolder(@NonNull View itemView) {
        super(itemView);
        moduleTitle2 = itemView.findViewById(R.id.tv_module_title);
        moreView = itemView.findViewById(R.id.tv_more);
        subTitle = itemView.findViewById(R.id.tv_sub_title);
        recyclerView = itemView.findViewById(R.id.view_recycle);

    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo newHomeInfo, String pageName) {
        super.bindNewHomeInfo(context, newHomeInfo, pageName);
        // A null block or lesson list returns after the base bind, leaving the grid with whatever
        // it showed before.
        if (newHomeInfo == null||newHomeInfo.lessonList==null) {
            return;
        }
        HomeBookGridAdapter bookAdapter = new HomeBookGridAdapter(context);
        // blockId becomes a string here; the adapter expects title before blockId.
        bookAdapter.setData(newHomeInfo.lessonList,newHomeInfo.title,""+newHomeInfo.blockId,pageName);
        // The span count of 3 matches the column count passed to the decoration below.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The decoration is replaced on every bind, so it always uses the item count of the
        // current list.
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }
        decoration = new HVItemDecoration(true, 3, newHomeInfo.lessonList.size(), DensityUtil2.dp2px(35.0F), DensityUtil2.dp2px(21.0F), DensityUtil2.dp2px(16.0F), DensityUtil2.dp2px(16.0F), DensityUtil2.dp2px(0.0F), DensityUtil2.dp2px(0.0F));
        recyclerView.addItemDecoration(decoration);
        // The cast requires the RecyclerView's parent to be a LinearLayout; any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams recycleParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        recycleParams.bottomMargin = DensityUtil2.dp2px(15.0F);
        recyclerView.setLayoutParams(recycleParams);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(bookAdapter);
    }

    @Override
    public void openSkipTarget(Context context, NewHomeInfo newHomeInfo, String pageName) {
        super.openSkipTarget(context, newHomeInfo, pageName);
        if ("首页精选".equals(pageName)) {
            Map<String, Object> params = new HashMap<>();
            params.put("block_id", newHomeInfo.blockId+"");
            // Uses the fixed suffix 99 instead of a cell position, which starts from 1 in the
            // adapter's events.
            EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.dk0ha.99",  "h0001.5uo9i.dk0ha.&index",params);
        }
    }
}
