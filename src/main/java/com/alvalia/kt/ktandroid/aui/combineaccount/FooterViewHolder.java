/*
 * Holder for the footer row. It looks up the footer text view once at creation, so the adapter can
 * set its styled label and click handler on bind.
 */
package com.alvalia.kt.ktandroid.aui.combineaccount;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;

class FooterViewHolder extends RecyclerView.ViewHolder {
    public TextView footerText;

    FooterViewHolder(@NonNull View itemView) {
        super(itemView);
        footerText = itemView.findViewById(R.id.tv_combine_account_repeat_footer);
    }
}
