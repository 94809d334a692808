/*
 * Shows a list of audio book entries as RecyclerView rows. setItems replaces the adapter's own
 * list and addItems appends to it, and each then redraws every row. onBindViewHolder fills a row's
 * views from its bean. It also wires a click on the row's content area that opens the detail
 * screen for that entry's lesson id.
 */
package com.alvalia.kt.ktandroid.aui.young.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.alvalia.kt.ktandroid.task.younghome.YoungAudioBookBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class YoungAudioBookAdapter extends RecyclerView.Adapter<YoungAudioBookAdapter.BookViewHolder> {

    Context context;
    /**
     * Owned by the adapter: setItems and addItems copy entries into this list and never keep the
     * caller's list object, so getItemCount and onBindViewHolder always read this one.
     */
    private List<YoungAudioBookBean> items = new ArrayList<>();

    public YoungAudioBookAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置列表数据
     */
    public void setItems(ArrayList<YoungAudioBookBean> items) {
        // Clearing first makes setItems a replace rather than an append; passing an empty list
        // leaves the adapter with zero rows.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * 追加列表数据
     */
    public void addItems(ArrayList<YoungAudioBookBean> items) {
        // Appends without clearing or de-duplicating, so an entry passed twice shows twice.
        this.items.addAll(items);
        // Refreshes all rows, not just the appended range.
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the item layout's params resolve against it, with attachToRoot
        // false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_young_home_audio_book, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, final int position) {
        final YoungAudioBookBean bean = this.items.get(position);
        ImageLoaderUtils.loadTransformed(holder.itemView.getContext(), bean.imgUrl,
                R.drawable.default_pic_180_240, 8, holder.coverView);
        holder.titleView.setText(bean.title);
        // Null or empty desc hides the view; the VISIBLE branch is needed because recycled holders
        // may still be GONE from an earlier row.
        if (TextUtils.isEmpty(bean.desc)) {
            holder.descView.setVisibility(View.GONE);
        } else {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(bean.desc);
        }
        holder.listenCountView.setText(bean.playCount);
        holder.articleCountView.setText(bean.getArticleCountText());
        holder.typeView.setText(bean.getTypeString());
        holder.authorInfoView.setText(bean.getAuthorInfoString());
        holder.durationView.setText(bean.getAudioDurationText());
        // A free lesson shows a fixed label in place of the computed price text.
        if (bean.isFreeLesson()) {
            holder.priceView.setText("免费");
        } else {
            holder.priceView.setText(bean.getPriceText());
        }
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A rapid repeat click is still tracked but does not open anything; the tracking
                // call sits on both exit paths.
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Lesson ids of zero or below open nothing; a valid id is passed as a string, e.g.
                // 42 becomes "42".
                if (bean.lessonId > 0) {
                    ListenBookDetailActivity.launch(holder.itemView.getContext(), bean.lessonId + "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Looks up every child view once when the row is inflated, so binding only sets values.
     */
    static class BookViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;
        ImageView coverView;
        TextView titleView;
        TextView descView;
        TextView listenCountView;
        TextView articleCountView;
        TextView typeView;
        TextView authorInfoView;
        TextView durationView;
        TextView priceView;


        public BookViewHolder(View view) {
            super(view);
            this.contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            this.coverView = (ImageView) view.findViewById(R.id.iv_img);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.descView = (TextView) view.findViewById(R.id.tv_content);
            this.listenCountView = (TextView) view.findViewById(R.id.tv_listen_count);
            this.articleCountView = (TextView) view.findViewById(R.id.tv_article_count);
            this.typeView = (TextView) view.findViewById(R.id.tv_type);
            this.authorInfoView = (TextView) view.findViewById(R.id.tv_author_info);
            this.durationView = (TextView) view.findViewById(R.id.tv_audio_duration);
            this.priceView = (TextView) view.findViewById(R.id.tv_discount_price);
        }
    }
}
