/*
 * Adapter for book cards in the item_home_book_six layout, showing a title, a cover image with
 * rounded corners and a default picture, and an optional type label. It always reports six items,
 * whatever the list holds. Binding skips any position that has no matching entry in items. The
 * context is taken from the parent in onCreateViewHolder and later used to load images.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.ArrayList;

public class HomeBookVerticalAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<AudioBookCommonBean> items;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = View.inflate(context, R.layout.item_home_book_six, null);
        return new HomeBookVerticalAdapter.BookViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Because getItemCount is fixed at 6, a null or shorter list leaves the extra positions
        // unbound.
        if (items == null || position >= items.size()) {
            return;
        }
        BookViewHolder bookViewHolder = ((HomeBookVerticalAdapter.BookViewHolder) holder);
        bookViewHolder.titleView.setText(items.get(position).title);
        // The cover is loaded with a 5 dp transform radius, showing default_pic_318_224 as its
        // default picture.
        ImageLoaderUtils.loadTransformed(context, items.get(position).imgUrl, R.drawable.default_pic_318_224, DensityUtil2.dpToPx(5.0F), bookViewHolder.cover);
        // The label is shown only when type info is present.
        if (items.get(position).bookTypeInfo != null) {
            bookViewHolder.labelView.setVisibility(View.VISIBLE);
            bookViewHolder.labelView.setLabel(items.get(position).bookTypeInfo.bookVipTypeDesc, items.get(position).bookTypeInfo.bookTypeDesc);
        } else {
            bookViewHolder.labelView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at six regardless of items, which is why onBindViewHolder checks the position
        // bounds.
        return 6;
    }

    class BookViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView cover;
        private BookLabelView labelView;

        public BookViewHolder(@NonNull View holder) {
            super(holder);
            cover = holder.findViewById(R.id.iv_backgroud);
            titleView = holder.findViewById(R.id.tv_tilte);
            labelView = holder.findViewById(R.id.view_lable);
        }

    }
}
