/*
 * Supplies a list of NewHomeInfo rows to a RecyclerView. A row flagged loadmore gets a loading
 * footer holder, and every other row gets a holder built by HomeListenMemberHelper for the type
 * that helper reports. When the footer is created it is given the load-more listener and the
 * RecyclerView's scroll events if those fields are set, and binding it starts its loading state.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.HomeBolck.LoadViewHolder;
import com.alvalia.kt.ktandroid.aui.home.listenmember.HomeListenMemberHelper;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;

import java.util.ArrayList;

public class NewHomeLoadMoreAdapter extends RecyclerView.Adapter {
    private ArrayList<NewHomeInfo> items;
    private Context context;
    private LoadViewHolder.LoadMoreListener loadMoreListener;
    /**
     * Holds the most recently created footer holder; each new creation replaces it.
     */
    private LoadViewHolder loadViewHolder;
    private int loadMoreViewType;
    private RecyclerView recyclerView;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == loadMoreViewType) {
            loadViewHolder = new LoadViewHolder(View.inflate(context, R.layout.loading_view, null));
            // With no listener set, the footer is created without one.
            if (loadMoreListener != null) {
                loadViewHolder.setLoadMoreListener(loadMoreListener);
            }
            if (recyclerView != null) {
                loadViewHolder.attachScrollListener(recyclerView);
            }
            return loadViewHolder;
        }

        return HomeListenMemberHelper.createViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Only the footer does work on bind: it starts loading each time it is bound. Other
        // holders get no data from this method.
        if (getItemViewType(i) == loadMoreViewType) {
            LoadViewHolder loadViewHolder = (LoadViewHolder) viewHolder;
            loadViewHolder.startLoading();
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows.
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The loadmore flag takes priority over the type the helper would give the row.
        if (items.get(position).loadmore) {
            return loadMoreViewType;
        } else {
            return HomeListenMemberHelper.Companion.getType(items.get(position));
        }
    }

}
