/*
 * Binds a block's quick-start entries into a horizontal list, and moves an indicator with the
 * scroll when there are more than five entries. Each bind call builds a new adapter and horizontal
 * layout manager. It wires item clicks to a module-click report and to a jump by the entry's skip
 * type and target, and on the "home" page it also sends an ad-click report. The scroll listener is
 * kept in a field so that a later bind on a recycled holder removes it before adding another.
 * getVisibleItemCount gives the count from which the indicator offset is computed.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.classification.adapter.ClassificationQuickEntryAdapter;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.home.QuickStartBean;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;

import java.util.ArrayList;

public class QuickStartHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the indicator; it is shown only when the list has more than five entries.
     */
    FrameLayout indicatorLayout;

    View indicator;

    RecyclerView recyclerView;

    /**
     * The listener added by the latest bind, kept so the next bind can remove it; it is null when
     * no listener is attached.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public void bind(Context context, HomeChoseInfo homeChoseInfoList, String pageName, String blockName) {
        // A null block or a null list returns without touching the views, so they keep whatever an
        // earlier bind set.
        if (homeChoseInfoList != null && homeChoseInfoList.quickStartList != null) {
            ArrayList quickStartList = homeChoseInfoList.quickStartList;
            ClassificationQuickEntryAdapter adapter = new ClassificationQuickEntryAdapter(pageName, blockName, homeChoseInfoList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setNewInstance(quickStartList);
            adapter.setOnItemClickListener(((adapter1, view, position) -> {
                // The position indexes the same list given to the adapter, so the cast expects
                // every element to be a QuickStartBean.
                QuickStartBean quickStartBean = (QuickStartBean) quickStartList.get(position);
                EventReporter.getInstance(context).saveModuleClickWithUser(String.valueOf(UserInfoUtil.getUid()), pageName, blockName, String.valueOf(homeChoseInfoList.blockId), quickStartBean.id);
                HomeJumpUtils.jump(context, quickStartBean.skipType, quickStartBean.skipTarget);

                //神策上报
                if (null != pageName && pageName.equals("home")) {
                    // Ad positions are reported 1-based, so the first entry is sent as 1.
                    SensorsEventTracker.trackAdClick(position + 1, quickStartBean.id, "首页金刚区", "0102");
                }
            }));

            if (quickStartList == null) return;
            int size = quickStartList.size();
            // Removing the earlier listener first stops a recycled holder from stacking one
            // listener per bind.
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
                scrollListener = null;
            }
            // With five or fewer entries the indicator is hidden and no listener is attached.
            if (size <= 5) {
                indicatorLayout.setVisibility(View.GONE);
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
                recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        //滑动到哪里
                        int visibleItemCount = getVisibleItemCount();
                        int indicatorWidth = DensityUtils.dpToPx(6.0);
                        // Maps the visible count onto an offset from 0 to the 6dp indicator width.
                        // For example, with 10 entries and a 6dp width of 18px, a last visible
                        // position of 6 gives a count of 7, so (7-5)*18/5 = 7.2px. Here size - 5
                        // is at least 1, so the division is never by zero.
                        float pos = ((float) (visibleItemCount - 5) * indicatorWidth) / (size - 5);
                        indicator.setTranslationX(pos);
                    }
                });
            }
        }
    }

    /**
     * Returns the last visible adapter position plus one. This is 0 when no item is visible,
     * because findLastVisibleItemPosition then returns -1. The cast expects the
     * LinearLayoutManager that bind installs.
     */
    public int getVisibleItemCount() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
        return layoutManager.findLastVisibleItemPosition() + 1;
    }

    public QuickStartHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.view_recycle);
        indicatorLayout = itemView.findViewById(R.id.fl_indicator);
        indicator = itemView.findViewById(R.id.view_indicator);
    }

}
