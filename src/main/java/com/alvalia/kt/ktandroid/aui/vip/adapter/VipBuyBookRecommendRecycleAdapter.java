/*
 * Shows recommended audio books as cards, each with a cover image, a title and a tag. The context
 * and book list come in through the constructor. onCreateViewHolder inflates the item layout into
 * a BookRecommendHolder, which looks up its child views once. onBindViewHolder then fills those
 * views from the book at the given position.
 */
package com.alvalia.kt.ktandroid.aui.vip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.RecommendAudioBooksBean;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.List;

public class VipBuyBookRecommendRecycleAdapter extends RecyclerView.Adapter {

    private List<RecommendAudioBooksBean> books;
    private Context context;

    public VipBuyBookRecommendRecycleAdapter(Context context, List<RecommendAudioBooksBean> books) {
        this.context = context;
        this.books = books;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so the item root's own width and height
        // attributes are not turned into layout params here.
        View v = View.inflate(context, R.layout.item_vip_buy_bookrecommend, null);
        return new BookRecommendHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        RecommendAudioBooksBean books = this.books.get(position);
        BookRecommendHolder bookRecommendHolder = (BookRecommendHolder) holder;
        // The cover loads from the book's URL, with the default drawable as a placeholder and 4
        // dp, converted to pixels, passed as the transform value.
        ImageLoaderUtils.loadTransformed(context, books.getImgUrl(), R.drawable.default_pic_180_240, DensityUtil2.dpToPx(4.0F), bookRecommendHolder.cover);
        bookRecommendHolder.title.setText(books.getTitle());
        bookRecommendHolder.tag.setText(books.getTag());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder is never reached and get() is never
        // called on it.
        if (books != null) {
            return books.size();
        }
        return 0;
    }

    /**
     * Finds the item's child views once when the holder is created, so each bind only sets
     * content.
     */
    class BookRecommendHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView title;
        private SDTextView tag;

        private ImageView freeFlag;

        public BookRecommendHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_vip_buy_bookrecomend_head);
            title = itemView.findViewById(R.id.iv_vip_buy_bookrecomend_title);
            tag = itemView.findViewById(R.id.iv_vip_buy_bookrecomend_flag);
            freeFlag = itemView.findViewById(R.id.iv_vip_buy_free_flag);
        }
    }
}
