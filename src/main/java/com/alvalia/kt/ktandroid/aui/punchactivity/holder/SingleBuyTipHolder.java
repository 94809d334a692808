/*
 * Shows a tip row for single purchases, with a blank spacer that depends on the product's free
 * flag.
 */
package com.alvalia.kt.ktandroid.aui.punchactivity.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.punchjudge.CommonProductInfo;

public class SingleBuyTipHolder extends RecyclerView.ViewHolder {
    View blankView;

    public SingleBuyTipHolder(View itemView) {
        super(itemView);
        blankView = itemView.findViewById(R.id.blank);
    }

    public void bind(CommonProductInfo info){
        // GONE, unlike INVISIBLE, also frees the spacer's layout space when isHadFree is false.
        blankView.setVisibility(info.isHadFree ? View.VISIBLE : View.GONE);
    }
}
