/*
 * List adapter of strings that inflates item_primary_classification for each row; convert sets
 * nothing, so rows show the layout as defined.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;

public class PrimaryClassificationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PrimaryClassificationAdapter() {
        super(R.layout.item_primary_classification);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
