/*
 * Binds each MoveSelectedBookDialogBean row of a dialog list to the item layout: it shows the
 * bean's list name and picks an icon and a title colour from the bean's type.
 */
package com.alvalia.kt.ktandroid.aui.shelf.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.shelf.MoveSelectedBookDialogBean;

public class MoveSelectedBookDialogAdapter extends BaseQuickAdapter<MoveSelectedBookDialogBean, BaseViewHolder> {
    public MoveSelectedBookDialogAdapter() {
        super(R.layout.item_dialog_move_selected_book);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoveSelectedBookDialogBean item) {
        // These defaults stay in place for any type other than 1 or 2, so such beans get the
        // new-book-list icon and this opaque ARGB title colour.
        int iconSrc = R.drawable.icon_dialog_new_book_list;
        int titleColor = 0xFF65ACF3;
        // Type 2 switches to the normal-list icon and type 1 to the remove-list icon, each with
        // its own opaque ARGB title colour.
        switch(item.getType()){
            case 2:
                iconSrc = R.drawable.icon_dialog_normal_book_list;
                titleColor = 0xFF333333;
                break;
            case 1:
                iconSrc = R.drawable.icon_dialog_remove_book_list;
                titleColor = 0xFFED5E60;
                break;
        }
        helper.setText(R.id.tv_title_move_selected_book,item.getBookListName());
        helper.setTextColor(R.id.tv_title_move_selected_book,titleColor);
        helper.setImageResource(R.id.iv_move_selected_book,iconSrc);

    }
}
