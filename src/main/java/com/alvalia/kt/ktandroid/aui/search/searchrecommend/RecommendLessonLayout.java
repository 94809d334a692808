/*
 * Shows one horizontal recommendation row in the search suggestions for either featured packages
 * (title 精选组合) or courses (title 课程). Unlike RecommendAudioBookLayout, it creates its adapter and
 * spacing in initView, so setData works right after construction. The title text is the only
 * switch: setTitle picks the more link's target, and convert picks each item's detail page when
 * the item is bound. For that reason setTitle should run before setData.
 */
package com.alvalia.kt.ktandroid.aui.search.searchrecommend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.FeaturedPackageActivity;
import com.alvalia.kt.ktandroid.aui.combpackage.CombPackageActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.courselist.coursetotallist.CourseTotalListActivity;
import com.alvalia.kt.ktandroid.task.search.bean.SafeRecommendItemBean;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 搜索建议中，精选组合和课程的ui
 **/
public class RecommendLessonLayout extends FrameLayout {
    private RecyclerView recyclerView;

    private LessonAdapter adapter;

    private TextView titleView;
    private TextView moreView;
    public RecommendLessonLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RecommendLessonLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendLessonLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Shares its layout resource and view ids with RecommendAudioBookLayout.
        inflate(context, R.layout.layout_search_recommend_lesson, this);
        recyclerView = (RecyclerView) findViewById(R.id
                .recycler_layout_search_recommend);
        titleView = (TextView) findViewById(R.id
                .tv_fragment_search_history_recommend_title_lesson);
        moreView = (TextView) findViewById(R.id
                .tv_fragment_search_history_recommend_more_lesson);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Added once here, so the decoration offsets are never stacked.
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        adapter = new LessonAdapter();
        recyclerView.setAdapter(adapter);
    }

    public RecommendLessonLayout setData(List<SafeRecommendItemBean> list) {
        // Replaces the adapter's items with this list in one step.
        adapter.setNewInstance(list);
        return this;
    }

    public RecommendLessonLayout setTitle(String title) {
        titleView.setText(title);
        // Only these two titles get a listener; any other title leaves moreView's listener as it
        // was before the call.
        if (titleView.getText().equals("精选组合")) {
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Casts the context to Activity, so the layout must be inflated with an
                    // Activity context; the course branch below makes the same cast.
                    FeaturedPackageActivity.launch((Activity) getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else if (titleView.getText().equals("课程")){
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    CourseTotalListActivity.launch((Activity)getContext(),null,null,false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return this;
    }

    class LessonAdapter extends BaseQuickAdapter<SafeRecommendItemBean, BaseViewHolder> {
        public LessonAdapter() {
            super(R.layout.item_search_recommend_lesson);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final SafeRecommendItemBean item) {
            holder.setText(R.id.tv_item_search_recommend_title, item.title);
            ImageView imageView = holder.getView(R.id.iv_item_search_recommend_cover);
            ImageLoaderUtils.loadCenterCrop(holder.itemView.getContext(), item
                    .imgUrl,
                    imageView, R.drawable.default_pic_180_140);
            // The item's listener is chosen from the title at bind time, and a title that is
            // neither value sets no listener here. Both targets receive the item's skipTarget.
            if (titleView.getText().equals("精选组合")) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        CombPackageActivity.launch(getContext(),
                                item.skipTarget);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }else if (titleView.getText().equals("课程")){
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        CourseDetailActivity.launch(getContext(),
                                item.skipTarget);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * Spaces items so that three covers and two gaps fill the screen width minus 32 dp.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int itemSize = DensityUtil.dp2px(107);
        /**
         * Computed once, in pixels, and integer division drops any remainder. Example: on a 1080
         * px screen, if dp2px gives 96 for 32 and 321 for 107, spacing = (1080 - 96 - 963) / 2 =
         * 10, with 1 px lost.
         */
        int spacing = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(32) - itemSize * 3)
                / 2;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Remainders 0 and 1 get a right gap and remainder 2 gets none, repeating every three
            // items; left offsets stay 0.
            if (parent.getChildAdapterPosition(view) % 3 == 0) {
                outRect.left = 0;
                outRect.right = spacing;
            } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
                outRect.left = 0;
                outRect.right = spacing;
            } else if (parent.getChildAdapterPosition(view) % 3 == 2) {
                outRect.left = 0;
                outRect.right = 0;
            }
        }

    }
}
