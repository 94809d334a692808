/*
 * RecyclerView adapter for the fragment's ShidianIdItem list. Each row shows the name, update
 * time, description, formatted counts and image from one item. A tap on the content area reports
 * the row position to an optional listener, and the follow button appears only when the item has
 * an id.
 */
package com.alvalia.kt.ktandroid.aui.shidianid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 十点号列表Adapter
 */
public class ShidianIdListAdapter extends BaseListAdapter<ShidianIdItem> {

    /**
     * Optional. When it is null, a tap is only tracked and nothing else happens.
     */
    OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, so the RecyclerView adds the view itself.
        View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_shidianid, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        ShidianIdItem item = items.get(position);
        itemHolder.nameView.setText(item.getName());
        itemHolder.updateTimeView.setText(item.getUpdateTime());
        itemHolder.descView.setText(item.getDesc());
        itemHolder.fansNumView.setText(item.getFansText());
        itemHolder.contentNumView.setText(item.getContentText());
        // The placeholder drawable shows while the image loads or if it is missing.
        ImageLoaderUtils.loadWithPlaceholder(holder.itemView.getContext(),item.getImageUrl(),itemHolder.imageView,R.drawable.default_pic_80_80);
        // A new listener replaces the old one on every bind, so a reused holder reports the
        // position from its latest bind.
        itemHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A null id hides the follow button. Otherwise the button gets the id and the current
        // followed state.
        if (item.getId() != null) {
            itemHolder.followButton.setVisibility(View.VISIBLE);
            itemHolder.followButton.setData(item.getId(), item.isFollowed());
            itemHolder.followButton.setAlwaysShow(true);
        } else {
            itemHolder.followButton.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // The row count comes from getItems(), the list the fragment's click handler also indexes
        // into.
        return getItems().size();
    }


    /**
     * Looks up each row's views once, so binding only sets their values.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView updateTimeView;
        TextView descView;
        TextView fansNumView;
        TextView contentNumView;
        ImageView imageView;
        SDFollowButton followButton;

        LinearLayout contentLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            updateTimeView = itemView.findViewById(R.id.tv_update_time);
            descView = itemView.findViewById(R.id.tv_desc);
            fansNumView = itemView.findViewById(R.id.tv_fans_num);
            contentNumView = itemView.findViewById(R.id.tv_content_num);
            imageView = itemView.findViewById(R.id.iv_img);
            followButton = itemView.findViewById(R.id.follow_btn);
            contentLayout = itemView.findViewById(R.id.ll_content);
        }
    }

    /**
     * The position is an index into the adapter's items; the fragment uses it to fetch the clicked
     * item's id.
     */
    interface OnItemClickListener {
        void onItemClick(int position);
    }
}
