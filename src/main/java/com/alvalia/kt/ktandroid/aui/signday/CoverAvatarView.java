/*
 * Hosts a horizontal RecyclerView of cover avatars inflated from a layout resource. Every
 * constructor runs init, which finds the RecyclerView and creates the view's own list. setData and
 * setAvatars both end in bindAvatars, which copies the caller's models into that list and can
 * reverse it. Each bind then installs a new layout manager and a new adapter. When the view is
 * attached, it turns off child clipping for itself and its parent.
 */
package com.alvalia.kt.ktandroid.aui.signday;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.signday.model.CoverAvatarModel;
import com.alvalia.kt.ktandroid.aui.signday.adapter.CoverAvatarAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 封面头像 RecyclerView
 *
 */
public class CoverAvatarView extends FrameLayout {

    //滚动的View
    private RecyclerView recyclerView;
    //适配器
    private CoverAvatarAdapter adapter;
    /**
     * List owned by this view and handed to the adapter; each bind refills it in place instead of
     * replacing it.
     */
    private ArrayList<CoverAvatarModel> avatars;

    public CoverAvatarView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CoverAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CoverAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CoverAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        //bind layout
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.custom_cover_avatar_view, this, true);
        // With attachToRoot set to true, inflate returns this view itself, so the lookup searches
        // the children just inflated into it.
        recyclerView = rootView.findViewById(R.id.rv_avatar);
        avatars = new ArrayList<>();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clipping is turned off on this view and on its direct parent, so item content drawn past
        // the view's edges is not cut off; a parent that is not a ViewGroup is left alone.
        setClipChildren(false);
        ViewParent parent = getParent();
        if(parent != null && parent instanceof ViewGroup) {
            ((ViewGroup)parent).setClipChildren(false);
        }
    }

    public void setData(List<? extends CoverAvatarModel> data) {
        // Uses the reversed order by default.
        setAvatars(data,true);
    }

    public void setAvatars(List<? extends CoverAvatarModel> avatars, boolean reverse) {
        bindAvatars(avatars,reverse);
    }

    private void bindAvatars(List<? extends CoverAvatarModel> avatars, boolean reverse) {
        if(recyclerView == null) {
            return;
        }
        // Clearing and then adding copies the caller's elements into the owned list, so later
        // changes to the caller's list do not reach the adapter until the next bind.
        if(this.avatars != null) {
            this.avatars.clear();
            this.avatars.addAll(avatars);
        }

        recyclerView.setHasFixedSize(true);
        // Reversing the list and setting reverseLayout on the layout manager cancel out on screen.
        // Input [A, B, C] becomes [C, B, A], and position 0 (C) sits at the end edge, so a
        // left-to-right layout still reads A, B, C. With reverse set to false, neither step
        // happens.
        if(reverse) {
            Collections.reverse(this.avatars);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,reverse);
        recyclerView.setLayoutManager(layoutManager);

        //adapter
        adapter = new CoverAvatarAdapter(getContext(),this.avatars);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }
}
