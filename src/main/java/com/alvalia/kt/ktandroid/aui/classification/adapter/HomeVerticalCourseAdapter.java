/*
 * Shows one fixed-size page of a shared lesson list in a RecyclerView, so several adapters can
 * split one list by pageIndex and pageSize. Each bind maps the row to an index in the full list,
 * fills title, description, buyer count, price and chapter count, and records show events. It also
 * sets a click handler that opens the course detail and records click events. Covers load during
 * binding only on page 0; on other pages activate() loads covers for the laid-out rows and
 * deactivate() clears them with Glide, and the loaded flag stops either call from repeating.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HomeVerticalCourseAdapter extends RecyclerView.Adapter implements PageVisibilityListener {

    /**
     * True between activate() and deactivate(); a second call to either returns at once.
     */
    private boolean loaded = false;
    /**
     * The whole list shared across pages; this adapter reads only the slice that starts at
     * pageIndex * pageSize and holds at most pageSize items.
     */
    private List<LessonInfoBean> lessons;
    private int pageSize;
    private int pageIndex;
    private Context context;
    private String moduleName, pageName, referrer, sourceName;
    /**
     * Host view that activate() and deactivate() search for the holders currently laid out.
     */
    private RecyclerView recyclerView;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((HomeVerticalCourseAdapter.CourseViewHolder) holder, position);
    }

    public HomeVerticalCourseAdapter(Context context, List<LessonInfoBean> lessons, int pageSize, int pageIndex, String moduleName, String pageName, String referrer, String sourceName, RecyclerView recyclerView) {
        this.context = context;
        this.lessons = lessons;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.moduleName = moduleName;
        this.pageName = pageName;
        this.referrer = referrer;
        this.sourceName = sourceName;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public CourseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_course_list, parent, false);
        return new CourseViewHolder(view);
    }

    public void bindHolder(@NonNull CourseViewHolder holder, int position) {
        // Turns the page-local row into an index in the full list, e.g. row 3 on page 2 with
        // pageSize 10 reads lessons[23].
        final int pos = position + pageIndex * pageSize;
        final LessonInfoBean lesson = lessons.get(pos);
        // A null entry returns before any view is set, so a recycled row keeps its old content and
        // gets no events or click handler.
        if (lesson == null) return;
        /**
         * 保存模块浏览事件
         */
        EventReporter.getInstance(holder.itemView.getContext()).saveModuleShowAndPageView(pageName, referrer, moduleName, lesson.lessonId, "1");
        holder.titleView.setFakeBoldTextStr(lesson.title);
        holder.contentView.setFakeBoldTextStr(lesson.desc);
        holder.personNumView.setFakeBoldTextStr(lesson.buyCount + "人购买");
        // Base price converted from fen by StringUtils.formatCents; the VIP branch at the end may
        // rebind this view.
        holder.priceView.setFakeBoldTextStr("￥" + StringUtils.formatCents(lesson.priceFen));
        holder.chapterView.setText(lesson.articleTotal + "讲");
        // Covers for pages after the first are loaded by activate() instead.
        if (pageIndex == 0)
            ImageLoaderUtils.loadTransformed(context, lesson.imageInList, R.drawable.default_pic_180_140, DensityUtil2.dp2px(5.0F), holder.coverView);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A rapid repeat click is dropped, but trackViewOnClick still runs so the Sensors
                // instrumentation is called on every exit path.
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                /**
                 * 跳转课程详情页
                 */
                CourseDetailActivity.launch(context, lesson.lessonId);
                // The click label carries the global index pos, not the page-local row.
                EventReporter.getInstance(holder.itemView.getContext()).saveModuleClickDetail(pageName, referrer, moduleName, "home", lesson.lessonId, lesson.whaleId, EventReporter.buildLabelArgs(lesson.secondTagNames, pos));
                /**
                 * 首页模块内容点击埋点
                 */
                if (pageName != null && pageName.equals("home")) {
                    // Only pages named home send this Sensors event.
                    SensorsEventTracker.trackHomeModuleClick(sourceName, "课程", lesson.whaleId, lesson.title);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        /**
         * 保存模块浏览事件
         */
        EventReporter.getInstance(context).saveModuleShowWithLabel(pageName, referrer, moduleName, "home", lesson.lessonId + "", lesson.whaleId, lesson.secondTagNames, pos);

        /**
         * 课程的价格可能是会员价
         */
        if (lesson.lessonVipInfo == null) {
            // Without VIP info the plain price set above is what the row shows.
            return;
        }
        LessonVipInfoBean vipInfo = lesson.lessonVipInfo;
        // Gathers the list price, original price, VIP price and rights type into one object so
        // CoursePriceBinder can choose what priceView and crossedPriceView show.
        CommonLessonPriceInfo priceInfo = new CommonLessonPriceInfo();
        priceInfo.priceFen = lesson.priceFen;
        priceInfo.orgPrice = lesson.orgPrice;
        priceInfo.vipPrice = vipInfo.vipPrice;
        priceInfo.vipRightsType = vipInfo.vipRightsType;
        CoursePriceBinder.bindPrice(holder.priceView, holder.crossedPriceView, priceInfo);
    }

    @Override
    public int getItemCount() {
        // A full page unless the list ends inside this page; e.g. 23 lessons with pageSize 10 give
        // 10 rows on page 1 and 23 - 20 = 3 on page 2.
        return lessons.size() > (pageIndex + 1) * pageSize ? pageSize : lessons.size() - pageIndex * pageSize;
    }

    @Override
    public long getItemId(int position) {
        // Returns the index in the full list, the same value as pos in bindHolder.
        return position + pageIndex * pageSize;
    }

    @Override
    public void activate() {
        if (loaded) return;
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            // The list index adds the page offset, while the holder lookup below uses the
            // page-local position i.
            LessonInfoBean lesson = lessons.get(pageIndex * pageSize + i);
            // Positions without a laid-out holder are skipped.
            HomeVerticalCourseAdapter.CourseViewHolder holder = (HomeVerticalCourseAdapter.CourseViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) continue;
            ImageLoaderUtils.loadTransformed(context, lesson.imageInList, R.drawable.default_pic_180_140, DensityUtil2.dp2px(5.0F), holder.coverView);
        }
        loaded = true;
    }

    @Override
    public void deactivate() {
        if (!loaded) return;
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            HomeVerticalCourseAdapter.CourseViewHolder holder = (HomeVerticalCourseAdapter.CourseViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) continue;
            // Cancels any pending load and releases the cover image of this row.
            Glide.with(context).clear(holder.coverView);
        }
        loaded = false;
    }

    /**
     * Caches the views of item_home_course_list once per inflated row so binding does not repeat
     * findViewById.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextMedium titleView;
        public TextMedium contentView;
        public TextMedium personNumView;
        public TextMedium priceView;
        public TextView crossedPriceView;
        public TextView chapterView;
        public RelativeLayout container;

        public CourseViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.rl_content);
            coverView = (ImageView) view.findViewById(R.id.iv_img);
            titleView = (TextMedium) view.findViewById(R.id.tv_title);
            contentView = (TextMedium) view.findViewById(R.id.tv_content);
            personNumView = (TextMedium) view.findViewById(R.id.tv_person_num);
            priceView = (TextMedium) view.findViewById(R.id.tv_price);
            crossedPriceView = (TextView) view.findViewById(R.id.tv_crossed_price);
            chapterView = (TextView) view.findViewById(R.id.tv_chapter);
        }
    }
}
