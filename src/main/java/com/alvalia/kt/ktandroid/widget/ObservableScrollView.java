package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The scroll container of the detail pages; its scroll changes reach the page through
 * setOnScrollChangeListener.
 */
public class ObservableScrollView extends NestedScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
