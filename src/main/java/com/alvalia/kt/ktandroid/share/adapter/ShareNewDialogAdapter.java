/*
 * Binds typed ShareItem rows, a label and an icon resource, onto the item_share_dialog layout that
 * the map-based share adapter also uses.
 */
package com.alvalia.kt.ktandroid.share.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.share.a.ShareItem;

/**
 * <p>描述：分享对话框使用shareShow显示时候使用的分享对话框adapter
 */

public class ShareNewDialogAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {
    public ShareNewDialogAdapter() {
        super(R.layout.item_share_dialog);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareItem item) {
        helper.setText(R.id.tv_name_share_dialog, item.title);
        helper.setImageResource(R.id.iv_icon_share_dialog, item.iconRes);
    }
}
