/*
 * Renders ranked e-books, held as SafeRanking items, in a RecyclerView, and tapping a row opens
 * EBookDetailActivity for its contentId. setItems replaces the adapter's list and rebinds all
 * rows. createHolder inflates item_rank_ebook_list into a RankEBookHolder. bindHolder fills that
 * holder with the cover, title, description, read and word counts, rank badge, type, price, and an
 * original price struck through when it differs from the current one.
 */
package com.alvalia.kt.ktandroid.aui.course.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.task.ranking.SafeRanking;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class RankEBookAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list of ranked e-books. setItems refills it, and bindHolder and
     * getItemCount read it.
     */
    ArrayList<SafeRanking> items;

    private Context context;

    public RankEBookAdapter(Context context){
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Clears the list, copies the beans in and then calls notifyDataSetChanged. Passing null makes
     * addAll throw and leaves the list empty.
     */
    public void setItems(ArrayList<SafeRanking> beans){
        this.items.clear();
        this.items.addAll(beans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders come only from createHolder, so the cast to RankEBookHolder holds.
        bindHolder((RankEBookHolder) holder,position);
    }

    @NonNull
    public RankEBookHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankEBookHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_rank_ebook_list,parent,false));
    }

    /**
     * position must be below items.size(). Each field is set on every bind because holders are
     * reused across rows.
     */
    public void bindHolder(@NonNull RankEBookHolder holder, int position) {
        final SafeRanking item = items.get(position);
        ImageLoaderUtils.loadTransformed(context,item.contentImageUrl,R.drawable.default_pic_180_240, DensityUtil2.dp2px(5.0F),holder.coverImage);
        holder.titleView.setText(item.contentName);
        holder.descView.setText(item.desc);
        holder.readCountView.setText(item.playCount);
        holder.wordCountView.setText(item.getWordCountText());
        // Only ranks 1 to 3 set a badge image. Any other rank clears the image view.
        switch (item.rankListSort) {
            case 1:
                holder.rankTagView.setImageResource(R.drawable.icon_ranking_first_tilt);
                break;
            case 2:
                holder.rankTagView.setImageResource(R.drawable.icon_ranking_second_tilt);
                break;
            case 3:
                holder.rankTagView.setImageResource(R.drawable.icon_ranking_third_tilt);
                break;
            default:
                holder.rankTagView.setImageDrawable(null);
                break;
        }
        holder.typeView.setText(item.getTypeString());
        // A priceFen of 0 or less shows "免费"; any positive value uses getPriceText.
        holder.priceView.setText(item.priceFen > 0?item.getPriceText():"免费");

        // The original price shows only when it differs from the current price. For example,
        // priceFen 990 with orgPrice 1990 makes the label visible with getOrgPriceText, while
        // equal values hide it. Both branches set visibility so that recycled rows reset.
        if (item.priceFen == item.orgPrice){
            holder.originPriceView.setVisibility(View.GONE);
        }else {
            holder.originPriceView.setVisibility(View.VISIBLE);
            holder.originPriceView.setText(item.getOrgPriceText());
            // setFlags replaces all flags on this view's paint with strike-through plus
            // anti-aliasing, rather than adding to the flags already set.
            holder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        }

        // The listener is set again on each bind so that it captures the item this row shows now.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When isRapidClick returns true, the tap is still tracked but EBookDetailActivity
                // is not opened.
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                EBookDetailActivity.launch(context,item.contentId+"");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds the row's child views, found once from item_rank_ebook_list when the holder is
     * created.
     */
    class RankEBookHolder extends RecyclerView.ViewHolder{

        LinearLayout contentLayout;
        ImageView coverImage;
        TextView titleView;
        TextView descView;
        TextView readCountView;
        TextView articleCountView;
        ImageView rankTagView;
        TextView typeView;
        TextView wordCountView;
        TextView priceView;
        TextView originPriceView;

        public RankEBookHolder(View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.ll_content);
            coverImage = itemView.findViewById(R.id.iv_img);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_content);
            readCountView = itemView.findViewById(R.id.tv_read_count);
            articleCountView = itemView.findViewById(R.id.tv_article_count);
            rankTagView = itemView.findViewById(R.id.iv_rank_tag);
            typeView = itemView.findViewById(R.id.tv_type);
            wordCountView = itemView.findViewById(R.id.tv_word_count);
            priceView = itemView.findViewById(R.id.tv_price);
            originPriceView = itemView.findViewById(R.id.tv_origin_price);
        }
    }

}
