/*
 * Lays out a horizontal row of icon entries; setItems replaces the whole list and rebinds every
 * row. Each bound item gets margins computed from the screen width. Up to four items fill the row
 * evenly, while more than four show four and a half items across the screen. Clicks go through
 * HomeJumpUtils with the item's skip type and target and are reported with the source tag, and a
 * show event is reported on each bind.
 */
package com.alvalia.kt.ktandroid.aui.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.member.VipKongKimBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.ArrayList;

public class VipKongKimAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The adapter's own list: setItems clears it and copies the new entries in rather than keeping
     * the caller's list.
     */
    ArrayList<VipKongKimBean> items = new ArrayList<>();
    //外边距
    private final int edgeMargin = DensityUtil2.dp2px(20f);
    //单项宽度
    private final int itemWidth = DensityUtil2.dp2px(64f);
    private String sourceTag;

    public VipKongKimAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<VipKongKimBean> items,String sourceTag){
        this.items.clear();
        this.items.addAll(items);
        this.sourceTag = sourceTag;
        // Refreshes every row because no finer change information is tracked.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public KongKimViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_vip_kong_kim, parent, false);
        return new KongKimViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((KongKimViewHolder) holder, position);
    }

    public void bindItem(@NonNull final KongKimViewHolder holder, int position) {
        final VipKongKimBean item = items.get(position);
        applyItemMargins(holder.containerLayout, position);
        ImageLoaderUtils.loadWithError(context, item.imgUrl, holder.iconView,R.drawable.default_pic_80_80);
        holder.nameView.setText(item.title);
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                HomeJumpUtils.jump(context, item.skipType, item.skipTarget);
                EventReporter.getInstance(context).saveModuleClickWithUser(
                        UserInfoUtil.getUid() + "", "vip","0", sourceTag, item.id);
            }
        });
        EventReporter.getInstance(context).saveModuleShowWithProduct(
                "vip", "0",sourceTag, item.id);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void applyItemMargins(LinearLayout item, int position){
        int size = items.size();
        if (size <= 0){
            return;
        }
        int edge = edgeMargin;
        int parentWidth = ScreenUtil.getScreenWidth();
        int itemMargin;
        // With more than four items, the margin makes the left edge plus four and a half items
        // span the screen. At 1080px and density 3 (edge 60, item 192) it is (1080 - 60 - 864) / 9
        // = 17px.
        if (size > 4){
            itemMargin = (int) ((parentWidth - edge - itemWidth * 4.5) / 9);
        } else {
            // Up to four items share whatever width is left after both edges, with half a gap on
            // each side. Four items give (1080 - 120 - 768) / 8 = 24px; two items give 144px.
            itemMargin = (parentWidth - edge * 2 - itemWidth * size) / (size * 2);
        }

        // The container's layout params must be margin params, or this cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
        // The first item adds the edge margin on its left and the last item on its right, so the
        // row is inset from both screen sides; a single item gets both.
        layoutParams.setMargins(position == 0 ? edge+itemMargin : itemMargin,
                0, position == size - 1 ? itemMargin + edge: itemMargin, 0);
        item.setLayoutParams(layoutParams);
    }

    class KongKimViewHolder extends RecyclerView.ViewHolder{
        public ImageView iconView;
        public TextView nameView;
        public LinearLayout containerLayout;

        public KongKimViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }
}
