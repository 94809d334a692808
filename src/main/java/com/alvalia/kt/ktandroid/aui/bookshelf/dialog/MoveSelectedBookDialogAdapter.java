/*
 * Binds each BookListItem to a dialog row, choosing the text colour and icon from the row's type
 * code. Type 0 gets blue text and the new-list icon, type 1 red text and the remove icon, and type
 * 2 dark grey text and the normal icon.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;

public class MoveSelectedBookDialogAdapter extends
        BaseQuickAdapter<BookListItem, BaseViewHolder> {

    public MoveSelectedBookDialogAdapter() {
        super(R.layout.item_dialog_move_selected_book);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookListItem item) {
        int type = item.getType();
        // These defaults match type 0, so a type code outside 0 to 2 renders like the new-list
        // row.
        int textColor = 0xff65acf3;
        int imageSrc = R.drawable.icon_dialog_new_book_list;
        switch (type) {
            case 0:
                textColor = 0xff65acf3;
                imageSrc = R.drawable.icon_dialog_new_book_list;
                break;
            case 1:
                textColor = 0xffed5e60;
                imageSrc = R.drawable.icon_dialog_remove_book_list;
                break;
            case 2:
                textColor = 0xff333333;
                imageSrc = R.drawable.icon_dialog_normal_book_list;
                break;
        }
        helper.setText(R.id.tv_title_move_selected_book,
                item.getName());
        helper.setTextColor(R.id.tv_title_move_selected_book,
                textColor);
        helper.setImageResource(R.id.iv_move_selected_book, imageSrc);


    }
}
