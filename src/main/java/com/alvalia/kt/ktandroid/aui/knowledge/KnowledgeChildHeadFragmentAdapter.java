/*
 * Builds each module row in code as a vertical LinearLayout holding a title TextView and an inner
 * RecyclerView. convert gives the inner list a new layout manager and a new course adapter on
 * every bind. moduleAdapters tracks the adapter currently attached to each bound row, so
 * releaseResource can call onDone on each one. Sizes are converted from dp with the parent
 * RecyclerView's display metrics.
 */
package com.alvalia.kt.ktandroid.aui.knowledge;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识频道头部模块列表：每个模块一行，标题下面是该模块的课程列表
 * （排行用 KnowledgeTopCourseAdapter，限时优惠用 KnowledgeDisCountInLimitedTimeAdapter，
 * 其余用 KnowledgeHotNewCourseAdapter）。releaseResource 释放各模块的图片并清空数据。
 */
public class KnowledgeChildHeadFragmentAdapter extends BaseQuickAdapter<KnowledgeHeadItem, BaseViewHolder> {

    private final String channelId;
    private final RecyclerView parentRecyclerView;
    /**
     * Each entry is a KnowledgeCallback. Entries are added in convert and removed when their row
     * is rebound or on release.
     */
    private final List<KnowledgeCallback> moduleAdapters = new ArrayList<>();

    public KnowledgeChildHeadFragmentAdapter(String channelId, RecyclerView recyclerView) {
        // Layout id 0: onCreateDefViewHolder builds the row views itself.
        super(0);
        this.channelId = channelId;
        this.parentRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout moduleLayout = new LinearLayout(parent.getContext());
        moduleLayout.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams because the row is a direct child of the outer list.
        moduleLayout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = dp(16);
        TextView titleView = new TextView(parent.getContext());
        // These ids let convert find the title and the list through holder.getView and setText.
        titleView.setId(R.id.tv_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setPadding(padding, padding, padding, dp(8));
        moduleLayout.addView(titleView);
        RecyclerView listView = new RecyclerView(parent.getContext());
        listView.setId(R.id.rv_list);
        listView.setNestedScrollingEnabled(false);
        moduleLayout.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return createBaseViewHolder(moduleLayout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, KnowledgeHeadItem item) {
        holder.setText(R.id.tv_title, item.getTitle());
        RecyclerView listView = holder.getView(R.id.rv_list);
        // A recycled row still holds the adapter from its last bind; removing it keeps
        // moduleAdapters to one adapter per bound row view, so releaseResource skips adapters that
        // were replaced.
        Object oldAdapter = listView.getAdapter();
        if (oldAdapter != null) {
            moduleAdapters.remove(oldAdapter);
        }
        // isRank is checked first, so a type 3 module whose lessonList is empty but whose rankList
        // is not still gets KnowledgeTopCourseAdapter. Only type 3 with lessons gets the discount
        // list, and every other case, type 2 or an unknown type, gets the horizontal list.
        if (item.isRank()) {
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
            KnowledgeTopCourseAdapter adapter = new KnowledgeTopCourseAdapter(channelId, listView);
            listView.setAdapter(adapter);
            adapter.setList(item.getRankList());
            moduleAdapters.add(adapter);
        } else if (item.getType() == KnowledgeHeadItem.TYPE_DISCOUNT) {
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
            KnowledgeDisCountInLimitedTimeAdapter adapter = new KnowledgeDisCountInLimitedTimeAdapter(channelId, listView);
            listView.setAdapter(adapter);
            adapter.setList(item.getLessonList());
            moduleAdapters.add(adapter);
        } else {
            listView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            KnowledgeHotNewCourseAdapter adapter = new KnowledgeHotNewCourseAdapter(channelId, listView);
            listView.setAdapter(adapter);
            adapter.setList(item.getLessonList());
            moduleAdapters.add(adapter);
        }
    }

    /**
     * 释放各模块列表中的图片加载并清空它们，然后清空本列表
     */
    public void releaseResource() {
        for (KnowledgeCallback adapter : moduleAdapters) {
            adapter.onDone();
        }
        moduleAdapters.clear();
        getData().clear();
    }

    private int dp(int value) {
        // The float is truncated: 8dp at density 1.33125 is 10.65, giving 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                parentRecyclerView.getResources().getDisplayMetrics());
    }
}
