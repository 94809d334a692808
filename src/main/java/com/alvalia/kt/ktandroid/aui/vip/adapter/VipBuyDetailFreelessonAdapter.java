/*
 * Lists free lessons as cards, each with a cover, a title and the original price drawn struck
 * through. onCreateViewHolder inflates the item layout into a FreeLessonHolder, which finds its
 * views and sets the strike-through paint once. onBindViewHolder fills those views from the lesson
 * at the position, loading the cover with a placeholder drawable and a 4 dp transform value. A
 * null lesson list counts as zero items.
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
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.FromLessonsBean;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.List;

public class VipBuyDetailFreelessonAdapter extends RecyclerView.Adapter {

    private List<FromLessonsBean.RecommendsBean> lessons;
    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.item_vip_buy_free_lesson, null);
        return new FreeLessonHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FromLessonsBean.RecommendsBean lesson = this.lessons.get(position);
        FreeLessonHolder bookRecommendHolder = (FreeLessonHolder) holder;
        ImageLoaderUtils.loadTransformed(context, lesson.getImgUrl(), R.drawable.default_pic_180_240, DensityUtil2.dpToPx(4.0F), bookRecommendHolder.cover);
        bookRecommendHolder.title.setText(lesson.getTitle());
        // The price text is the StringUtils.formatCents result of the original price, with a ￥
        // sign in front.
        bookRecommendHolder.originPrice.setText("￥" + StringUtils.formatCents(lesson.getOrgPrice()));
    }

    @Override
    public int getItemCount() {
        if (lessons != null) {
            return lessons.size();
        }
        return 0;
    }

    class FreeLessonHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView title;
        private TextView originPrice;

        public FreeLessonHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_free_lesson_head);
            title = itemView.findViewById(R.id.tv_tv_free_lesson_title);
            originPrice = itemView.findViewById(R.id.tv_free_lesson_origin_price);
            // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing. It
            // is done in the holder, so every reused row keeps the style without work in bind.
            originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }
}
