/*
 * Renders ranked courses from SafeRanking items in a RecyclerView, and tapping a row opens
 * CourseDetailActivity with its contentId. setItems accepts any List, copies it into the adapter's
 * own ArrayList and rebinds all rows. createHolder inflates item_rank_course_list into a
 * RankCourseHolder. bindHolder fills it with the title, description, buy count, price, cover and
 * rank badge for the item at that position.
 */
package com.alvalia.kt.ktandroid.aui.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.ranking.SafeRanking;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RankCourseAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list, read by bindHolder and getItemCount. Only setItems changes it.
     */
    ArrayList<SafeRanking> items;

    private Context context;

    public RankCourseAdapter(Context context){
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Takes a List rather than an ArrayList, so any list type can be passed. The entries are
     * copied, and notifyDataSetChanged then rebinds every row.
     */
    public void setItems(List<SafeRanking> beans){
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
        // Safe to cast because createHolder builds only RankCourseHolder.
        bindHolder((RankCourseHolder) holder,position);
    }

    @NonNull
    public RankCourseHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankCourseHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_rank_course_list,parent,false));
    }

    /**
     * Runs for each row RecyclerView shows. position must lie below items.size().
     */
    public void bindHolder(@NonNull RankCourseHolder holder, int position) {
        final SafeRanking item = items.get(position);
        holder.titleView.setText(item.contentName);
        holder.descView.setText(item.desc);
        holder.buyCountView.setText(item.buyCount);
        // The amount always comes from StringUtils.formatCents(priceFen). When
        // ChannelUtils.isHuawei() returns true, "点币" is appended after it; otherwise "¥" is put in
        // front. No free label is chosen here, so a priceFen of 0 is still formatted as an amount.
        holder.priceView.setText(ChannelUtils.isHuawei()?StringUtils.formatCents(item.priceFen)+"点币":"¥" + StringUtils.formatCents(item.priceFen));
        // Course covers use the 180_140 placeholder, while the book adapters use 180_240.
        ImageLoaderUtils.loadTransformed(context,item.contentImageUrl,R.drawable.default_pic_180_140, DensityUtil2.dp2px(5.0F),holder.coverImage);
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
        // A new listener is set on each bind so that a recycled row opens the course it now shows.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When isRapidClick returns true, only trackViewOnClick runs and no detail screen
                // opens.
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CourseDetailActivity.launch(context,item.contentId+"");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The row root here is a RelativeLayout found as rl_content, so contentLayout is typed to
     * match the inflated layout.
     */
    class RankCourseHolder extends RecyclerView.ViewHolder{
        public RelativeLayout contentLayout;
        public ImageView coverImage;
        public TextView titleView;
        public TextView descView;
        public TextView buyCountView;
        public TextView priceView;
        public LinearLayout buyNumLayout;
        public ImageView rankTagView;
        public RankCourseHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.rl_content);
            coverImage = itemView.findViewById(R.id.iv_img);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_content);
            buyCountView = itemView.findViewById(R.id.tv_person_num);
            priceView = itemView.findViewById(R.id.tv_price);
            buyNumLayout = itemView.findViewById(R.id.ll_show_buy_num);
            rankTagView = itemView.findViewById(R.id.iv_rank_tag);
        }
    }

}
