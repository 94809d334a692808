/*
 * List adapter for ListennerBookDetailBean items with load-more support. It binds nothing per
 * item, and its protected constructor passes layout id 0.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.task.listennerbook.ListennerBookDetailBean;

public class RankingListDetailAdapter extends BaseQuickAdapter<ListennerBookDetailBean, BaseViewHolder>
        implements LoadMoreModule {
    @Override
    protected void convert(BaseViewHolder helper, ListennerBookDetailBean item) {

    }

    protected RankingListDetailAdapter() {
        super(0);
    }
}
