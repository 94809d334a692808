/*
 * Uses the same row layout and view ids as the map-based ebook adapter, but reads the label and
 * icon from typed ShareItem objects, so no key lookups or casts are needed.
 */
package com.alvalia.kt.ktandroid.share.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.share.a.ShareItem;

/**
 * <p>描述：电子书付费分享dialog的adapter
 */

public class EbookShareNewDialogAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {

    public EbookShareNewDialogAdapter() {
        super(R.layout.item_ebook_share_dialog);
    }


    @Override
    protected void convert(BaseViewHolder helper, ShareItem item) {
        helper.setText(R.id.tv_name_share_dialog, item.title);
        helper.setImageResource(R.id.iv_icon_share_dialog, item.iconRes);
    }
}
