/*
 * Shows the covers of one book list as a small grid inside a shelf tile, capped at four covers.
 * setBooks replaces the adapter's own copy and notifies. onCreateViewHolder and onBindViewHolder
 * delegate to createCoverHolder and bindCoverHolder, which inflate the cover layout and load each
 * cover image with a placeholder drawable.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.bookshelf.BookBean;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 书单封面适配器，最多显示4本
 */
public class BookListShelfAdapter extends RecyclerView.Adapter {

    private Context context;

    ArrayList<BookBean> books = new ArrayList<>();

    public BookListShelfAdapter(Context context) {
        this.context = context;
    }

    public void setBooks(List<BookBean> books) {
        this.books.clear();
        // Clears and then copies, so later changes to the caller's list don't reach this adapter.
        // A null input becomes an empty list and zero items.
        this.books.addAll(books == null ? new ArrayList<>() : books);
        notifyDataSetChanged();
    }

    @NonNull
    public BookListCoverHolder createCoverHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookListCoverHolder(LayoutInflater.from(context).inflate(R.layout.item_booklist_book, parent, false));
    }

    public void bindCoverHolder(@NonNull BookListCoverHolder holder, int position) {
        BookBean book = books.get(position);
        ImageLoaderUtils.loadTransformed(context, book.getImgUrl(), R.drawable.default_pic_180_240, DensityUtil2.dp(5.0F), holder.coverView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCoverHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCoverHolder((BookListCoverHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Caps the count at four: 7 books give 4 items and 3 books give 3. bindCoverHolder
        // therefore only reads indexes 0 to 3, and any extra books stay hidden.
        return books.size() > 4 ? 4 : books.size();
    }

    class BookListCoverHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;

        public BookListCoverHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
        }
    }
}
