/*
 * A book card for a home-page ranking slot. It builds on BaseBookInfoView, supplies its layout
 * resource through getLayoutType, and adds a rank-flag tap handler in setData before handing the
 * bean to the inherited setDataInfo.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HomeRankBookInfoView extends BaseBookInfoView {

    /**
     * Gives callers the backgroundImage view, a field declared in BaseBookInfoView.
     */
    public ImageView getmIvBackgroud() {
        return backgroundImage;
    }

    public HomeRankBookInfoView(@NonNull Context context) {
        super(context);
    }

    public HomeRankBookInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRankBookInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(final BookInfoBean bean){
        rankFlagLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // rankType 1 opens the hot ranking list and 2 opens the new list. Any other value
                // opens nothing, but the click is still tracked.
                if(bean.rankType == 1){
                    RankingListActivity.launch(getContext(), RankingListActivity.TYPE_RANK_HTO);
                }else if(bean.rankType == 2){
                    RankingListActivity.launch(getContext(), RankingListActivity.TYPE_RANK_NEW);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The listener captures this bean, so each later setData call installs a new listener
        // bound to the newer bean before the fields are filled.
        setDataInfo(bean);
    }

    @Override
    public int getLayoutType() {
        return R.layout.view_home_book_info;
    }
}
