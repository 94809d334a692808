/*
 * Shows a block's quick-start entries in a horizontal list. The constructor sets the horizontal
 * layout manager once. Each bind then either clears the adapter for an empty block, or installs a
 * new adapter that carries the page name, block id and block name along with the entries.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.homelabel.adapter.QuickHorizontalAdapter;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.widget.HorizontalRecyclerView;

public class QuickStartHorizontalHolder extends RecyclerView.ViewHolder {


    HorizontalRecyclerView horizontalList;

    @SuppressLint("WrongConstant")
    public QuickStartHorizontalHolder(View itemView) {
        super(itemView);
        horizontalList = (HorizontalRecyclerView) itemView.findViewById(R.id.rv_quick_start);

        // Set once here, so bind only has to swap adapters.
        horizontalList.setLayoutManager(new LinearLayoutManager(BaseApplication.mAppContext, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * homeChoseInfo itself is not null-checked; only its list is.
     */
    public void bind(Context context, HomeChoseInfo homeChoseInfo, String pageName, String blockName) {
        // A null or empty list detaches any adapter from an earlier bind and returns early.
        if (homeChoseInfo.quickStartList == null || homeChoseInfo.quickStartList.isEmpty()) {
            horizontalList.setAdapter(null);
            return;
        }

        // A new adapter is made on every bind, with the numeric block id passed as text.
        QuickHorizontalAdapter horizontalAdapter =
                new QuickHorizontalAdapter(context, pageName, String.valueOf(homeChoseInfo.blockId), blockName);
        horizontalList.setAdapter(horizontalAdapter);
        horizontalAdapter.setItems(homeChoseInfo.quickStartList);
    }
}
