/*
 * Shows flexibleCardList as a horizontal card strip that the constructor widens to the screen
 * width. bind does nothing for a null or empty list. Otherwise it installs a fresh horizontal
 * layout manager and VipMoreCardAdapter on each call, then passes the cards together with the
 * block id as a string.
 */
package com.alvalia.kt.ktandroid.aui.member.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.member.adapter.VipMoreCardAdapter;
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo;

public class VipMoreCardHolder extends RecyclerView.ViewHolder {
    RecyclerView cardRecycler;

    public VipMoreCardHolder(View itemView) {
        super(itemView);
        this.cardRecycler = itemView.findViewById(R.id.rv_card);
        // Only the width is overwritten; the remaining params come from the inflated layout.
        ViewGroup.LayoutParams layoutParams = cardRecycler.getLayoutParams();
        layoutParams.width = DensityUtils.getScreenWidth();
        cardRecycler.setLayoutParams(layoutParams);
    }

    public void bind(final Context context, HomeVipInfo info) {
        if (info.flexibleCardList == null || info.flexibleCardList.isEmpty()) {
            return;
        }
        VipMoreCardAdapter moreCardAdapter = new VipMoreCardAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cardRecycler.setLayoutManager(linearLayoutManager);
        cardRecycler.setAdapter(moreCardAdapter);
        // Data is set after setAdapter, so the adapter is already attached to the list when it
        // receives the cards.
        moreCardAdapter.setItems(info.flexibleCardList, String.valueOf(info.blockId));

    }
}
