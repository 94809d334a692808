/*
 * Extends the base book summary view with ranking decorations. setRankInfo shows the rank area,
 * picks a medal image for positions 1 to 3 or a numeric counter otherwise, sets a trend flag from
 * the rank state, then fills the common fields. setData instead wires the rank-flag area to open
 * the matching ranking list and fills the same fields. Both use inherited views such as
 * rankLayout, flagImage and topCounter, backed by the layout that getLayoutType returns.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RankBookInfoView extends BaseBookInfoView {

    public RankBookInfoView(@NonNull Context context) {
        super(context);
    }

    public RankBookInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RankBookInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRankInfo(BookInfoBean bean,int position){
        rankLayout.setVisibility(VISIBLE);
        // position is the 1-based rank slot; for example position 5 hides the medal and shows
        // bean.rankNumber in the counter, so the counter text comes from the bean, not from
        // position.
        switch (position){
            case 1:
                flagImage.setVisibility(VISIBLE);
                topCounter.setVisibility(View.GONE);
                flagImage.setImageResource(R.drawable.ic_listenner_book_rank_list_1);
                break;
            case 2:
                flagImage.setVisibility(VISIBLE);
                topCounter.setVisibility(View.GONE);
                flagImage.setImageResource(R.drawable.ic_listenner_book_rank_list_2);
                break;
            case 3:
                flagImage.setVisibility(VISIBLE);
                topCounter.setVisibility(View.GONE);
                flagImage.setImageResource(R.drawable.ic_listenner_book_rank_list_3);
                break;
            default:
                flagImage.setVisibility(View.GONE);
                topCounter.setVisibility(View.VISIBLE);
                topCounter.setText(bean.rankNumber+"");
                break;
        }
        // rankState 0, 1 and 2 each show a different flag image and 3 hides it; any other value
        // leaves the flag as a recycled view last set it.
        if(bean.rankState==0){
            topFlagImage.setImageResource(R.drawable.ic_listenner_flag);
            topFlagImage.setVisibility(VISIBLE);
        }else if(bean.rankState==1){
            topFlagImage.setImageResource(R.drawable.ic_listenner_flag_top);
            topFlagImage.setVisibility(VISIBLE);
        }else if(bean.rankState==2){
            topFlagImage.setImageResource(R.drawable.ic_listenner_flag_bottom);
            topFlagImage.setVisibility(VISIBLE);
        }else if(bean.rankState==3){
            topFlagImage.setVisibility(GONE);
            topFlagImage.setImageResource(R.drawable.ic_listenner_flag);
        }
        setDataInfo(bean);
    }

    public void setData(final BookInfoBean bean){
        rankFlagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // rankType 1 opens the list with TYPE_RANK_HTO and 2 with TYPE_RANK_NEW; for other
                // values the tap only records the click.
                if(bean.rankType==1){
                    RankingListActivity.launch(getContext(),RankingListActivity.TYPE_RANK_HTO);
                }else if(bean.rankType==2){
                    RankingListActivity.launch(getContext(),RankingListActivity.TYPE_RANK_NEW);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setDataInfo(bean);
    }

    @Override
    public int getLayoutType() {
        return R.layout.view_rank_big_book_info;
    }
}
