/*
 * Feeds a RecyclerView with one row per day. Each row inflates a layout holding a DayItemView and
 * hands that day's radio data to it on bind. The ViewHolder can also ask its DayItemView to
 * re-mark which broadcast is playing without rebinding.
 */
package com.alvalia.kt.ktandroid.aui.shidianbroadcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.shidianbroadcast.widget.DayItemView;
import com.alvalia.kt.ktandroid.task.shidianbroadcastlist.GetBroadCastResult;

import java.util.List;

public class BroadcastDetailListAdapter extends RecyclerView.Adapter {
    private List<GetBroadCastResult.DataBean.InformationBean.RadiosBean> radioList;
    private Context context;

    public BroadcastDetailListAdapter(List<GetBroadCastResult.DataBean.InformationBean.RadiosBean> radioList, Context context) {
        this.radioList = radioList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, because RecyclerView attaches
        // item views itself; the parent still supplies the layout params.
        View itemView = LayoutInflater.from(BaseApplication.appContext).inflate(R.layout.item_broadcast_days, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only reached for positions below getItemCount, so radioList is non-null here.
        GetBroadCastResult.DataBean.InformationBean.RadiosBean radiosBean = radioList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.dayItemView.setData(radiosBean);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        if (radioList == null) return 0;
        return radioList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        DayItemView dayItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            dayItemView = itemView.findViewById(R.id.day_item_view);
        }

        /**
         * Recomputes play marks on the rows already built; the null check covers a layout that has
         * no day_item_view.
         */
        public void refresh() {
            if (dayItemView != null) {
                dayItemView.refresh();
            }
        }
    }
}
