/*
 * A list adapter built on BaseQuickAdapter with load-more support. It inflates
 * item_life_book_detail for each row and passes each BookInfoBean to the LifeBookView inside that
 * row.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean;

public class LifeBookDetailAdapter extends BaseQuickAdapter<BookInfoBean, BaseViewHolder> implements LoadMoreModule{

    private LifeBookView bookView;

    public LifeBookDetailAdapter() {
        super(R.layout.item_life_book_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfoBean item) {
        // The field is overwritten on every bind, so it only ever points at the most recently
        // bound row's view.
        bookView = helper.getView(R.id.life_book_view);
        bookView.setData(item);
    }
}
