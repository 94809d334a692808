/*
 * Quick-adapter over String items: its convert step leaves each row's view untouched, and the
 * constructor gives the base adapter a layout id of 0.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ClassificationBroadcastingStationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }

    protected ClassificationBroadcastingStationAdapter() {
        super(0);
    }
}
