package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.widget.mine.H5ActivityView;

/**
 * The ad banner between the home blocks: the same banner as {@link H5ActivityView}, whose pageType
 * tells the home page (1) from the member page (2).
 */
public class HomeZhongtongView extends H5ActivityView {

    public HomeZhongtongView(@NonNull Context context) {
        super(context);
    }

    public HomeZhongtongView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeZhongtongView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
