/*
 * Holds the membership card row of the personal-center list and passes the whole item to
 * MyVipView. A null item is skipped, so the card keeps its previous content.
 */
package com.alvalia.kt.ktandroid.aui.mine.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.my.newmine.MineChoseItemInfo;
import com.alvalia.kt.ktandroid.widget.mine.MyVipView;

/**
 * 我的会员
 */
public class MineVipHolder extends RecyclerView.ViewHolder {

    MyVipView vipView;
    public MineVipHolder(View itemView) {
        super(itemView);
        vipView = itemView.findViewById(R.id.my_vip_view);
    }

    public void bindData(Context context, MineChoseItemInfo data) {
        if (data == null) {
            return;
        }
        vipView.setDataAndShow(data);
    }
}
