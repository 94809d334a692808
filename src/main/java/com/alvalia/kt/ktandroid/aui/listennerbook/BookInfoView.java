/*
 * Book card that adds tap handling on the rank badge on top of the data binding done by
 * BaseBookInfoView.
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

public class BookInfoView extends BaseBookInfoView {

    public ImageView getmIvBackgroud(){
        return backgroundImage;
    }
    public BookInfoView(@NonNull Context context) {
        super(context);
    }

    public BookInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BookInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(final BookInfoBean bean) {
        // A fresh listener replaces the previous one on each call, so a reused card always acts on
        // its current bean: rankType 1 opens the hot ranking list, 2 the newest list, and any
        // other value only records the click.
        rankFlagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (bean.rankType == 1) {
                    RankingListActivity.launch(getContext(), RankingListActivity.TYPE_RANK_HTO);
                } else if (bean.rankType == 2) {
                    RankingListActivity.launch(getContext(), RankingListActivity.TYPE_RANK_NEW);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setDataInfo(bean);
    }

    @Override
    public int getLayoutType() {
        if (layoutStyle == 0) {
            return R.layout.view_book_info;
        } else {
            return R.layout.view_big_book_info;
        }
    }
}
