/*
 * Lists past entries as cards, one per bean, with cover image, date range, title, punch count, an
 * optional progress tag and an optional row of avatars. setItems copies the beans into the
 * adapter's own list and refreshes all rows; binds read from that copy. A tap on a card's content
 * area opens the sign activity for the bean's book id, unless the tap is rejected as a rapid
 * repeat.
 */
package com.alvalia.kt.ktandroid.aui.signday.adapter;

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

public class TendayPastListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned list; setItems replaces its contents rather than the reference, so later changes to
     * the passed list do not reach the adapter.
     */
    ArrayList<TendayListBean> items = new ArrayList<>();
    /**
     * One scratch list shared by every bind; each bind clears and refills it before handing it to
     * the avatar view.
     */
    ArrayList<CoverAvatarModel> avatarModels = new ArrayList<>();
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((PastItemViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TendayPastListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<TendayListBean> items) {
        // Passing null throws at addAll, after the old items are already cleared.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    public PastItemViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new PastItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tenday_past_list,
                parent, false));
    }

    public void bindItem(@NonNull PastItemViewHolder holder, int position) {
        final TendayListBean bean = items.get(position);
        ImageLoaderUtils.loadTransformed(context, bean.imgUrl, R.drawable.default_pic_180_240, 16, holder.image);
        holder.timeText.setText(bean.beginDate + "-" + bean.endDate);
        holder.titleText.setText(bean.title);
        holder.countText.setText(bean.punchCount);

        // Only updateStatus 1 shows the tag; for any other value GONE also removes its space.
        holder.progressTag.setVisibility(bean.updateStatus == 1 ? View.VISIBLE : View.GONE);

        // A null or empty avatar list hides the avatar row entirely; otherwise one model is made
        // per URL, in order.
        if (bean.userAvatars != null && bean.userAvatars.size() > 0) {
            holder.avatarView.setVisibility(View.VISIBLE);
            avatarModels.clear();
            for (String avatarUrl : bean.userAvatars) {
                CoverAvatarModel avatarModel = new CoverAvatarModel();
                avatarModel.avatarUrl = avatarUrl;
                avatarModels.add(avatarModel);
            }
            holder.avatarView.setData(avatarModels);
        } else {
            holder.avatarView.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so a reused card opens the bean it currently shows,
        // captured through the final local.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 过滤快速重复点击
                if (ClickFilter.isRapidClick()) {
                    // A rapid repeat is tracked but opens nothing.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    TenDaySignActivity.launch(context, bean.tenBookId + "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PastItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        ImageView image;
        TextView timeText;
        TextView titleText;
        TextView countText;
        CoverAvatarView avatarView;
        ImageView progressTag;

        /**
         * Views are looked up once per holder; bindItem only fills them.
         */
        public PastItemViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            image = (ImageView) itemView.findViewById(R.id.iv_img);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            avatarView = (CoverAvatarView) itemView.findViewById(R.id.cover_avatar_view);
            progressTag = (ImageView) itemView.findViewById(R.id.iv_progress_tag);
        }
    }
}
