/*
 * Binds one home-feed block that pages through lessons, audiobooks or e-books in a ViewPager, with
 * a header (spacer, title, "more" link) and a row of indicator dots. bindPages builds pages of
 * three items as vertical lists, and bindGridPages builds pages of six items in a three-column
 * grid. Both call bindHeader first and then store the page and module names. They inflate one
 * RecyclerView per page and give each page's adapter the whole list plus its page index. Last,
 * they set the pager adapter, rebuild the dots and attach VpChangeListener.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.classification.adapter.GridAudiobookAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.GridEBookAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.HomeVerticalAudiobookAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.HomeVerticalCourseAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.HomeVerticalEbookAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.ViewPagerAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.VpChangeListener;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.share.adapter.GridItemDecoration;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CourseABEbookHolder extends RecyclerView.ViewHolder {

    public View blankView;
    public TextView titleView;
    public ViewPager viewPager;
    public LinearLayout indicatorLayout;

    public TextView moreView;

    /**
     * These fields are read by the "more" click listener when the click happens, not when the
     * listener is created. So the values stored after bindHeader returns are the ones reported.
     */
    public String moduleName;
    public String pageName;

    public CourseABEbookHolder(View itemView) {
        super(itemView);

        blankView = itemView.findViewById(R.id.blank);
        titleView = itemView.findViewById(R.id.tv_title);
        viewPager = itemView.findViewById(R.id.vp_library);
        indicatorLayout = itemView.findViewById(R.id.ll_indicator);
        moreView = itemView.findViewById(R.id.tv_more);
    }

    /**
     * type picks the list: 0 uses lessonList, 1 uses audioBookList and 3 uses ebookLineList. Any
     * other value leaves size at 0, so no pages are built and the dots are hidden. A null or empty
     * list returns after only the header is bound, and the pager keeps whatever adapter it already
     * had.
     */
    public void bindPages(Context context, HomeChoseInfo info, String pageName, String moduleName
            , int type) {
        bindHeader(context, info);

        this.moduleName = moduleName;
        this.pageName = pageName;

        int size = 0;

        if (type == 0) {
            if (info.lessonList == null || info.lessonList.size() == 0) {
                return;
            }
            size = info.lessonList.size();
        } else if (type == 1) {
            if (info.audioBookList == null || info.audioBookList.size() == 0) {
                return;
            }
            size = info.audioBookList.size();
        } else if (type == 3) {
            if (info.ebookLineList == null || info.ebookLineList.size() == 0) {
                return;
            }
            size = info.ebookLineList.size();
        }

        List<View> views = new ArrayList<>();
        // three items per page
        int pageNum = (int) Math.ceil(size * 1.0 / 3);
        // For 7 lessons, pageNum is ceil(7/3.0) = 3. Every page's adapter receives the full list,
        // the page size 3 and its own index i (0, 1 or 2).
        for (int i = 0; i < pageNum; i++) {

            // The layout's root must be a RecyclerView or this cast throws. Passing the pager with
            // attachToRoot false gives the view matching layout params without adding it to the
            // pager.
            RecyclerView newView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.item_recycleview_page_vertical, viewPager, false);

            newView.setLayoutManager(new LinearLayoutManager(context));

            if (type == 0) {
                HomeVerticalCourseAdapter vAdapter = new HomeVerticalCourseAdapter(context,
                        info.lessonList, 3, i, String.valueOf(info.blockId), pageName
                        , moduleName, info.title, newView);
                newView.setAdapter(vAdapter);
            } else if (type == 1) {
                HomeVerticalAudiobookAdapter vbookAdapter = new HomeVerticalAudiobookAdapter(info.audioBookList,
                        3, i, String.valueOf(info.blockId), pageName, moduleName
                        , info.title, newView);
                newView.setAdapter(vbookAdapter);
            } else if (type == 3) {
                HomeVerticalEbookAdapter eAdapter = new HomeVerticalEbookAdapter(info.ebookLineList,
                        3, i, String.valueOf(info.blockId), pageName
                        , moduleName, info.title, newView);
                newView.setAdapter(eAdapter);
            }


            views.add(newView);
        }

        // A limit equal to the page count keeps every created page alive instead of tearing pages
        // down while swiping.
        viewPager.setOffscreenPageLimit(pageNum);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(viewPagerAdapter);
        addIndicatorDots(context, indicatorLayout, pageNum);
        // This is attached after the adapter is set and the dots exist, and it is handed the same
        // view list and dot container.
        VpChangeListener.attach(viewPager, indicatorLayout, views);
    }



    /**
     * The argument order is moduleName then pageName, the reverse of bindPages. isAudio must not
     * be null, because it is unboxed.
     */
    public void bindGridPages(Context context, HomeChoseInfo info, String moduleName,
                              String pageName, Boolean isAudio) {
        bindHeader(context, info);

        this.moduleName = moduleName;
        this.pageName = pageName;

        // The grid uses ebookList, while the paged variant uses ebookLineList for e-books.
        if (isAudio) {
            if (info.audioBookList == null || info.audioBookList.size() == 0) {
                return;
            }
        } else {
            if (info.ebookList == null || info.ebookList.size() == 0) {
                return;
            }
        }

        List<View> views = new ArrayList<>();
        int num = isAudio ? info.audioBookList.size() : info.ebookList.size();
        // six items per page, laid out in a 3-column grid
        int pageNum = (int) Math.ceil(num * 1.0 / 6);
        // For 8 e-books, pageNum is ceil(8/6.0) = 2, and each page's adapter gets the full list,
        // page size 6 and its index.
        int spanCount = 3;
        int horizontalDistance = DensityUtil2.dp2px(26.0F);

        for (int i = 0; i < pageNum; i++) {
            RecyclerView newView = (RecyclerView) LayoutInflater.from(context)
                    .inflate(R.layout.item_recycleview_page_classification, viewPager, false);
            newView.setLayoutManager(new GridLayoutManager(context, spanCount));
            // The decoration's column count is the literal 3, so it must be changed together with
            // spanCount. Each page is freshly inflated, so decorations never pile up across binds.
            newView.addItemDecoration(new GridItemDecoration(3, horizontalDistance,
                    DensityUtil2.dp2px(15.0F)));

            if (isAudio) {
                GridAudiobookAdapter adapter = new GridAudiobookAdapter(context, info.audioBookList,
                        6, i, String.valueOf(info.blockId)
                        , moduleName, pageName, info.title, newView);
                newView.setAdapter(adapter);
            } else {
                GridEBookAdapter adapter = new GridEBookAdapter(context,
                        info.ebookList, 6, i
                        , String.valueOf(info.blockId), moduleName, pageName, info.title, newView);
                newView.setAdapter(adapter);
            }


            views.add(newView);
        }

        // Unlike bindPages, this method sets no offscreen page limit, so the ViewPager default
        // applies.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(viewPagerAdapter);
        addIndicatorDots(context, indicatorLayout, pageNum);
        VpChangeListener.attach(viewPager, indicatorLayout, views);
    }


    /**
     * Draws one dot per page. A count of 0 or 1 hides the whole row. Old dots are removed first so
     * that rebinding a recycled holder doesn't append to them. For 3 pages, the dots get left
     * padding 0, 8dp and 8dp, and only the first one uses the selected image.
     */
    private void addIndicatorDots(Context context, LinearLayout indicatorLayout, int indicateCount) {
        if (indicateCount <= 1) {
            indicatorLayout.setVisibility(View.GONE);
            return;
        }
        indicatorLayout.setVisibility(View.VISIBLE);

        if (indicatorLayout.getChildCount() > 0) {
            indicatorLayout.removeAllViews();
        }

        for (int i = 0; i < indicateCount; i++) {
            ImageView indicateDot = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            indicateDot.setLayoutParams(lp);
            if (i == 0) {
                indicateDot.setImageResource(R.drawable.icon_home_dot_select_black);
            } else {
                indicateDot.setImageResource(R.drawable.icon_home_dot_normal_black);
            }
            int margin = DensityUtils.dp2px(8.0);
            if (i == 0) {
                margin = 0;
            }

            indicateDot.setPadding(margin, 0, 0, 0);
            indicatorLayout.addView(indicateDot);
        }
    }

    /**
     * bigBlock hides the spacer, and skipType 0 hides the "more" link with GONE. The click
     * listener is replaced on every bind, even while the link is hidden. On click, it first
     * records a "more" button event carrying the block id and the stored page and module names as
     * Gson JSON. Then it jumps using the block's skipType and skipTarget.
     */
    public void bindHeader(Context context, HomeChoseInfo info) {
        blankView.setVisibility(info.bigBlock ? View.GONE : View.VISIBLE);
        titleView.setText(info.title);

        moreView.setVisibility(info.skipType == 0 ? View.GONE : View.VISIBLE);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                MoreClickModel model = new MoreClickModel(String.valueOf(info.blockId)
                        , pageName, moduleName);
                EventReporter.getInstance(context)
                        .saveButtonClickEvent("home",
                                "more", "1", GsonUtils.getGson().toJson(model));
                HomeJumpUtils.jump(context, info.skipType, info.skipTarget);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
