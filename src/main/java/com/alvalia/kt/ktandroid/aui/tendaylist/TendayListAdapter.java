/*
 * Binds ten-day list entries into RecyclerView rows, using one layout and one holder type. setData
 * replaces the whole list and redraws it. onCreateViewHolder and onBindViewHolder delegate to
 * typed helpers. bindItem fills each row's cover, date range, title, count, update tag and avatar
 * strip, and sets a click that opens TenDaySignActivity for the entry's tenBookId. The avatars
 * field is a single list reused by every bind.
 */
package com.alvalia.kt.ktandroid.aui.tendaylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.signday.CoverAvatarView;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.aui.signday.model.CoverAvatarModel;
import com.alvalia.kt.ktandroid.task.tendaylist.TendayListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class TendayListAdapter extends RecyclerView.Adapter {

    private Context context;

    ArrayList<TendayListBean> items = new ArrayList<TendayListBean>();

    public TendayListAdapter(Context context) {
        this.context = context;
    }

    /**
     * data must not be null: the old rows are cleared first, then addAll throws on null. Clearing
     * before adding makes repeated calls replace the rows rather than append to them.
     */
    public void setData(ArrayList<TendayListBean> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row inflates item_ten_day_list.
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ten_day_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(@NonNull ItemViewHolder holder, int position) {
        final TendayListBean bean = items.get(position);

        ImageLoaderUtils.loadTransformed(context,
                bean.imgUrl,
                R.drawable.default_pic_180_240,
                16, holder.imgView);
        // The date range is the two fields joined by a hyphen; for example, beginDate "3.1" and
        // endDate "3.10" give "3.1-3.10".
        holder.timeView.setText(bean.beginDate + "-" + bean.endDate);
        holder.titleView.setText(bean.title);
        holder.countView.setText(bean.punchCount);
        // Only updateStatus 1 shows the tag, and every other value hides it. Both outcomes set
        // visibility because holders are recycled and may still carry the previous row's state.
        holder.progressTagView.setVisibility(bean.updateStatus == 1 ? View.VISIBLE : View.GONE);
        // Null and empty avatar lists hide the strip; visibility is again set in both branches for
        // recycled holders.
        if (bean.userAvatars != null && bean.userAvatars.size() > 0) {
            holder.avatarView.setVisibility(View.VISIBLE);
            // The shared list is cleared and refilled with one CoverAvatarModel per URL for this
            // row before it goes to the view, so three URLs give three models.
            avatars.clear();
            for (String url : bean.userAvatars) {
                CoverAvatarModel model = new CoverAvatarModel();
                model.avatarUrl = url;
                avatars.add(model);
            }
            holder.avatarView.setData(avatars);
        } else {
            holder.avatarView.setVisibility(View.GONE);
        }

        // A fresh listener is set on each bind, so the click always uses the bean captured for the
        // current position.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Taps that ClickFilter judges rapid are still reported to analytics but do not
                // open the sign screen.
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // tenBookId is turned into a string by concatenation before the launch.
                TenDaySignActivity.launch(context, bean.tenBookId + "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 头像数据
     */
    ArrayList<CoverAvatarModel> avatars = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up every row view once at creation, so binds only set values and never search the view
     * tree.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        ImageView imgView;
        TextView timeView;
        TextView titleView;
        TextView countView;
        CoverAvatarView avatarView;
        ImageView progressTagView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_content);
            imgView = itemView.findViewById(R.id.iv_img);
            timeView = itemView.findViewById(R.id.tv_time);
            titleView = itemView.findViewById(R.id.tv_title);
            countView = itemView.findViewById(R.id.tv_count);
            avatarView = itemView.findViewById(R.id.cover_avatar_view);
            progressTagView = itemView.findViewById(R.id.iv_progress_tag);
        }

    }
}
