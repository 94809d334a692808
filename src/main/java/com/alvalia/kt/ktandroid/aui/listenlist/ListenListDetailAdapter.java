/*
 * Renders the rows of the listen-list screen by inflating one item layout per holder and binding
 * the entry at each position through ListenListDetailHolder. It keeps the caller's list object, so
 * changes to that list appear only after the caller sends a notify call.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailBean;

import java.util.List;

public class ListenListDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ListenListDetailBean.PlaylistInfosBean> items;


    public ListenListDetailAdapter(Context context, List<ListenListDetailBean.PlaylistInfosBean> datas) {
        this.context = context;
        this.items = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated without a parent; all per-entry state is applied later in
        // onBindViewHolder.
        View holder = View.inflate(context, R.layout.item_listen_list_detail, null);
        return new ListenListDetailHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ListenListDetailHolder holder = (ListenListDetailHolder) viewHolder;
        holder.bind(items.get(i));
    }

    @Override
    public int getItemCount() {
        // Read from the shared list on every call.
        return items.size();
    }
}
