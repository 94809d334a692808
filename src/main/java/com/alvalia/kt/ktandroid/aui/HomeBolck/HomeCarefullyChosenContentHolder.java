/*
 * Binds a home block that lists the block's feed chips vertically through
 * HomeCarefullyChosenContentAdapter. Each bind builds a new adapter and layout manager from the
 * block's feed list, title, block id and page name. The spacing decoration is kept and added only
 * once.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.widget.HVItemDecoration;
import com.alvalia.kt.util.util.DensityUtil2;

public class HomeCarefullyChosenContentHolder extends HomeBaseHolder {
    private RecyclerView recyclerView;
    private HVItemDecoration itemDecoration;

    public HomeCarefullyChosenContentHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.view_recycle);
    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo newHomeInfo, String pageName) {
        super.bindNewHomeInfo(context, newHomeInfo, pageName);
        // A fresh adapter per bind, so no state carries over from the block previously bound to
        // this holder.
        HomeCarefullyChosenContentAdapter adapter = new HomeCarefullyChosenContentAdapter(context);
        adapter.setData(newHomeInfo.feedList, newHomeInfo.title, "" + newHomeInfo.blockId, pageName);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // RecyclerView stacks decorations, so adding one on every bind would multiply the spacing;
        // the field keeps it to one.
        if (itemDecoration == null) {
            // Vertical spacing in dp: 16, 16, 10, 24 and 21, all converted to pixels.
            itemDecoration = new HVItemDecoration(RecyclerView.VERTICAL,
                    DensityUtil2.dpToPx(16.0F),
                    DensityUtil2.dpToPx(16.0F),
                    DensityUtil2.dpToPx(10.0F),
                    DensityUtil2.dpToPx(24.0F),
                    DensityUtil2.dpToPx(21.0F));
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void openSkipTarget(Context context, NewHomeInfo newHomeInfo, String pageName) {
        super.openSkipTarget(context, newHomeInfo, pageName);
    }
}
