/*
 * Renders each action string of the book-list menu as a row; the first row's text turns red and
 * the last row's turns blue, while other rows keep the layout's color.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.popupwindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;

public class ChangeBookListPopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ChangeBookListPopAdapter() {
        super(R.layout.item_popup_change_book_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        baseViewHolder.setText(R.id.tv_title, item);
        // With the three actions from the popup, this colors the delete entry at position 0 and
        // the cancel entry at position 2.
        if (baseViewHolder.getAdapterPosition() == 0) {
            baseViewHolder.setTextColor(R.id.tv_title, 0xFFED5E60);
        }
        if (baseViewHolder.getAdapterPosition() == getData().size()-1) {
            baseViewHolder.setTextColor(R.id.tv_title,0xFF88AFF0);
        }
    }


}
