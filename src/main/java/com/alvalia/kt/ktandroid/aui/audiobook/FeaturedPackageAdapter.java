/*
 * Binds featured package items to list rows. Each row shows a transformed cover, the title, the
 * saved amount and the remaining time, and a tap opens the package screen. Items are read from the
 * base adapter's list and cast to SafeFeaturedPackage, so that list must hold only this type. The
 * saving is formatted from cents, and its currency label depends on the channel check.
 */
package com.alvalia.kt.ktandroid.aui.audiobook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.combpackage.CombPackageActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.featuredpackagelist.SafeFeaturedPackage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FeaturedPackageAdapter extends BaseListAdapter {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, while the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_for_featured_package_list, parent, false);
        return new FeaturedPackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        FeaturedPackageViewHolder viewHolder = (FeaturedPackageViewHolder) holder;
        // The cast throws ClassCastException if the base list holds anything other than
        // SafeFeaturedPackage.
        SafeFeaturedPackage item = (SafeFeaturedPackage) items.get(i);
        ImageLoaderUtils.loadTransformed(holder.itemView.getContext(), item.getImgUrl(),
                R.drawable.default_pic_90_70, 8, viewHolder.cover);
        viewHolder.title.setText(item.getTitle());

        // Both branches format the same cents value. When ChannelUtils.isHuawei() is true the
        // result gets a 点币 suffix; otherwise it gets a ￥ prefix.
        viewHolder.saveAmount.setText(ChannelUtils.isHuawei() ?
                StringUtils.formatCents(item.getSavePrice()) + "点币" :
                "￥" + StringUtils.formatCents(item.getSavePrice()));
        viewHolder.leaveTime.setText(item.getLeaveTime());
        // A new listener is set on every bind, so a recycled row always opens the package it
        // currently shows. The item captured here is the one just bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // The numeric id is passed as text, because launch takes a String id.
                CombPackageActivity.launch(viewHolder.itemView.getContext(), String.valueOf(item.getId()));
                // Reports the click to the analytics helper after the screen has been launched.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * Looks up the four views once for each inflated row, so that binding does not repeat
     * findViewById.
     */
    class FeaturedPackageViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView saveAmount;
        TextView leaveTime;

        public FeaturedPackageViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_item_for_featured_package_list);
            title = itemView.findViewById(R.id.tv_item_for_featured_package_list_title);
            saveAmount = itemView.findViewById(R.id.tv_item_for_featured_package_list_save_amount);
            leaveTime = itemView.findViewById(R.id.tv_item_for_featured_package_list_remaining_time);
        }
    }
}
