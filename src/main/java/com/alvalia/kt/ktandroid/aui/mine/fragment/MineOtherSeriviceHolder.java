/*
 * Holds the other-services row of the personal-center list and gives only the item's
 * otherServiceList to MyOtherServiceView. A null item is skipped, and the view keeps its previous
 * content.
 */
package com.alvalia.kt.ktandroid.aui.mine.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.my.newmine.MineChoseItemInfo;
import com.alvalia.kt.ktandroid.widget.mine.MyOtherServiceView;

/**
 * 其他服务
 */
public class MineOtherSeriviceHolder extends RecyclerView.ViewHolder {

    MyOtherServiceView serviceView;
    public MineOtherSeriviceHolder(View itemView) {
        super(itemView);
        serviceView = itemView.findViewById(R.id.my_content_view);
    }

    public void bindData(Context context, MineChoseItemInfo data) {
        if (data == null) {
            return;
        }
        serviceView.setDataAndShow(data.otherServiceList);
    }
}
