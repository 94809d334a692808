/*
 * Shows ReadingPartie items as 48dp round avatars whose views are built in code; the item whose
 * isSelect is true is drawn opaque at 1.1x scale, and the rest at 0.5 alpha and normal scale.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.homelistenmember.ReadingPartie;
import com.alvalia.kt.util.util.DensityUtil2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 大咖读书会人物条：圆形头像，选中的一项不透明且放大，其余半透明。
 */
public class MasterReadingPartyChildAdapter extends BaseQuickAdapter<ReadingPartie, BaseViewHolder> {

    public MasterReadingPartyChildAdapter() {
        // Layout id 0: onCreateDefViewHolder below builds every row itself.
        super(0);
    }

    /**
     * Each row is a single round avatar, so it is built here instead of from a layout.
     */
    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = DensityUtil2.dp2px(48f);
        ImageView avatarView = new ImageView(parent.getContext());
        avatarView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BaseViewHolder(avatarView);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReadingPartie item) {
        // The cast holds because every row built above is a bare ImageView.
        ImageView avatarView = (ImageView) helper.itemView;
        ImageLoaderUtils.loadCircle(getContext(), item.imgUrl, avatarView, R.drawable.default_head_pic_100_100);
        // Both branches set alpha and scale, so a recycled avatar keeps no earlier state; scale
        // only transforms drawing, so the selected avatar overdraws past its 48dp bounds.
        float scale = item.isSelect ? 1.1f : 1f;
        avatarView.setAlpha(item.isSelect ? 1f : 0.5f);
        avatarView.setScaleX(scale);
        avatarView.setScaleY(scale);
    }
}
