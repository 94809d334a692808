/*
 * Binds a home-page module that lays its book list out as a three-column grid, creating a fresh
 * HomeSingleShowBookAdapter on every bind. openSkipTarget first lets HomeBaseHolder handle the
 * skip. On the "首页精选" page it then records one trace click with the fixed suffix .99, which keeps
 * it apart from the per-item suffixes 1, 2, 3 and so on that the adapter sends.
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

public class HomeSingleShowBookHolder extends HomeBaseHolder {

    private TextView titleView;
    private TextView moreView;
    private TextView subTitleView2;
    private RecyclerView recyclerView;
    /**
     * The decoration added by the previous bind, kept so it can be removed before the next one is
     * added.
     */
    private HVItemDecoration itemDecoration;

    public HomeSingleShowBookHolder(@NonNull View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_module_title);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        subTitleView2 = (TextView) itemView.findViewById(R.id.tv_sub_title);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.view_recycle);
    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo newHomeInfo, String source) {
        super.bindNewHomeInfo(context, newHomeInfo, source);

        // Returns after the base bind but before touching the list, so a module without books
        // keeps whatever adapter and decoration an earlier bind left on this recycled holder.
        if (newHomeInfo.audioBookList == null) return;

        HomeSingleShowBookAdapter adapter = new HomeSingleShowBookAdapter(context);
        // Mind the argument order: the module title goes in as the adapter's source, and this
        // method's source goes in as its pageName, which is what the adapter compares with "首页精选".
        adapter.setData(newHomeInfo.audioBookList,newHomeInfo.title,"" + newHomeInfo.blockId,source);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Each addItemDecoration call adds to any already present, so the previous decoration is
        // removed before one with this bind's item count is added.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        // Receives the current list size along with the span count 3, which must match the
        // GridLayoutManager's span count above.
        itemDecoration = new HVItemDecoration(true, 3, newHomeInfo.audioBookList.size(),
                DensityUtil2.dpToPx(35.0F), DensityUtil2.dpToPx(21.0F),
                DensityUtil2.dpToPx(16.0F), DensityUtil2.dpToPx(16.0F),
                DensityUtil2.dpToPx(0.0F), DensityUtil2.dpToPx(0.0F));
        recyclerView.addItemDecoration(itemDecoration);

        //列表底部额外留出间距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // This is set again on every bind. The cast requires the RecyclerView's parent in the
        // layout to be a LinearLayout.
        layoutParams.bottomMargin = DensityUtil2.dpToPx(15.0F);
        recyclerView.setLayoutParams(layoutParams);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void openSkipTarget(Context context, NewHomeInfo newHomeInfo, String pageName) {
        super.openSkipTarget(context, newHomeInfo, pageName);
        if ("首页精选".equals(pageName)){
            Map<String ,String> abbreviateProp = new HashMap<>();
            abbreviateProp.put("block_id",""+newHomeInfo.blockId);

            EventTraceManager.getInstance(context)
                    .recordClick("h0001.5uo9i.9q33s.99","h0001.5uo9i.9q33s.&index",abbreviateProp);
        }
    }
}
