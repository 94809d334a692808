package com.alvalia.kt.ktandroid.widget.commentlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The comment list: comments are groups, their replies children. With load-more handed to the
 * outer scroll view (setEnableLoadMore(true)) the list takes the full height of its rows, so the
 * page scrolls as a whole and loads the next comments at its bottom.
 */
public class CommentExpandableListView extends ExpandableListView {

    private boolean enableLoadMore;

    public CommentExpandableListView(Context context) {
        super(context);
    }

    public CommentExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (enableLoadMore) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
