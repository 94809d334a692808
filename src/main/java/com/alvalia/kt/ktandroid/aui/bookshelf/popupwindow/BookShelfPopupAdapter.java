/*
 * Renders each BookShelfItem into an item_popup_book_shelf row, setting the title text and picking
 * text and background colors from the item's selected flag.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.popupwindow;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;

public class BookShelfPopupAdapter extends BaseQuickAdapter<BookShelfItem, BaseViewHolder> {

    public BookShelfPopupAdapter() {
        super(R.layout.item_popup_book_shelf);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookShelfItem item) {
        helper.setText(R.id.tv_name_popup, item.getTitle());
        // Both branches set both colors, so a recycled row that was highlighted is fully reset
        // when it is rebound to an unselected item.
        if(item.isSelected()){
            helper.setTextColor(R.id.tv_name_popup,Color.parseColor("#88AFF0"));
            helper.setBackgroundColor(R.id.tv_name_popup,Color.parseColor("#F9F9F8"));
        } else {
            helper.setTextColor(R.id.tv_name_popup,Color.parseColor("#333333"));
            helper.setBackgroundColor(R.id.tv_name_popup,Color.parseColor("#FFFFFF"));
        }
    }
}
