/*
 * Presents book information through BaseBookInfoView's shared binding, with view_one_book_info as
 * its layout supplied by getLayoutType. setData forwards the bean to the base class's setDataInfo.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listennerbook.BaseBookInfoView;
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean;

public class OneBookView extends BaseBookInfoView {
    public OneBookView(@NonNull Context context) {
        super(context);
    }

    public OneBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OneBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public int getLayoutType() {
        return R.layout.view_one_book_info;
    }

    public void setData(BookInfoBean bookInfoBean) {
        setDataInfo(bookInfoBean);
    }
}
