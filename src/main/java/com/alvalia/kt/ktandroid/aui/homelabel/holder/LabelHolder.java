/*
 * Shows the block's indexTags as a grid of labels. The home page uses four columns with 11dp gaps;
 * any other page uses three columns with 7dp horizontal and 12dp vertical gaps. Tapping a label
 * opens PrimaryClassificationActivity for that tag and records a module click that carries the
 * current user id.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.classification.PrimaryClassificationActivity;
import com.alvalia.kt.ktandroid.aui.classification.adapter.ClassificationLabelAdapter;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.LabelBean;
import com.alvalia.kt.ktandroid.widget.HomeLabelGridSpacingItemDecoration;
import com.alvalia.kt.util.util.DensityUtil2;

public class LabelHolder extends RecyclerView.ViewHolder {

    RecyclerView recyclerView;

    public LabelHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.rv_label);
    }

    public void bindLabels(Context context, HomeChoseInfo info, String pageName, String pageId) {

        int column = 4;
        int vDistance = DensityUtil2.dp2px(11.0F);
        int hDistance = DensityUtil2.dp2px(11.0F);

        // pageName must not be null, because equals is called on it. Only the exact string "home"
        // keeps the four-column layout.
        if (!pageName.equals("home")) {
            column = 3;
            vDistance = DensityUtil2.dp2px(12.0F);
            hDistance = DensityUtil2.dp2px(7.0F);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(context, column));

        // The spacing decoration is added only on the first bind of this RecyclerView. A recycled
        // holder therefore keeps the first bind's column count and gaps in its decoration, even if
        // a later pageName needs different values.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new HomeLabelGridSpacingItemDecoration(column, hDistance, vDistance));
        }
        final ClassificationLabelAdapter adapter = new ClassificationLabelAdapter(pageName, pageId, column, String.valueOf(info.blockId));
        recyclerView.setAdapter(adapter);
        adapter.setNewInstance(info.indexTags);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The position indexes info.indexTags directly, which is the same list handed to the
            // adapter. The two stay aligned only while the adapter's data isn't changed
            // separately.
            LabelBean bean = info.indexTags.get(position);
            PrimaryClassificationActivity.launch(context, bean.targetType + "", bean.id, bean.tagName);
            EventReporter.getInstance(context).saveModuleClickWithUser(String.valueOf(UserInfoUtil.getUid()),
                    pageName, pageId, String.valueOf(info.blockId), bean.id);

        });
    }
}
