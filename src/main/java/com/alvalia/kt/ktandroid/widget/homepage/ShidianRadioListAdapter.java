/*
 * Lists radio-station rows for a RecyclerView, showing avatar, title, name and duration per
 * RadioStationItemModel. Binding reports a module-show event tagged with the page type, tag and
 * block IDs given to the constructor, and switches the row between a playing state (stop icon,
 * scrolling marquee title) and an idle state (play icon, static title) from the item's playing
 * flag. Row taps go to an optional OnItemClick; taps on avatar, name or profession label open the
 * station owner's personal home page. refreshViews swaps in a new list and redraws all rows.
 */
package com.alvalia.kt.ktandroid.widget.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.widget.MarqueeTextView;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.model.homepage.RadioStationItemModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ShidianRadioListAdapter extends RecyclerView.Adapter {
    private List<RadioStationItemModel> shidianRadioStationModelList = new ArrayList<>();
    private OnItemClick onItemClick;

    private String pageType;// 页面信息
    private String tagId;//标签ID
    private String blockId;//板块ID

    /**
     * Row-tap callback; position is the adapter position captured when the row was bound.
     */
    interface OnItemClick {
        void itemClick(int position);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * A null list is ignored so the current rows stay shown; otherwise the given list is kept by
     * reference and all rows are rebound.
     */
    public void refreshViews(List<RadioStationItemModel> data) {
        if (data == null) {
            return;
        }
        this.shidianRadioStationModelList = data;
        notifyDataSetChanged();
    }

    /**
     * list must be non-null, because getItemCount calls size() on it directly.
     */
    public ShidianRadioListAdapter(List<RadioStationItemModel> list, String blockId, String pageType, String tagId) {
        this.shidianRadioStationModelList = list;
        this.blockId = blockId;
        this.pageType = pageType;
        this.tagId = tagId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_broadcasting_station_type, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final RadioStationItemModel itemModel = shidianRadioStationModelList.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        //  获取、保存模块信息(产品维度)
        EventReporter.getInstance(BaseApplication.mAppContext).saveModuleShowWithProduct(pageType, tagId, String.valueOf(blockId), itemModel.getRadioStationId());

        ImageLoaderUtils.loadWithPlaceholder(holder.itemView.getContext(), itemModel.getAvatar(), viewHolder.avatarIv, R.drawable.default_pic_80_80);

        viewHolder.titleTv.setText(itemModel.getTitle());
        viewHolder.nameTv.setText(itemModel.getName());
        viewHolder.durationTv.setText(itemModel.getDuration());
        // Only one of titleTv and marqueeTextView is shown at a time; INVISIBLE keeps the static
        // title's space in the layout while the marquee covers it.
        if (itemModel.isPlayIng()) {
            viewHolder.playStatusIv.setImageDrawable(BaseApplication.mAppContext.getResources().getDrawable(R.drawable.selector_ic_shidian_radio_station_stop));
            viewHolder.titleTv.setVisibility(View.INVISIBLE);
            viewHolder.marqueeTextView.setText(itemModel.getTitle());
            viewHolder.marqueeTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playStatusIv.setImageDrawable(BaseApplication.mAppContext.getResources().getDrawable(R.drawable.selector_ic_shidian_radio_station_play));
            viewHolder.titleTv.setVisibility(View.VISIBLE);
            viewHolder.titleTv.setText(itemModel.getTitle());
            // The marquee text is cleared as well as hidden so a recycled row does not keep an old
            // station's scrolling title.
            viewHolder.marqueeTextView.setVisibility(View.GONE);
            viewHolder.marqueeTextView.setText("");
        }
        // Listeners are reset on every bind because holders are recycled between positions and
        // each closure captures this row's position and item.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (ShidianRadioListAdapter.this.onItemClick != null) {
                    ShidianRadioListAdapter.this.onItemClick.itemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Avatar, nickname and profession label all lead to the same personal home page for
        // itemModel's user ID.
        viewHolder.avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PersonalHomeActivity.launch(BaseApplication.mAppContext, itemModel.getUserId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewHolder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PersonalHomeActivity.launch(BaseApplication.mAppContext, itemModel.getUserId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewHolder.nameLabelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PersonalHomeActivity.launch(BaseApplication.mAppContext, itemModel.getUserId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Caches the row's child views once per holder; every ID must exist in
     * item_broadcasting_station_type or the fields stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarIv, playStatusIv;
        TextView titleTv, nameTv, nameLabelTv, durationTv;
        MarqueeTextView marqueeTextView;

        public ViewHolder(View view) {
            super(view);
            avatarIv = view.findViewById(R.id.iv_head);
            titleTv = view.findViewById(R.id.tv_title);
            nameTv = view.findViewById(R.id.tv_nickname);
            nameLabelTv = view.findViewById(R.id.tv_profession);
            durationTv = view.findViewById(R.id.tv_time);
            playStatusIv = view.findViewById(R.id.iv_playing);
            marqueeTextView = view.findViewById(R.id.title_marquee_tv);
        }
    }

    @Override
    public int getItemCount() {
        return shidianRadioStationModelList.size();
    }
}
