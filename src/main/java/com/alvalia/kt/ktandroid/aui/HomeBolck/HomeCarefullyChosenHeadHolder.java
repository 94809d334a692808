/*
 * Binds a home block that shows the block's account list in a horizontal row through
 * HomeCarefullyChosenHeadAdapter. Each bind creates a new adapter and a horizontal
 * LinearLayoutManager. The 10 dp spacing decoration is added only on the first bind.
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

public class HomeCarefullyChosenHeadHolder extends HomeBaseHolder {
    private RecyclerView recyclerView;
    /**
     * Held so it is added only once; RecyclerView would otherwise accumulate one decoration per
     * bind.
     */
    HVItemDecoration itemDecoration;

    public HomeCarefullyChosenHeadHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.view_recycle);
    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo newHomeInfo, String pageName) {
        super.bindNewHomeInfo(context, newHomeInfo, pageName);
        HomeCarefullyChosenHeadAdapter adapter = new HomeCarefullyChosenHeadAdapter(context);
        adapter.setData(newHomeInfo.sdUserList, newHomeInfo.title, "" + newHomeInfo.blockId, pageName);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        if (itemDecoration == null) {
            itemDecoration = new HVItemDecoration(RecyclerView.HORIZONTAL,
                    0,
                    0,
                    DensityUtil2.dpToPx(10.0F),
                    DensityUtil2.dpToPx(0.0F),
                    DensityUtil2.dpToPx(10.0F));
            recyclerView.addItemDecoration(itemDecoration);
        }
        // The orientation must match the horizontal decoration created above; it is set before the
        // manager is attached.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void openSkipTarget(Context context, NewHomeInfo newHomeInfo, String pageName) {
        super.openSkipTarget(context, newHomeInfo, pageName);
    }
}
