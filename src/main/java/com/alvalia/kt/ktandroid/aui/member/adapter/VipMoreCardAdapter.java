/*
 * Lays out a horizontal row of image cards with titles; setItems replaces the whole list and
 * rebinds every row. Each card's image is sized from the screen width when its holder is created.
 * Each bind sets margins on the card container according to its position and the item count.
 * Clicks open the target through HomeJumpUtils and are reported with the source tag, and a show
 * event is reported every time a card is bound.
 */
package com.alvalia.kt.ktandroid.aui.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.member.VipFlexibleCardBean;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.ArrayList;

public class VipMoreCardAdapter extends RecyclerView.Adapter {

    private Context context;
    ArrayList<VipFlexibleCardBean> items = new ArrayList<>();
    //外边距
    private final int edgeMargin = DensityUtil2.dp2px(20f);
    //单项宽度
    private final int itemWidth = DensityUtil2.dp2px(64f);
    private String sourceTag;

    public VipMoreCardAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<VipFlexibleCardBean> items,String sourceTag){
        this.items.clear();
        // Copies into the adapter's own list after clearing it, so the caller's list is not held.
        this.items.addAll(items);
        this.sourceTag=sourceTag;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public MoreCardViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_vip_more_card, parent, false);
        return new MoreCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((MoreCardViewHolder) holder, position);
    }

    public void bindItem(@NonNull final MoreCardViewHolder holder, int position) {
        // Position indexes the full list directly; this row is not paged.
        final VipFlexibleCardBean item = items.get(position);
        applyItemMargins(holder.containerLayout, position);
        ImageLoaderUtils.loadTransformed(context, item.imgUrl, R.drawable.default_pic_318_224,
                DensityUtil2.dp2px(5f),holder.cardImage);
        holder.nameView.setFakeBoldTextStr(item.title);
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                HomeJumpUtils.jump(context, item.skipType, item.skipTarget);
                EventReporter.getInstance(context).saveModuleClickWithUser(
                        UserInfoUtil.getUid() + "", "vip", "0", sourceTag, item.id);
            }
        });

        EventReporter.getInstance(context).saveModuleShowWithProduct(
                "vip", "0",sourceTag, item.id);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void applyItemMargins(LinearLayout container, int position){
        int size = items.size();
        if (size <= 0){
            return;
        }
        // The gap between cards is 10dp when there are more than two cards and 15dp for one or
        // two.
        int interval = DensityUtils.dp2px(size>2?10.0:15.0);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        // Only the left side of the first card and the right side of the last card get the 20dp
        // edge; every other card carries the gap on its right. With three cards, the left and
        // right margins are 20 and 10 for the first, 0 and 10 for the middle, and 0 and 20 for the
        // last. A single card gets 20 on both sides.
        layoutParams.setMargins(position == 0 ? edgeMargin : 0, 0,
                position==size-1?edgeMargin:interval, 0);
        container.setLayoutParams(layoutParams);
    }

    class MoreCardViewHolder extends RecyclerView.ViewHolder{
        public ImageView cardImage;
        public TextMedium nameView;
        public LinearLayout containerLayout;

        public MoreCardViewHolder(View itemView) {
            super(itemView);
            cardImage = (ImageView) itemView.findViewById(R.id.iv_card);
            nameView = (TextMedium) itemView.findViewById(R.id.tv_name);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);

            // The image is half of the screen width minus 55dp wide, and its height is width /
            // 1.78 truncated. At 1080px and density 3 this gives (1080 - 165) / 2 = 457px wide and
            // 256px high.
            int ivHeight = (ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(55f)) / 2 ;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ivHeight,(int)(ivHeight/1.78));
            cardImage.setLayoutParams(lp);
        }
    }
}
