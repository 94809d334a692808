/*
 * Shows recommended lessons as cards, each with a cover, a title, a description, a price and a
 * tag. onCreateViewHolder inflates the item layout into an InterestRecommendHolder, which finds
 * its views once and marks the price text as struck through. onBindViewHolder fills those views
 * from the lesson at the position. It loads the cover with a placeholder drawable and a 4 dp value
 * converted to pixels for the transform. A null lesson list counts as zero items.
 */
package com.alvalia.kt.ktandroid.aui.vip.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.RecommendLessonsBean;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.List;

public class VipBuyInterestRecommendAdapter extends RecyclerView.Adapter {

    private List<RecommendLessonsBean> lessons;
    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_vip_buy_interest_recommend, null);
        return new InterestRecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        InterestRecommendHolder interestRecommendHolder = (InterestRecommendHolder) holder;
        RecommendLessonsBean data = lessons.get(position);
        ImageLoaderUtils.loadTransformed(context, data.getImgUrl(), R.drawable.default_pic_180_240, DensityUtil2.dpToPx(4.0F), interestRecommendHolder.cover);
        interestRecommendHolder.title.setText(data.getTitle());
        interestRecommendHolder.desc.setText(data.getDesc());
        // The price is the StringUtils.formatCents result with ￥ in front; the holder's paint
        // flags draw it crossed out.
        interestRecommendHolder.price.setText("￥" + StringUtils.formatCents(data.getPrice()));
        // The tag text goes into an SDTextView, set on every bind so a recycled card does not keep
        // the previous lesson's tag.
        interestRecommendHolder.flag.setText(data.getTag());
    }

    @Override
    public int getItemCount() {
        if (lessons != null) {
            return lessons.size();
        } else {
            return 0;
        }
    }

    class InterestRecommendHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView title;
        private TextView desc;
        private TextView price;
        private SDTextView flag;
        private ImageView freeFlag;

        public InterestRecommendHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_lesson_recommend_head);
            title = itemView.findViewById(R.id.tv_lesson_recommend_title);
            desc = itemView.findViewById(R.id.tv_lesson_recommend_dsc);
            price = itemView.findViewById(R.id.tv_lesson_recommend_price);
            flag = itemView.findViewById(R.id.tv_lesson_recommend_flag);
            freeFlag = itemView.findViewById(R.id.iv_vip_buy_free_flag);
        // setFlags replaces the paint's flags with strike-through and anti-aliasing. It is applied
        // once per holder, so every row that reuses this view keeps it.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }
}
