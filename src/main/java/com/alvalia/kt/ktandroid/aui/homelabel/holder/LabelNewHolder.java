/*
 * Shows the block's indexTags in a four-column grid with 12dp horizontal gaps and no vertical gap,
 * using a new HomeLabelNewAdapter on every bind. A null or empty tag list returns early, so a
 * recycled holder keeps its previous labels.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.homelabel.adapter.HomeLabelNewAdapter;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.widget.HomeLabelGridSpacingItemDecoration;
import com.alvalia.kt.util.util.DensityUtil2;

public class LabelNewHolder extends RecyclerView.ViewHolder {

    RecyclerView recyclerView;

    public LabelNewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.rv_label_new);
    }

    public void bindNewLabels(Context context, HomeChoseInfo info) {
        if (info.indexTags == null || info.indexTags.isEmpty()) {
            return;
        }

        int column = 4;
        int hDistance = DensityUtil2.dp2px(12.0F);
        int vDistance = 0;

        recyclerView.setLayoutManager(new GridLayoutManager(context, column));

        // This check makes sure the decoration is added only once, so that rebinding a recycled
        // holder does not stack the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new HomeLabelGridSpacingItemDecoration(column, hDistance, vDistance));
        }
        final HomeLabelNewAdapter adapter = new HomeLabelNewAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setLabels(info.indexTags);
    }


}
