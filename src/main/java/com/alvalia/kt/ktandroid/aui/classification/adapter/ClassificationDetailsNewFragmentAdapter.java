/*
 * Binds BookInfo items into the item_member_audiobook_classification layout through
 * BaseQuickAdapter. Implementing LoadMoreModule turns on the library's load-more support for this
 * adapter. Each row shows the title, description, author, anchor, listen count and chapter text,
 * plus a cover image.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;
import com.alvalia.kt.util.util.DensityUtil2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 分类详情下的有声书列表，支持分页加载。
 */
public class ClassificationDetailsNewFragmentAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder>
        implements LoadMoreModule {

    public ClassificationDetailsNewFragmentAdapter() {
        super(R.layout.item_member_audiobook_classification);
    }

    /**
     * Runs for every bound row and sets every field again, so a recycled row never keeps values
     * from the previous book.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookInfo item) {
        helper.setText(R.id.tv_book_name, item.title);
        helper.setText(R.id.tv_book_introduction, item.desc);
        helper.setText(R.id.tv_book_author, item.getAuthorNameString());
        helper.setText(R.id.tv_book_anchor, item.getAnchorNameString());
        helper.setText(R.id.tv_book_view_counts, item.getListenCountString());
        helper.setText(R.id.tv_book_status_and_chapter, item.getArticleCountText());
        ImageView coverView = helper.getView(R.id.iv_cover);
        // The image URL is passed together with the default_pic_180_240 drawable and a value of 5
        // dp converted to pixels for the current screen.
        ImageLoaderUtils.loadTransformed(coverView.getContext(), item.imageUrl, R.drawable.default_pic_180_240,
                DensityUtil2.dp2px(5f), coverView);
    }
}
