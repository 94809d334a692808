/*
 * Holds the banner row of the personal-center list and gives only the item's adList to
 * H5ActivityView. A null item is skipped, so the banner keeps its previous content.
 */
package com.alvalia.kt.ktandroid.aui.mine.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.my.newmine.MineChoseItemInfo;
import com.alvalia.kt.ktandroid.widget.mine.H5ActivityView;

public class MineBannerHolder extends RecyclerView.ViewHolder {

    H5ActivityView bannerView;
    public MineBannerHolder(View itemView) {
        super(itemView);
        bannerView = itemView.findViewById(R.id.my_banner_view);
    }

    public void bindData(Context context, MineChoseItemInfo data) {
        if (data == null) {
            return;
        }
        bannerView.setDataAndShow(data.adList);
    }
}
