package com.alvalia.kt.ktandroid.aui.home.listenmember.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.aui.home.listenmember.HomeListenMemberHelper;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页/会员页的模块列表。Each NewHomeInfo is one block; HomeListenMemberHelper picks its view type,
 * builds its holder and binds it.
 */
public class HomeListenMemberTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to every holder for tracking, e.g. "首页精选" or "会员页".
     */
    private final String pageName;
    private final ArrayList<NewHomeInfo> data = new ArrayList<>();
    private Context context;

    public HomeListenMemberTopAdapter(String pageName) {
        this.pageName = pageName;
    }

    @NonNull
    public ArrayList<NewHomeInfo> getData() {
        return data;
    }

    /**
     * Replaces all blocks. A null list empties the adapter.
     */
    public void setNewData(List<NewHomeInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends blocks after the current ones.
     */
    public void addData(List<NewHomeInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * The first page replaces the blocks, a later page is appended.
     */
    public void setData(boolean isFirst, List<NewHomeInfo> list, Context context) {
        this.context = context;
        if (isFirst) {
            setNewData(list);
        } else {
            addData(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return HomeListenMemberHelper.Companion.getType(data.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return HomeListenMemberHelper.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context bindContext = context != null ? context : holder.itemView.getContext();
        HomeListenMemberHelper.Companion.onBindViewHolder(holder, position, data, pageName, bindContext);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
