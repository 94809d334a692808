/*
 * Wraps an item view with no binding logic of its own.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BlankViewHolder extends RecyclerView.ViewHolder {
    public BlankViewHolder(View itemView) {
        super(itemView);
    }
}
