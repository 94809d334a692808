/*
 * Holds the resource block row of the personal-center list and passes the whole item to
 * MyContentView. A null item is skipped, so the view keeps its previous content.
 */
package com.alvalia.kt.ktandroid.aui.mine.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.my.newmine.MineChoseItemInfo;
import com.alvalia.kt.ktandroid.widget.mine.MyContentView;

public class MineContentHolder extends RecyclerView.ViewHolder {

    MyContentView contentView;
    public MineContentHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.my_resource_view);
    }

    public void bindData(Context context, MineChoseItemInfo data) {
        if (data == null) {
            return;
        }
        contentView.setDataAndShow(data);
    }
}
