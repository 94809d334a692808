/*
 * Holds a header row view for a RecyclerView; it binds no data.
 */
package com.alvalia.kt.ktandroid.aui.punchactivity.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeadHolder extends RecyclerView.ViewHolder {
    public HeadHolder(View itemView) {
        super(itemView);
    }
}
