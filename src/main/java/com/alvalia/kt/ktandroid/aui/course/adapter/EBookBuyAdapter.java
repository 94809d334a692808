/*
 * Shows AudioBookCommonBean entries as purchased e-book rows in a RecyclerView, and tapping a row
 * opens ActNovel for that book's lessonId. setBooks replaces the adapter's own list and forces a
 * full rebind. onCreateViewHolder and onBindViewHolder pass straight to createHolder and
 * bindHolder, which inflate item_already_buy_ebook and fill an EBookBuyHolder from the bean at
 * that position. Only one view type exists, so every bound holder is an EBookBuyHolder.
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
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class EBookBuyAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list of rows. getItemCount and bindHolder read it, and only setBooks
     * changes its contents.
     */
    ArrayList<AudioBookCommonBean> books;

    private Context context;

    private boolean enabled = false;

    public EBookBuyAdapter(Context context){
        this.books = new ArrayList<>();
        this.context = context;
    }

    /**
     * Clears first and then copies the given beans, so later edits to the caller's list do not
     * reach the adapter. A null argument makes addAll throw after the clear.
     */
    public void setBooks(ArrayList<AudioBookCommonBean> beans){
        this.books.clear();
        this.books.addAll(beans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((EBookBuyHolder) holder,position);
    }

    @NonNull
    public EBookBuyHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new EBookBuyHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_already_buy_ebook,parent,false));
    }

    /**
     * position must be below books.size(), which RecyclerView keeps through getItemCount.
     */
    public void bindHolder(@NonNull EBookBuyHolder holder, final int position) {
        final AudioBookCommonBean book = books.get(position);
        ImageLoaderUtils.loadTransformed(context,book.imgUrl,R.drawable.default_pic_180_240, DensityUtil2.dp2px(5.0F),holder.coverImage);
        holder.titleView.setText(book.title);
        holder.descView.setText(book.desc);
        holder.readCountView.setText(book.playCount);
        holder.wordCountView.setText(book.getWordCountText());
        // Both branches set visibility because a recycled holder keeps the state of the row it
        // showed last. For example, leftDays 7 shows "有效期剩余7天", while 0 or less hides the label.
        if(book.leftDays > 0){
            holder.expiryView.setVisibility(View.VISIBLE);
            holder.expiryView.setText("有效期剩余"+book.leftDays+"天");
        }else{
            holder.expiryView.setVisibility(View.GONE);
        }
        // A fresh listener is set on each bind so that a reused row opens the book it now shows.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When isRapidClick returns true, the tap is still passed to trackViewOnClick but
                // no screen opens.
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ActNovel.launch(context,book.lessonId+"");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    class EBookBuyHolder extends RecyclerView.ViewHolder{
        LinearLayout contentLayout;
        ImageView coverImage;
        TextView titleView;
        TextView descView;
        TextView readCountView;
        TextView articleCountView;
        TextView wordCountView;
        TextView expiryView;

        public EBookBuyHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_content);
            coverImage = itemView.findViewById(R.id.iv_img);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_content);
            readCountView = itemView.findViewById(R.id.tv_read_count);
            articleCountView = itemView.findViewById(R.id.tv_article_count);
            wordCountView = itemView.findViewById(R.id.tv_word_count);
            expiryView = itemView.findViewById(R.id.tv_expiryDays);
        }
    }
}
