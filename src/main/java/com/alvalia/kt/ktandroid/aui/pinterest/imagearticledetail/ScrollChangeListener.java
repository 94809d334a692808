/*
 * Callback that receives an ObservableScrollView together with its new (l, t) and previous (oldl,
 * oldt) scroll positions.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.imagearticledetail;

import com.alvalia.kt.ktandroid.widget.ObservableScrollView;

public interface ScrollChangeListener {
    void onScrollChanged(final ObservableScrollView view, int l, int t, int oldl,
                         int oldt);

}
