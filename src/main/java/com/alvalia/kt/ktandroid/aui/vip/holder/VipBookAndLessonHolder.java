package com.alvalia.kt.ktandroid.aui.vip.holder;

import androidx.recyclerview.widget.RecyclerView;

public class VipBookAndLessonHolder extends RecyclerView.ViewHolder {

    /**
     * Protected and passes no item view to the superclass, so only subclasses construct it.
     */
    protected VipBookAndLessonHolder() {
        super(null);
    }
}
