/*
 * A footer for a comment list that inflates one layout into itself and switches between three
 * states: hidden, loading and end of list. Each constructor runs init, which inflates the layout
 * and caches its four child views. The state methods then only toggle the visibility of those
 * cached views. Each state method leaves at most one of the two inner views, loading or end,
 * visible inside the outer load_more container.
 */
package com.alvalia.kt.ktandroid.widget.commentlist;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alvalia.kt.ktandroid.R;

public class CommentLoadMoreView extends FrameLayout {


    private TextView tvLoadEnd;

    private View load_more_loading_view;
    private View load_more_load_end_view;
    private View load_more;

    public CommentLoadMoreView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CommentLoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentLoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommentLoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated layout directly as a child of this
        // FrameLayout, so the findViewById calls in initLoadMore can find its views.
        LayoutInflater.from(context).inflate(R.layout.layout_global_comment_load_more, this);
        initLoadMore();
    }

    private void initLoadMore() {
        load_more = findViewById(R.id.load_more);
        load_more_loading_view = findViewById(R.id.load_more_loading_view);
        load_more_load_end_view = findViewById(R.id.load_more_load_end_view);
        tvLoadEnd = findViewById(R.id.tv_load_end);
    }


    public void loadComplete() {
        // Only load_more is checked, and the two inner views are then used without a null check.
        if (load_more == null)
            return;

        // INVISIBLE rather than GONE keeps the footer's space in the layout while nothing is
        // shown.
        load_more.setVisibility(INVISIBLE);
        load_more_loading_view.setVisibility(GONE);
        load_more_load_end_view.setVisibility(GONE);
    }


    public void loadEnd() {
        if (load_more == null)
            return;

        load_more.setVisibility(VISIBLE);
        load_more_loading_view.setVisibility(GONE);
        load_more_load_end_view.setVisibility(VISIBLE);
        if (tvLoadEnd != null)
            tvLoadEnd.setText(getContext().getText(R.string.brvah_load_end));
    }

    public void loadEnd(String string) {
        // Calls loadEnd first so the state switches and the default text is set, then overwrites
        // that text with the given string.
        loadEnd();
        if (tvLoadEnd != null)
            tvLoadEnd.setText(string);
    }

    public void loading() {
        if (load_more == null)
            return;

        load_more.setVisibility(VISIBLE);
        load_more_loading_view.setVisibility(VISIBLE);
        load_more_load_end_view.setVisibility(GONE);
    }

    public void setBgColor(String colorString) {
        if (load_more_load_end_view == null || colorString == null)
            return;

        // The same string is parsed once per view, and Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        load_more.setBackgroundColor(Color.parseColor(colorString));
        load_more_load_end_view.setBackgroundColor(Color.parseColor(colorString));
        load_more_loading_view.setBackgroundColor(Color.parseColor(colorString));
    }
}
