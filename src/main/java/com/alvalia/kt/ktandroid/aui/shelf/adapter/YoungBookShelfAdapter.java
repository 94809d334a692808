/*
 * Binds each teen-mode shelf book to a grid cell by setting its title and loading its cover from
 * the book's image URL. The load-more module lets the host add further pages as the user scrolls.
 */
package com.alvalia.kt.ktandroid.aui.shelf.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfBean;

/**
 * 青少年模式书架宫格中的一本书：封面和书名。支持上拉加载更多。
 */
public class YoungBookShelfAdapter extends BaseQuickAdapter<BookShelfBean, BaseViewHolder> implements LoadMoreModule {

    public YoungBookShelfAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookShelfBean item) {
        holder.setText(R.id.tv_name, item.getTitle());
        ImageView coverView = holder.getView(R.id.iv_cover);
        // The image goes straight into the cell's cover view, replacing whatever a recycled cell
        // showed before.
        ImageLoader.load(getContext(), item.getImgUrl(), coverView);
    }
}
