/*
 * Displays a titled block of recommended feed items: a vertical RecyclerView backed by
 * RecommandFeedAdapter, a title text and a "more" link. setData stores the RecommandFeedData,
 * gives its model list to the adapter and shows its title, and both click handlers read that
 * stored data back. Tapping an item turns the item's skip type into a jump type, which goes to
 * HomeJumpUtils with the item's skip id. Tapping "more" opens PersonalHomeActivity for the owner
 * id, if one is set.
 */
package com.alvalia.kt.ktandroid.widget.recommandfeed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RecommandFeedListView extends FrameLayout {

    RecyclerView rvRecommandFeed;

    private RecommandFeedAdapter recommandFeedAdapter;

    TextView titleTv;

    TextView moreTv;

    private RecommandFeedData feedData;

    public RecommandFeedListView(Context context) {
        super(context);
        init(context);
    }

    public RecommandFeedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from both constructors; it inflates the layout into this view and must run before
     * setData, which uses the views and adapter created here.
     */
    private void init(final Context mContext){
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_view_recommand_feed, this);

        rvRecommandFeed = findViewById(R.id.rv_recommand_feed_rv);

        titleTv = findViewById(R.id.title_name_tv);

        moreTv = findViewById(R.id.more_tv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        rvRecommandFeed.setLayoutManager(linearLayoutManager);
        rvRecommandFeed.setFocusableInTouchMode(false);
        rvRecommandFeed.requestFocus();

        // Stops the list from scrolling by itself, so an outer scrolling container moves it along
        // with the page.
        rvRecommandFeed.setNestedScrollingEnabled(false);

        recommandFeedAdapter = new RecommandFeedAdapter(mContext);

        rvRecommandFeed.setAdapter(recommandFeedAdapter);

        recommandFeedAdapter.setOnItemClick(new RecommandFeedAdapter.OnItemClick() {
            @Override
            public void itemClick(int position) {

                // feedData is non-null here because rows exist only after setData has stored it;
                // the position indexes feedData's list, which matches the adapter's copy as long
                // as that list isn't changed after setData.
                String skipId = feedData.getRecommandFeedModelList().get(position).getSkipId();

                // map the item's skip type to the jump target type
                switch (StringUtils.parseIntSafe(feedData.getRecommandFeedModelList().get(position).getSkipType())){

                    // Types 2 and 3 share one target, and any value other than 1 to 5 falls
                    // through with no jump.
                    case 1:
                        HomeJumpUtils.jump(mContext, 8, skipId);
                        break;

                    case 2:
                    case 3:
                        HomeJumpUtils.jump(mContext, 9, skipId);
                        break;

                    case 4:
                        HomeJumpUtils.jump(mContext, 11, skipId);
                        break;

                    case 5:
                        HomeJumpUtils.jump(mContext, 12, skipId);
                        break;

                }

            }
        });

        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Before setData, or when the data has no owner id, the tap is only tracked.
                if (feedData != null){

                    if (feedData.getOwnerId() != null){

                        PersonalHomeActivity.launch(mContext,feedData.getOwnerId());

                    }

                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * A null argument is ignored, which leaves the previous rows, title and click data in place.
     */
    public void setData(RecommandFeedData recommandFeedDataList){

        if (recommandFeedDataList != null){

            feedData = recommandFeedDataList;

            List<RecommandFeedModel> imgUrlList = recommandFeedDataList.getRecommandFeedModelList();

            if (recommandFeedAdapter != null){

                recommandFeedAdapter.setData(imgUrlList);

            }

            // TextView shows a null title name as empty text.
            titleTv.setText(recommandFeedDataList.getTitleName());
        }

    }


}
