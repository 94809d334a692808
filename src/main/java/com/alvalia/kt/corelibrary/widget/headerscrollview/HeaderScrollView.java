/*
 * Adds one setter to the collapsing-head layout, which passes the current content container to the
 * layout's shared helper; the helper's top check and fling hand-off then use that container.
 */
package com.alvalia.kt.corelibrary.widget.headerscrollview;

import android.content.Context;
import android.util.AttributeSet;

import com.alvalia.kt.corelibrary.widget.suspendedlayout.SuspendedLayout;

/**
 * 头部可收起的滚动布局（见 {@link SuspendedLayout}），内容视图由 setCurrentScrollableContainer 指定
 */
public class HeaderScrollView extends SuspendedLayout {

    public HeaderScrollView(Context context) {
        super(context);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The helper keeps only the latest container, so call this again whenever the shown page
     * changes.
     */
    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        getHelper().setCurrentScrollableContainer(container);
    }
}
