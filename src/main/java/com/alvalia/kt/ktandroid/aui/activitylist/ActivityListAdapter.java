/*
 * Binds SafeActivityBanner items into list rows, each with a cover image, a title and a status
 * label picked from the status code. A tap on a row's content area is passed up as the adapter
 * position to the listener given to setItemClickListener. The list screen then reads the item back
 * from getItems. The row count is the size of the item list held by the base adapter.
 */
package com.alvalia.kt.ktandroid.aui.activitylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.task.my.SafeActivityBanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityListAdapter extends BaseListAdapter<SafeActivityBanner> {

    /**
     * Null until setItemClickListener is called; taps before that are only tracked.
     */
    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view, which RecyclerView does itself.
        View itemView = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_list_acitivity, parent, false);
        return new ActivityListAdapter.ActivityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SafeActivityBanner activityBanner = (SafeActivityBanner) getItems().get(position);
        final ActivityListAdapter.ActivityViewHolder viewHolder = (ActivityListAdapter.ActivityViewHolder) holder;

        ImageLoaderUtils.loadTransformed(holder.itemView.getContext(), activityBanner.getImgUrl(),
                R.drawable.default_pic_180_140, 12, viewHolder.coverView);

        viewHolder.titleView.setText(activityBanner.getTitle());

        // Status 0, 1 and 2 each load their own label drawable. Any other value loads nothing and
        // leaves the label view as it was.
        switch (activityBanner.getStatus()) {
            case 0:
                ImageLoaderUtils.loadResourceCenterCrop(holder.itemView.getContext(), R.drawable.ic_activity_unopen_label, viewHolder.labelView);
                break;
            case 1:
                ImageLoaderUtils.loadResourceCenterCrop(holder.itemView.getContext(), R.drawable.ic_activity_progressing_label, viewHolder.labelView);
                break;
            case 2:
                ImageLoaderUtils.loadResourceCenterCrop(holder.itemView.getContext(), R.drawable.ic_activity_end_label, viewHolder.labelView);
                break;
            default:
                break;
        }
        // The listener is set again on every bind and captures the position given to this bind.
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a listener the click is still reported to the tracking helper below.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * Package-private, so only code in this package can implement it.
     */
    interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Non-static inner class; the view lookups happen once here so binding does not repeat
     * findViewById.
     */
    class ActivityViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView titleView;
        ImageView labelView;
        RelativeLayout contentLayout;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_img);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            labelView = (ImageView) itemView.findViewById(R.id.label_iv);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

}
