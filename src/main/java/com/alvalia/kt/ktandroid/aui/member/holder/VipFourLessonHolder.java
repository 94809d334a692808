/*
 * Shows a lesson block as a swipeable pager of two-column grid pages, four lessons per page, with
 * a row of dots below it. bind first fills the header: the title, plus an optional description
 * that is a grey label when skipType is 0 or a tappable link through HomeJumpUtils otherwise. It
 * then builds one RecyclerView page per group of four lessons and hands the pages to a
 * ViewPagerAdapter. Finally, addIndicators rebuilds the dots before VpChangeListener.attach
 * receives the pager, the dot layout and the page list.
 */
package com.alvalia.kt.ktandroid.aui.member.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.classification.adapter.ViewPagerAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.VpChangeListener;
import com.alvalia.kt.ktandroid.aui.member.adapter.VipFourLessonAdapter;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.share.adapter.GridItemDecoration;
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VipFourLessonHolder extends RecyclerView.ViewHolder {
    public ViewPager lessonPager;
    public LinearLayout indicatorLayout;
    TextSemibold titleText;
    TextView descText;
    ImageView iconInto;

    public VipFourLessonHolder(View itemView) {
        super(itemView);
        this.lessonPager = itemView.findViewById(R.id.vp_lesson);
        indicatorLayout = itemView.findViewById(R.id.ll_indicator);
        this.titleText = itemView.findViewById(R.id.tv_title);
        this.descText = itemView.findViewById(R.id.tv_description);
        this.iconInto = itemView.findViewById(R.id.iv_icon_into);
    }

    /**
     * A null or empty lessonList skips the whole bind, leaving header, pager and dots as a
     * previous bind set them.
     */
    public void bind(final Context context, final HomeVipInfo info) {
        if (info.lessonList == null || info.lessonList.isEmpty()) {
            return;
        }

        titleText.setFakeBoldTextStr(info.title);
        // iconInto starts hidden and becomes visible only in the link branch below.
        iconInto.setVisibility(View.GONE);
        if (TextUtils.isEmpty(info.blockDesc)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            // skipType 0 means there is no jump target: the text is grey and the listener is
            // cleared, so a recycled view cannot keep an older block's link.
            if (info.skipType == 0) {
                iconInto.setVisibility(View.GONE);
                descText.setText(info.blockDesc);
                descText.setTextColor(context.getResources().getColor(R.color.color_999999));
                descText.setOnClickListener(null);
            } else {
                iconInto.setVisibility(View.VISIBLE);
                descText.setText(info.blockDesc);
                descText.setTextColor(context.getResources().getColor(R.color.color_cf8b60));
                descText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        HomeJumpUtils.jump(context, info.skipType, info.skipTarget);
                        MoreClickModel model = new MoreClickModel(info.blockId + "", "", "");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }

        List<View> pageViewList = new ArrayList<>();
        int itemLength = 4;   //每页显示最大item数为4个
        // The 1.0 forces floating-point division so a partial last page still counts: for example,
        // 9 lessons give ceil(9 / 4.0) = 3 pages and 8 give exactly 2.
        int pageCount = (int) (Math.ceil(info.lessonList.size() * 1.0 / itemLength)); //计算页数=总item数/页最大item数
        int dividerPxHeight = DensityUtil2.dpToPx(18.0F);

        for (int i = 0; i < pageCount; i++) {
            // Each page is inflated against lessonPager without attaching it (false), so it gets
            // layout params suited to the pager but is not added to it here.
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context)
                .inflate(R.layout.item_recycleview_page_classification,
                    lessonPager, false);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            // Every page gets its own GridItemDecoration with column count 2, an 8dp spacing and
            // the 18dp dividerPxHeight computed once before the loop.
            recyclerView.addItemDecoration(
                new GridItemDecoration(2, DensityUtil2.dpToPx(8.0F), dividerPxHeight));
            // Each page adapter receives the full lessonList together with the page size 4 and
            // page index i, rather than a sublist.
            VipFourLessonAdapter adapter = new VipFourLessonAdapter(context, info.lessonList,
                itemLength, i, String.valueOf(info.blockId));
            recyclerView.setAdapter(adapter);
            pageViewList.add(recyclerView);
        }

        // A new pager adapter is set on every bind, replacing any pages built by an earlier bind.
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViewList);
        lessonPager.setAdapter(adapter);

        //添加指示器
        addIndicators(context, indicatorLayout, pageCount);

        //配置ViewPager监听
        VpChangeListener.attach(lessonPager, indicatorLayout, pageViewList);
    }

    /**
     * Hides the dot row when there are zero or one pages. Otherwise it clears the old dots and
     * adds one ImageView per page, with only the first drawn as selected.
     */
    private void addIndicators(Context context, LinearLayout indicatorLayout, int pageCount) {
        if (pageCount <= 1) {
            indicatorLayout.setVisibility(View.GONE);
            return;
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
        // Without this clear, rebinding a recycled holder would append a new set of dots after the
        // old ones.
        if (indicatorLayout.getChildCount() > 0) {
            indicatorLayout.removeAllViews();
        }
        for (int i = 0; i < pageCount; i++) {
            ImageView indicator = new ImageView(context);
            //布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            indicator.setLayoutParams(params);

            indicator.setImageResource(
                i == 0 ? R.drawable.icon_home_dot_select_black
                    : R.drawable.icon_home_dot_normal_black);
            // Every dot after the first gets 8dp of left padding, so spacing appears only between
            // dots; for 3 pages the paddings are 0, 8dp and 8dp.
            int leftPadding = DensityUtils.dpToPx(8.0);
            if (i == 0) {
                leftPadding = 0;
            }
            indicator.setPadding(leftPadding, 0, 0, 0);
            indicatorLayout.addView(indicator);
        }
    }
}
