/*
 * A quick-adapter over strings that uses a single item layout. convert binds nothing, so each row
 * shows the layout exactly as inflated.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.rules;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;

public class PunchRulesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PunchRulesAdapter() {
        super(R.layout.item_recommend_follow_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
