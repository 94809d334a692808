/*
 * Fills a RecyclerView with the avatar slots of one group purchase. Each slot is either a member
 * or an empty place. A member slot loads its image URL with a default head placeholder and shows
 * the flag icon. An empty slot shows a fixed empty-member drawable and hides the flag. The leader
 * label is shown only for the leader entry. The adapter keeps the list reference it was given and
 * reports zero items when that list is null.
 */
package com.alvalia.kt.ktandroid.aui.grouppurchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurchaseHeadAvatarInfo;

import java.util.List;

/**
 * 拼团头像
 */

public class GrouppurchaseAvatarAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate item layouts and to load member images.
     */
    private Context context;
    private List<GrouppurchaseHeadAvatarInfo> avatars;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createAvatarHolder.
        bindAvatarHolder((AvatarViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createAvatarHolder(parent, viewType);
    }


    public GrouppurchaseAvatarAdapter(Context context, List<GrouppurchaseHeadAvatarInfo> avatars) {
        this.context = context;
        this.avatars = avatars;
    }

    public AvatarViewHolder createAvatarHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.
                view_grouppurchar_head_img, parent, false);
        return new AvatarViewHolder(view);
    }

    public void bindAvatarHolder(AvatarViewHolder holder, int position) {
        GrouppurchaseHeadAvatarInfo grouppurchaseHeadAvatarInfo = avatars.get(position);
        // Visibility is set in both branches, because recycled holders keep the state of the slot
        // they last showed.
        if (grouppurchaseHeadAvatarInfo.isIsleadr()) {
            holder.leaderLabel.setVisibility(View.VISIBLE);
        } else {
            holder.leaderLabel.setVisibility(View.GONE);
        }

        // Both the image and the flag are reset on each bind, so an empty slot never keeps a
        // previous member's picture or flag.
        if (!grouppurchaseHeadAvatarInfo.isEmpt()) {
            holder.flagImage.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadWithPlaceholder(context,grouppurchaseHeadAvatarInfo.getImgUrl(),holder.headImage,R.drawable.default_head_pic_52_52);
        } else {
            ImageLoaderUtils.loadResourceCenterCrop(holder.itemView.getContext(), R.drawable.ic_group_purchase_member_empty, holder.headImage);
            holder.flagImage.setVisibility(View.GONE);
        }
    }





    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so binding never indexes into a missing list.
        return avatars == null ? 0 : avatars.size();
    }




    class AvatarViewHolder extends RecyclerView.ViewHolder {

        private ImageView headImage;
        private ImageView flagImage;
        private TextView leaderLabel;


        AvatarViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_head);
            flagImage = itemView.findViewById(R.id.iv_flag);
            leaderLabel = itemView.findViewById(R.id.tv_grouppurchase_leader);
        }
    }
}
