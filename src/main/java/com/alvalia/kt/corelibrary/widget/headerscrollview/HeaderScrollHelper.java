package com.alvalia.kt.corelibrary.widget.headerscrollview;

import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper;

/**
 * The scrollable-content tracking of {@link MultiScrollableViewHelper}, for {@link HeaderScrollView}.
 */
public class HeaderScrollHelper extends MultiScrollableViewHelper {

    public interface ScrollableContainer extends MultiScrollableViewHelper.ScrollableContainer {
    }
}
