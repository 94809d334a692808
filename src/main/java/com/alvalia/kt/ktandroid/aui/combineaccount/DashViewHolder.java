/*
 * Holder for the separator row between groups; it keeps only the inflated view and binds nothing.
 */
package com.alvalia.kt.ktandroid.aui.combineaccount;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class DashViewHolder extends RecyclerView.ViewHolder {
    DashViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
