/*
 * Footer for the all-comments list that switches between three states: fully hidden, a loading
 * indicator, or a load-end marker. Every constructor inflates the layout into this frame and
 * caches both child views, so the state methods work right after construction. Each state method
 * sets the frame and both children together, so no part of an earlier state is left showing.
 */
package com.alvalia.kt.ktandroid.aui.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;

/**
 * 所有评论“加载更多”
 */
public class CommentAllLoadView extends FrameLayout {
    private View loadingView;
    private View loadEndView;

    public CommentAllLoadView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CommentAllLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentAllLoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_comment_all_load_more, this);
        loadingView = findViewById(R.id.ll_loading_view);
        loadEndView = findViewById(R.id.fl_load_end_view);
    }


    /**
     * Hides the frame as well as both children; showLoadEnd and showLoading each set the frame
     * visible again, so calling them after this works.
     */
    public void hide() {
        setVisibility(GONE);
        loadingView.setVisibility(GONE);
        loadEndView.setVisibility(GONE);
    }

    public void showLoadEnd() {
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        loadEndView.setVisibility(VISIBLE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        loadEndView.setVisibility(GONE);
    }
}
