/*
 * Adapter for the grid of related users shown under the top search match. Callers fill it through
 * setUsers or addUsers and set the uid that the last cell uses. onBindViewHolder makes every cell
 * but the last into a profile link with an avatar and a nickname. The last cell shows the "更多"
 * label over a second avatar and opens the related-user list for sourceUid.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.task.discover.pinterest.SafePinterestHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SearchRelatedUserAdapter extends RecyclerView.Adapter<SearchRelatedUserAdapter.ViewHolder> {

    /**
     * The fields are not private because ButterKnife's binding class assigns them directly when
     * the constructor calls ButterKnife.bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_search_related_user_avatar)
        ImageView ivAvatar;
        @BindView(R.id.iv_item_search_related_user_more_avatar)
        ImageView ivAvatarMore;
        @BindView(R.id.iv_item_search_related_user_nick)
        TextView tvNick;
        @BindView(R.id.fl_item_search_related_user_more)
        FrameLayout flMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private List<SafePinterestHeader> users = new ArrayList<>();

    /**
     * Uid passed to RelatedUserActivity when the last cell is clicked; null until setSourceUid is
     * called.
     */
    private String sourceUid;

    public void setSourceUid(String sourceUid) {
        this.sourceUid = sourceUid;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_related_user_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SafePinterestHeader header = users.get(position);

        // All three views are set back to visible first, because a recycled holder may still have
        // a view hidden by the position it showed before.
        holder.ivAvatarMore.setVisibility(View.VISIBLE);
        holder.ivAvatar.setVisibility(View.VISIBLE);
        holder.flMore.setVisibility(View.VISIBLE);

        //最后一项显示为"更多"入口
        if (position == getItemCount() - 1) {
            ImageLoaderUtils.loadWithPlaceholder(holder.itemView.getContext(), header.getAvatar(), holder.ivAvatarMore, R.drawable.icon_pinterest_home_head);
            holder.ivAvatar.setVisibility(View.GONE);
            holder.tvNick.setText("更多");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    RelatedUserActivity.launch(holder.itemView.getContext(), sourceUid);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            ImageLoaderUtils.loadWithPlaceholder(holder.itemView.getContext(), header.getAvatar(), holder.ivAvatar, R.drawable.icon_pinterest_home_head);
            holder.flMore.setVisibility(View.GONE);
            holder.tvNick.setText(header.getNickName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The cast requires the RecyclerView to sit in an Activity context.
                    PersonalHomeActivity.launch((Activity) holder.itemView.getContext(), header.getUid());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Only a non-empty list is appended, but the adapter notifies in every case, so a clear done
     * by setUsers is still redrawn.
     */
    public void addUsers(List<SafePinterestHeader> headers) {
        if (headers != null && headers.size() > 0) {
            users.addAll(headers);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole content; passing null or an empty list leaves the grid empty.
     */
    public void setUsers(List<SafePinterestHeader> users) {
        this.users.clear();
        addUsers(users);
    }
}
