/*
 * Adapter for the latest-activities list in the curated tab. setBanners copies SafeActivityBanner
 * items into the adapter's own list, and each row shows the banner image plus a label chosen by
 * the banner's status. A row tap is throttled, logged with its one-based position and title, and
 * then either opens ShareWebviewActivity or shows a toast, again by status. onCreateViewHolder and
 * onBindViewHolder only delegate to createItemHolder and bindItem.
 */
package com.alvalia.kt.ktandroid.aui.square.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.task.my.SafeActivityBanner;

import java.util.ArrayList;

/**
 * 精选中最新活动的适配器
 *
 */
public class SquareActivityAdapter extends RecyclerView.Adapter {
    
    private Context context;
    
    ArrayList<SafeActivityBanner> banners = new ArrayList<>();
    
    public SquareActivityAdapter(Context context) {
        this.context = context;
    }
    
    public void setBanners(ArrayList<SafeActivityBanner> banners) {
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // the rows until the next call, then redraws every row.
        this.banners.clear();
        this.banners.addAll(banners);
        notifyDataSetChanged();
    }
    
    @NonNull
    public ActivityViewHolder createItemHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ActivityViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_square_activity, viewGroup, false));
    }
    
    public void bindItem(@NonNull ActivityViewHolder holder, int i) {
        // The index is copied to a final local so the click listener keeps the position from bind
        // time.
        final int position = i;
        final SafeActivityBanner banner = banners.get(position);
        // Loads the image with a corner radius of 12 and a placeholder drawable.
        ImageLoader.loadRoundImage(holder.itemView.getContext(), banner.getImgUrl(), R.drawable.default_pic_380_180, 12,
                holder.image);
        // status，是未开始，进行中还是已结束
        switch (banner.getStatus()) {
            case 0:
                holder.labelImage.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.ic_activity_unopen_label));
                break;
            case 1:
                holder.labelImage.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.ic_activity_progressing_label));
                break;
            case 2:
                holder.labelImage.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.ic_activity_end_label));
                break;
        }
        
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                SDKEventUtil.onEvent(context, "squareSelectionActivityAccountItemOnTapped",
                        (position + 1) + StringUtils.nullToEmpty(banner.getTitle()));
                // Only in-progress activities open a page. Not-started and ended ones show a
                // toast, and other statuses do nothing.
                switch (banner.getStatus()) {
                    case 0:
                        ToastUtil.show(context, "活动未开启，敬请期待");
                        break;
                    case 1:
                        ShareWebviewActivity.start(context, banner);
                        break;
                    case 2:
                        ToastUtil.show(context, "活动已结束，看看别的吧～");
                        break;
                }
            }
        });
    }
    
    class ActivityViewHolder extends RecyclerView.ViewHolder {
        
        public ImageView image;
        public ImageView labelImage;
        RelativeLayout contentLayout;
        
        public ActivityViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img);
            labelImage = itemView.findViewById(R.id.iv_label);
            contentLayout = itemView.findViewById(R.id.rl_content);
        }
    }
    
    @Override
    public int getItemCount() {
        return banners.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever builds ActivityViewHolder.
        bindItem((ActivityViewHolder) viewHolder, i);
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }
}
