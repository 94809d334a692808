/*
 * Adapter for the cards in a curated section. setChips copies SquareChipBean items in, and each
 * bound row shows title, play count and image and records an item-show trace. The first time a row
 * beyond the furthest bound position appears, it hands that chip's skip target to PageSkipper. A
 * throttled tap records an item-click trace and then routes through SkipRouter with the chip's
 * skip type and target.
 */
package com.alvalia.kt.ktandroid.aui.square.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.router.SkipRouter;
import com.alvalia.kt.ktandroid.util.PageSkipper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.squarechose.SquareChipBean;

import java.util.ArrayList;

/**
 * 精选中卡片内容的适配器
 *
 */
public class SquareChipContentAdapter extends RecyclerView.Adapter {
    
    private Context context;
    
    ArrayList<SquareChipBean> chips = new ArrayList<>();

    /**
     * Highest position bound so far; starts at -1 before any bind.
     */
    private int maxPosition = -1;

    /**
     * Passed as the page source on every show and click trace.
     */
    private String pageSource = "";
    
    public SquareChipContentAdapter(Context context) {
        this.context = context;
    }

    public void setChips(ArrayList<SquareChipBean> chips) {
        // maxPosition is not reset here, so after a new list only positions past the earlier
        // maximum add skip targets.
        this.chips.clear();
        this.chips.addAll(chips);
        notifyDataSetChanged();
    }
    
    @NonNull
    public ChipViewHolder createItemHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ChipViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_square_chip_content, viewGroup, false));
    }
    
    public void bindItem(@NonNull ChipViewHolder holder, int i) {
        final int position = i;
        final SquareChipBean chip = chips.get(position);

        // 只在首次滑到更靠后的位置时记录
        if(maxPosition < position){
            maxPosition = position;
            PageSkipper.getInstance().addTarget(chip.skipTarget);
        }

        // Unlike target registration, the show trace is recorded on every bind, including rebinds
        // of recycled rows.
        TraceRecorder.getInstance(context).onItemShow(String.valueOf(UserInfoUtil.getUserId()), position,
                chip.title, pageSource);

        holder.nameText.setText(chip.title);
        holder.readNumText.setText(chip.playCount);
        ImageLoader.loadImage(context, chip.imgUrl, holder.chipImage,
                R.drawable.default_pic_286_212);

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                TraceRecorder.getInstance(context).onItemClick(String.valueOf(UserInfoUtil.getUserId()), position,
                        chip.title, pageSource);

                // The context is cast to Activity, so the adapter must be constructed with an
                // Activity or this tap throws ClassCastException.
                SkipRouter.skip((Activity) context, chip.skipType, chip.skipTarget);
            }
        });
    }
    
    class ChipViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;
        public ImageView chipImage;
        public TextView nameText;
        public TextView readNumText;


        public ChipViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_content);
            chipImage = itemView.findViewById(R.id.iv_chip_img);
            nameText = itemView.findViewById(R.id.tv_chip_name);
            readNumText = itemView.findViewById(R.id.tv_read_num);
        }
    }
    
    @Override
    public int getItemCount() {
        return chips.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createItemHolder only ever builds ChipViewHolder.
        bindItem((ChipViewHolder) viewHolder, i);
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }
}
