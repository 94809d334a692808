/*
 * Renders ranked audiobooks, held as SafeRanking items, in a RecyclerView, and tapping a row opens
 * ListenBookDetailActivity for its contentId. setItems replaces the adapter's list and rebinds all
 * rows. createHolder inflates item_rank_audiobook_list into a RankAudioBookHolder, and bindHolder
 * fills it with the cover, texts, rank badge, price and duration. The price takes one of two
 * paths. When the item carries lessonVipInfo, CoursePriceBinder does the work; otherwise
 * bindHolder formats the price itself.
 */
package com.alvalia.kt.ktandroid.aui.course.adapter;

import android.content.Context;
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
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo;
import com.alvalia.kt.ktandroid.task.ranking.SafeRanking;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class RankAudioBookAdapter extends RecyclerView.Adapter {


    /**
     * The adapter's own list of ranked rows. setItems fills it, and bindHolder and getItemCount
     * read it.
     */
    ArrayList<SafeRanking> items;

    private Context context;

    public RankAudioBookAdapter(Context context){
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Copies the beans into the adapter's list after clearing it, then calls notifyDataSetChanged
     * so every visible row is rebound. A null argument throws from addAll once the list is already
     * empty.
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
        // The cast holds because createHolder is the only place holders for this adapter are
        // built.
        bindHolder((RankAudioBookHolder) holder,position);
    }

    @NonNull
    public RankAudioBookHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankAudioBookHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_rank_audiobook_list,parent,false));
    }

    /**
     * Every view is written on each bind, because RecyclerView hands back holders that still show
     * an earlier item. position must be below items.size().
     */
    public void bindHolder(@NonNull RankAudioBookHolder holder, int position) {
        final SafeRanking item = items.get(position);
        ImageLoaderUtils.loadTransformed(context,item.contentImageUrl,R.drawable.default_pic_180_240, DensityUtil2.dp2px(5.0F),holder.coverImage);
        holder.titleView.setText(item.contentName);
        holder.descView.setText(item.desc);
        holder.listenCountView.setText(item.playCount);
        //显示文章总数
        holder.articleCountView.setText(item.getArticleCountText());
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

        // CoursePriceBinder takes a single CommonLessonPriceInfo. It is built from the item's own
        // priceFen and orgPrice plus vipPrice and vipRightsType from lessonVipInfo. The badge call
        // uses the same vipRightsType, so the badge and the price agree.
        if (item.lessonVipInfo != null) {
            CoursePriceBinder.bindBadgeWithBackground(holder.typeView, holder.vipFlagView, item.priceFen, item.lessonVipInfo.vipRightsType, R.drawable.shape_audio_book_type_bg);
            CommonLessonPriceInfo info = new CommonLessonPriceInfo();
            info.priceFen = item.priceFen;
            info.orgPrice = item.orgPrice;
            info.vipPrice = item.lessonVipInfo.vipPrice;
            info.vipRightsType = item.lessonVipInfo.vipRightsType;
            CoursePriceBinder.bindListPrice(holder.priceView, holder.originPriceView, info);
        } else {
            // Without VIP info, a priceFen of 0 or less shows "免费" and any positive value shows
            // getPriceText. The original price is hidden so that a holder last bound on the VIP
            // path does not keep its old value.
            holder.typeView.setText(item.getTypeString());
            holder.priceView.setText(item.priceFen > 0 ? item.getPriceText() : "免费");
            holder.originPriceView.setVisibility(View.GONE);
        }
        holder.durationView.setText(item.getAudioDurationText());
        // The listener is replaced on each bind so that it captures the item now shown in this
        // row.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When isRapidClick returns true, the tap is recorded through trackViewOnClick but
                // ListenBookDetailActivity is not launched.
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ListenBookDetailActivity.launch(context,item.contentId+"");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's child views, looked up once when the holder is created, so binding does not
     * search the layout again. priceView is a TextMedium because CoursePriceBinder.bindListPrice
     * is given it.
     */
    class RankAudioBookHolder extends RecyclerView.ViewHolder{
        LinearLayout contentLayout;
        ImageView coverImage;
        TextView titleView;
        TextView descView;
        TextView listenCountView;
        TextView articleCountView;
        ImageView rankTagView;
        TextView typeView;
        TextView durationView;
        TextMedium priceView;
        TextView originPriceView;
        ImageView vipFlagView;

        public RankAudioBookHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_content);
            coverImage = itemView.findViewById(R.id.iv_img);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_content);
            listenCountView = itemView.findViewById(R.id.tv_listen_count);
            articleCountView = itemView.findViewById(R.id.tv_article_count);
            rankTagView = itemView.findViewById(R.id.iv_rank_tag);
            typeView = itemView.findViewById(R.id.tv_type);
            durationView = itemView.findViewById(R.id.tv_audio_duration);
            priceView = itemView.findViewById(R.id.tv_price);
            originPriceView = itemView.findViewById(R.id.tv_origin_price);
            vipFlagView = itemView.findViewById(R.id.iv_vip_flag);
        }
    }

}
