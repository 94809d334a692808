/*
 * Binds a banner block: it picks the banner view's page type from the source, then hands it the
 * module's ad list.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.widget.HomeZhongtongView;

public class MineActivityHolder extends HomeBaseHolder {

    private HomeZhongtongView bannerView;

    public MineActivityHolder(@NonNull View itemView) {
        super(itemView);
        bannerView = (HomeZhongtongView) itemView.findViewById(R.id.my_banner_view);
    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo newHomeInfo, String source) {
        // Does not call the base bindNewHomeInfo, so base-class binding is skipped for this block.
        if (newHomeInfo == null ) {
            return;
        }


        // Page type 1 goes with "首页精选" and 2 with "会员页"; any other source keeps whatever page type
        // the view already had.
        if ("首页精选".equals(source)) {
            bannerView.pageType = 1;
        }else if ("会员页".equals(source)){
            bannerView.pageType = 2;
        }

        bannerView.setDataAndShow(newHomeInfo.adList);

    }
}
