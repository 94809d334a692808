/*
 * Holder shared by course and book rows. It looks up the cover image and the title, account and
 * amount text views once when created, so the adapter can bind each row without repeated lookups.
 * The tag image is not cached here; the adapter finds it on each bind instead.
 */
package com.alvalia.kt.ktandroid.aui.combineaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;

class RepeatItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView coverImage;
    public TextView titleText, accountText, amountText;

    public RepeatItemViewHolder(@NonNull View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.iv_combine_account_repeat_cover);
        titleText = itemView.findViewById(R.id.tv_combine_account_repeat_title);
        accountText = itemView.findViewById(R.id.tv_combine_account_repeat_account);
        amountText = itemView.findViewById(R.id.tv_combine_account_repeat_amount);
    }
}
