/*
 * Binds one selectable shelf entry in a BaseQuickAdapter list: its cover, title, type text and a
 * check mark driven by the bean's state.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfBean;
import com.alvalia.kt.util.util.DensityUtil2;

/**
 * 书单选择适配器
 */
public class BookSelectionAdapter extends BaseQuickAdapter<BookShelfBean, BaseViewHolder> {

    public BookSelectionAdapter() {
        super(R.layout.item_bookshelf_list_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookShelfBean item) {
        ImageView cover = helper.getView(R.id.iv_cover);
        ImageLoaderUtils.loadTransformed(getContext(), item.getImgUrl(),
                R.drawable.default_pic_180_240, DensityUtil2.dp(5.0F), cover);
        // State 0 hides the check icon. State 1 shows it unchecked with no mask, and state 2 shows
        // it checked with the mask over the cover.
        helper.setImageResource(R.id.iv_check, item.getState() == 2 ? R.drawable.ic_shelf_checked : R.drawable.ic_shelf_unchecked);
        helper.setGone(R.id.iv_check, item.getState() == 0);
        helper.setGone(R.id.view_masking, item.getState() != 2);
        helper.setText(R.id.tv_type, item.getProductType() == 1 ? "有声书" : "电子书");
        // These visibilities are set the same way on every bind, so recycled views come back in
        // one fixed shape.
        helper.setVisible(R.id.tv_type, true);
        helper.setVisible(R.id.iv_listen_label, false);
        helper.setText(R.id.tv_name, item.getTitle());
    }
}
