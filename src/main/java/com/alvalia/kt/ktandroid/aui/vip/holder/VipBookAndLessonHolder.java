package com.alvalia.kt.ktandroid.aui.vip.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VipBookAndLessonHolder extends RecyclerView.ViewHolder {

    /**
     * Protected, so only subclasses construct it, each with its item view.
     */
    protected VipBookAndLessonHolder(View itemView) {
        super(itemView);
    }
}
