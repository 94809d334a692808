/*
 * Shows one horizontal recommendation row in the search suggestions for two categories, told apart
 * only by the title text. When the title equals 有声书 the row acts as audiobooks; otherwise it acts
 * as e-books. The title is read again at bind time and at click time, so it decides the VIP badge,
 * the detail page an item opens and the full list the more link opens. Callers must call
 * setupRecycler before setData and should set the title before items are bound.
 */
package com.alvalia.kt.ktandroid.aui.search.searchrecommend;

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
import com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist.AudioBookTotalListActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.ebooklist.EbookListActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.task.search.bean.SafeRecommendItemBean;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 搜索建议中，有声书和电子书的ui
 **/
public class RecommendAudioBookLayout extends FrameLayout {
    private TextView titleView;
    private TextView moreView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;

    public RecommendAudioBookLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RecommendAudioBookLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendAudioBookLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Uses the same layout resource as RecommendLessonLayout, so the two rows share view ids.
        inflate(context, R.layout.layout_search_recommend_lesson, this);
        titleView = (TextView) findViewById(R.id
                .tv_fragment_search_history_recommend_title_lesson);
        moreView = (TextView) findViewById(R.id
                .tv_fragment_search_history_recommend_more_lesson);
        recyclerView = (RecyclerView) findViewById(R.id
                .recycler_layout_search_recommend);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The title is checked when the link is tapped, not when the listener is set, so a
                // later setTitle changes where more leads; both list pages are opened with null
                // for both extra arguments.
                if ("有声书".equals(titleView.getText())) {
                    AudioBookTotalListActivity.launch(getContext(), null, null);
                } else {
                    EbookListActivity.launch(getContext(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Creates the adapter; until this runs, setData does nothing. Call it only once, because each
     * call adds one more SpaceItemDecoration and the offsets would add up.
     */
    public RecommendAudioBookLayout setupRecycler() {
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        adapter = new AudioBookAdapter();
        recyclerView.setAdapter(adapter);
        return this;
    }


    public RecommendAudioBookLayout setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public RecommendAudioBookLayout setData(List<SafeRecommendItemBean> list) {
        // A null list leaves the current items in place.
        if (null != adapter && null != list) {
            adapter.setNewInstance(list);
        }
        return this;
    }

    /**
     * An inner (non-static) class, so convert and its click listeners can read the outer
     * titleView.
     */
    class AudioBookAdapter extends BaseQuickAdapter<SafeRecommendItemBean, BaseViewHolder> {
        public AudioBookAdapter() {
            super(R.layout.item_recommend_audio_book_for_search_page);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final SafeRecommendItemBean item) {
            holder.setText(R.id.tv_item_search_recommend_title, item.title);
            ImageView imageView = holder.getView(R.id.iv_item_search_recommend_cover);
            ImageLoaderUtils.loadTransformed(getContext(), item.imgUrl, R.drawable
                    .default_pic_180_240, DensityUtil.dp2px(5), imageView);
            // The VIP flag is bound only for audiobook items that have lessonVipInfo; for other
            // items, iv_vip_flag is hidden.
            ImageView vipFlagImg = holder.getView(R.id.iv_vip_flag);
            if (item.lessonVipInfo != null && "有声书".equals(titleView.getText())) {
                CoursePriceBinder.bindMemberIcon(vipFlagImg, item.lessonVipInfo.vipRightsType);
            } else {
                vipFlagImg.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Both detail pages receive the item's skipTarget as given.
                    if ("有声书".equals(titleView.getText())) {
                        ListenBookDetailActivity.launch(holder.itemView.getContext(), item
                                .skipTarget);
                    } else {
                        EBookDetailActivity.launch(holder.itemView.getContext(), item
                                .skipTarget);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * Spaces items so that four covers and three gaps fill the screen width minus 32 dp.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int itemSize = DensityUtil.dp2px(78);
        /**
         * Computed once when the decoration is created, in pixels, with integer division. Example:
         * on a 1080 px screen, if dp2px gives 96 for 32 and 234 for 78, spacing = (1080 - 96 -
         * 936) / 3 = 16.
         */
        int spacing = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(32) - itemSize * 4)
                / 3;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Positions with remainder 0, 1 or 2 get a right gap and remainder 3 gets none, so the
            // fourth item in each group of four ends flush. The pattern repeats every four items
            // as the row scrolls, and left offsets stay 0.
            if (parent.getChildAdapterPosition(view) % 4 == 0) {
                outRect.left = 0;
                outRect.right = spacing;
            } else if (parent.getChildAdapterPosition(view) % 4 == 1) {
                outRect.left = 0;
                outRect.right = spacing;
            } else if (parent.getChildAdapterPosition(view) % 4 == 2) {
                outRect.left = 0;
                outRect.right = spacing;
            } else if (parent.getChildAdapterPosition(view) % 4 == 3) {
                outRect.left = 0;
                outRect.right = 0;
            }
        }

    }

}
