/*
 * Every child added to this scroll view, from XML or from code, is redirected into one vertical
 * LinearLayout, which is the scroll view's single direct child, so all children stack and scroll
 * as one page. Match-parent heights become wrap-content on the way in, and gotoChild scrolls to a
 * child's top.
 */
package com.alvalia.kt.corelibrary.widget.elinkagescroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

/**
 * 联动滚动布局：所有子视图竖直排成一页，一起滚动，前一个内容滚完后接着滚下一个。
 * Children added in XML go into one vertical column inside this scroll view; a
 * {@link LRecyclerView} child lays out all of its rows so it scrolls as part of the page.
 */
public class ELinkageScrollLayout extends NestedScrollView {

    private final LinearLayout column;

    public ELinkageScrollLayout(Context context) {
        this(context, null);
    }

    public ELinkageScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELinkageScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // super.addView is used here because this class's own addView would try to put the column
        // inside itself.
        super.addView(column, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child) {
        addView(child, -1, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams());
    }

    @Override
    public void addView(View child, int index) {
        addView(child, index, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams());
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Fields are assigned only after the superclass constructor returns, so any addView made
        // before that sees column as null and goes to the scroll view directly.
        if (column == null) {
            super.addView(child, index, params);
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(params);
        // A match-parent height has no bounded parent height to match in a scrolling column, so
        // the child wraps its content instead.
        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        column.addView(child, index, lp);
    }

    /**
     * 滚动到第 index 个子视图的顶部；越界时不动
     */
    public void gotoChild(int index) {
        if (index < 0 || index >= column.getChildCount()) {
            return;
        }
        // Child tops are measured inside the column, which starts at the top of the scroll
        // content, so a top is also a scroll offset. With children 300 and 500 px tall and no
        // margins, gotoChild(1) scrolls to 300.
        smoothScrollTo(0, column.getChildAt(index).getTop());
    }
}
