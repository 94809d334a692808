/*
 * Binds each hot audiobook entry to a list cell. It shows the entry's name and a credit line, and
 * loads the cover image from its URL through the shared image loader.
 */
package com.alvalia.kt.ktandroid.aui.shelf.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.shelf.InformationBean;

/**
 * 书架空状态和未登录状态下的热门有声书：封面、书名和主播
 */
public class BookShelfHotAdapter extends BaseQuickAdapter<InformationBean, BaseViewHolder> {

    public BookShelfHotAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, InformationBean item) {
        holder.setText(R.id.tv_name, item.getContentName());
        // The anchor name wins whenever it is non-null. Only a null anchor falls back to the
        // author, so an empty anchor string still shows as an empty credit.
        holder.setText(R.id.tv_author, item.getAnchorName() != null ? item.getAnchorName() : item.getAuthorName());
        ImageView coverView = holder.getView(R.id.iv_cover);
        ImageLoader.load(getContext(), item.getContentImageUrl(), coverView);
    }
}
