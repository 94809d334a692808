/*
 * Binds each follow or fans user to a row showing avatar, nickname and follow button, and opens
 * that user's personal home page when the row is tapped. Rows are inflated from
 * item_follow_and_fans. Their views are looked up once in FollowViewHolder, and onBindViewHolder
 * fills them from the base adapter's item list.
 */
package com.alvalia.kt.ktandroid.aui.followandfans;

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
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.task.followandfans.SafeFollowFansUser;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 功能:关注/粉丝列表Adapter
 */

public class FollowAndFansAdapter extends BaseListAdapter {

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(BaseApplication.mAppContext)
                .inflate(R.layout.item_follow_and_fans, parent, false);
        return new FollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FollowViewHolder hodler = (FollowViewHolder) holder;
        // Every item must be a SafeFollowFansUser; any other type throws ClassCastException here.
        final SafeFollowFansUser user = (SafeFollowFansUser) getItems().get(position);
        hodler.nickView.setText(user.getNickName());
        // The button gets this user's id and whether they are already followed.
        hodler.followButton.setData(user.getUserId(), user.isAttention());
        hodler.followButton.setAlwaysShow(true);
        ImageLoaderUtils.loadWithPlaceholder(holder.itemView.getContext(), user.getAvatar(), hodler.avatarView, R.drawable.icon_pinterest_home_head);
        // A new listener is set on each bind and captures this position's user, so a recycled row
        // opens the user it currently shows.
        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Starts the page with the row's own context rather than the application context
                // used for inflating.
                PersonalHomeActivity.launch(holder.itemView.getContext(), user.getUserId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the same base-adapter list that onBindViewHolder indexes.
        return getItems().size();
    }

    /**
     * Caches the three row views, so findViewById runs once per created row, not on every bind.
     */
    class FollowViewHolder extends RecyclerView.ViewHolder {
        TextView     nickView;
        SDFollowButton followButton;
        ImageView
                     avatarView;

        public FollowViewHolder(View itemView) {
            super(itemView);
            nickView = itemView.findViewById(R.id.tv_item_follow_and_fans_nick);
            followButton = itemView.findViewById(R.id.btn_item_follow_and_fans_follow);
            avatarView = itemView.findViewById(R.id.iv_item_follow_and_fans_avatar);
        }
    }
}
