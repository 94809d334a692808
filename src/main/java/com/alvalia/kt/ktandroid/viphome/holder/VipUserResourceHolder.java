/*
 * Fills one daily-listen block from a HomeVipInfo. bind loads the header image and title, then
 * shows or hides the "more" text and arrow together and gives both the same jump. Finally it puts
 * the resource's articles into a new vertical list adapter that gets the block id. Nothing changes
 * when the block has no resource.
 */
package com.alvalia.kt.ktandroid.viphome.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo;
import com.alvalia.kt.ktandroid.task.member.VipUserResourceBean;
import com.alvalia.kt.ktandroid.viphome.VipUserResourceAdapter;
import com.alvalia.kt.ktandroid.widget.TextSemibold;

/**
 * VIP首页-每日听模块：头图、标题，下面是文章列表；skipType 为 0 时不显示“更多”
 */
public class VipUserResourceHolder extends RecyclerView.ViewHolder {
    private final ImageView ivHead;
    private final ImageView ivIconInto;
    private final TextSemibold tvTitle;
    private final RecyclerView recyclerView;
    private final TextView tvMore;

    public VipUserResourceHolder(@NonNull View itemView) {
        super(itemView);
        ivHead = itemView.findViewById(R.id.iv_head);
        ivIconInto = itemView.findViewById(R.id.iv_icon_into);
        tvTitle = itemView.findViewById(R.id.tv_author_name);
        recyclerView = itemView.findViewById(R.id.rv_listen_every_day);
        tvMore = itemView.findViewById(R.id.tv_more);
    }

    public void bind(final Context context, HomeVipInfo homeVipInfo) {
        final VipUserResourceBean resource = homeVipInfo.userResourceList;
        // With no resource the method returns before touching any view, so a recycled holder keeps
        // what its last bind showed.
        if (resource == null) {
            return;
        }
        ImageLoaderUtils.loadWithPlaceholder(context, resource.imgUrl, ivHead, 0);
        tvTitle.setFakeBoldTextStr(resource.title);

        // One visibility value for both the arrow and the text keeps the two in step.
        int moreVisibility = resource.skipType == 0 ? View.GONE : View.VISIBLE;
        ivIconInto.setVisibility(moreVisibility);
        tvMore.setVisibility(moreVisibility);
        View.OnClickListener moreListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeJumpUtils.jump(context, resource.skipType, resource.skipTarget);
            }
        };
        // Clearing the listeners when skipType is 0 stops a recycled holder from keeping the jump
        // of an earlier block.
        tvMore.setOnClickListener(resource.skipType == 0 ? null : moreListener);
        ivIconInto.setOnClickListener(resource.skipType == 0 ? null : moreListener);

        // A fresh layout manager and adapter are made on every bind, and the block id is passed to
        // the adapter as text through String.valueOf.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        VipUserResourceAdapter adapter = new VipUserResourceAdapter(String.valueOf(homeVipInfo.blockId));
        // The articles are handed to the adapter before it is attached to the list.
        adapter.setNewInstance(resource.articleViews);
        recyclerView.setAdapter(adapter);
    }
}
