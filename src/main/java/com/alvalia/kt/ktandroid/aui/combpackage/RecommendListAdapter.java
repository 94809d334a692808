/*
 * Shows recommended products as cards in a RecyclerView. Which parts of each card are shown
 * depends on each SelectedBean's productType, and taps go to that type's detail screen. setItems
 * copies data into the adapter's list, onCreateViewHolder builds a RecommendListHolder from
 * item_comb_package_recommend, and bindHolder toggles views, sets the price and loads one of two
 * images. Here type 3 rows are themselves packages: they show a saving label and a countdown, and
 * they open CombPackageActivity.
 */
package com.alvalia.kt.ktandroid.aui.combpackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.combpackage.SelectedBean;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.ArrayList;

public class RecommendListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced only through setItems. Its size is the item count, and bindHolder reads it by
     * position.
     */
    ArrayList<SelectedBean> items = new ArrayList<>();

    public RecommendListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list rather than keeping it, so the caller may reuse its own list.
     * notifyDataSetChanged redraws every row. Passing null fails inside addAll.
     */
    public void setItems(ArrayList<SelectedBean> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public RecommendListHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comb_package_recommend, parent, false);
        return new RecommendListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds every holder and there is only one view type.
        bindHolder((RecommendListHolder) holder, position);
    }

    /**
     * 绑定数据
     */
    public void bindHolder(@NonNull RecommendListHolder holder, int position) {
        final SelectedBean item = items.get(position);
        holder.titleText.setText(item.title);

        // For type 3, the save label and the countdown become visible, the countdown is filled
        // with leaveTime, and the price field shows savePrice. Every other type hides both and
        // shows price. Both branches must set visibility because holders are recycled: a row first
        // bound as type 3 would otherwise keep its countdown when reused for a course.
        if(item.productType == 3) {
            // 组合包
            holder.saveText.setVisibility(View.VISIBLE);
            holder.priceText.setText(ChannelUtils.isHuawei() ? StringUtils.formatCents(item.savePrice) + "点币" : "￥" + StringUtils.formatCents(item.savePrice));
            holder.countdownText.setVisibility(View.VISIBLE);
            holder.countdownText.setText(item.leaveTime);
        } else {
            holder.saveText.setVisibility(View.GONE);
            holder.priceText.setText(ChannelUtils.isHuawei() ? StringUtils.formatCents(item.price) + "点币" : "￥" + StringUtils.formatCents(item.price));
            holder.countdownText.setVisibility(View.GONE);
        }
        // Type 2 uses the separate audiobook ImageView, with a 180x240 placeholder and a transform
        // argument of 4dp converted by DensityUtil2. All other types use the package image, loaded
        // center-cropped with a 286x212 placeholder. Each branch hides the other image for the
        // same recycling reason.
        if(item.productType == 2) {
            holder.packageImage.setVisibility(View.GONE);
            holder.audiobookImage.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadTransformed(context,item.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dp2px(4.0F), holder.audiobookImage);
        } else {
            holder.packageImage.setVisibility(View.VISIBLE);
            holder.audiobookImage.setVisibility(View.GONE);
            ImageLoaderUtils.loadCenterCrop(context, item.imgUrl, holder.packageImage, R.drawable.default_pic_286_212);
        }

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeat taps are ignored, so one tap opens only one detail screen.
                if(ClickFilter.isRapidClick()) {
                    return;
                }
                // 4 opens the e-book page, 1 the course page, 3 another package page and 2 the
                // listen-book page. Unlisted types are ignored. productId + "" passes the id as
                // text.
                switch (item.productType) {
                    case 4:
                        EBookDetailActivity.launch(context, item.productId + "");
                        break;
                    case 1:
                        CourseDetailActivity.launch(context, item.productId + "");
                        break;
                    case 3:
                        CombPackageActivity.launch(context, item.productId + "");
                        break;
                    case 2:
                        ListenBookDetailActivity.launch(context, item.productId + "");
                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This holder is public and static, so it can be created without an adapter instance. Its
     * views are looked up once here and reused on every bind.
     */
    public static class RecommendListHolder extends RecyclerView.ViewHolder {

        public ImageView packageImage;
        public TextView titleText;
        public TextView saveText;
        public TextView priceText;
        public TextView countdownText;
        public CardView cardView;
        public RelativeLayout contentLayout;
        public ImageView audiobookImage;

        public RecommendListHolder(View itemView) {
            super(itemView);
            packageImage = itemView.findViewById(R.id.iv_package_img);
            audiobookImage = itemView.findViewById(R.id.iv_audiobook_img);
            cardView = itemView.findViewById(R.id.card_view);
            titleText = itemView.findViewById(R.id.tv_title);
            saveText = itemView.findViewById(R.id.tv_save);
            priceText = itemView.findViewById(R.id.tv_price);
            countdownText = itemView.findViewById(R.id.tv_count_time);
            contentLayout = itemView.findViewById(R.id.rl_content);
        }
    }
}
