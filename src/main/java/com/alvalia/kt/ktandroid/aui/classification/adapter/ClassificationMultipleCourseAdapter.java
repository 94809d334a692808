/*
 * Adapter that shows one page of a shared lesson list, using pageIndex and pageSize to turn row
 * positions into indices in lessonList. Binding reads the lesson, records its id in
 * LessonHistoryManager and sends an exposure trace. It then fills title, description, buyer count,
 * price, lecture count and a rounded cover. A tap on the content area, unless throttled, records
 * an item-click trace, opens the course detail screen, records a channel-click trace and saves
 * parent channel "1" for home or "7" otherwise.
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

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.utils.LessonHistoryManager;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.widget.eventtrace.ChannelRateUtil;
import com.alvalia.kt.util.util.SizeUtils;

import java.util.List;

/**
 * @描述: 多课单
 */

public class ClassificationMultipleCourseAdapter extends RecyclerView.Adapter<ClassificationMultipleCourseAdapter.MultipleCourseViewHolder> {
    private List<LessonInfoBean> lessonList;
    /**
     * Used for inflation, image loading, traces and launching the detail screen, instead of each
     * view's own context.
     */
    private Context context;

    /**
     * Rows per page; with pageIndex it gives the offset pageIndex * pageSize into lessonList.
     */
    private int pageSize;
    private int pageIndex;

    private String sourcePage;
    // 以下用于埋点
    private String channelType;
    private String moduleName;
    private String traceExtra;

    public ClassificationMultipleCourseAdapter(Context context, List<LessonInfoBean> lessonList, int pageSize, int pageIndex, String sourcePage,
                                               String channelType, String moduleName, String traceExtra) {
        this.context = context;
        this.lessonList = lessonList;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.sourcePage = sourcePage;
        this.channelType = channelType;
        this.moduleName = moduleName;
        this.traceExtra = traceExtra;
    }

    @NonNull
    @Override
    public MultipleCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_home_course_list, parent, false);
        return new MultipleCourseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MultipleCourseViewHolder holder, int position) {
        // Absolute index into lessonList. For example, pageSize 4, pageIndex 1 and position 2 give
        // itemIndex 6.
        final int itemIndex = position + pageIndex * pageSize;
        // The history and exposure calls below run on every bind, so a row that scrolls back into
        // view is recorded again.
        final LessonInfoBean lesson = lessonList.get(itemIndex);
        //添加埋点数据
        LessonHistoryManager.getInstance().addLessonId("" + lesson.lessonId);
        // Exposure uses the in-page position, while the click traces below use the absolute itemIndex.
        TraceRecorder.getInstance(context).onItemExposure(String.valueOf(UserInfoUtil.getUserId()), position, lesson.title, sourcePage);

        holder.titleTv.setText(lesson.title);
        holder.descTv.setText(lesson.desc);
        holder.personNumTv.setText(lesson.buyCount);
        // The price is passed through StringUtils.fenToYuan and prefixed with ￥.
        holder.priceTv.setText("￥" + StringUtils.fenToYuan(lesson.priceFen));
        // For example, articleTotal 12 shows as "12讲".
        holder.chapterTv.setText(lesson.articleTotal + "讲");
        ImageLoader.loadRoundedImage(context, lesson.imageInList, R.drawable.default_pic_180_140, SizeUtils.dp2px(5f), holder.coverIv);

        // 课程详情页跳转
        holder.contentLayout.setOnClickListener(v -> {
            // Only contentLayout takes taps here, not the whole item view; a throttled tap returns
            // before tracing or navigation.
            if (ClickThrottle.isFastClick()) {
                return;
            }
            //点击
            TraceRecorder.getInstance(context).onItemClick(String.valueOf(UserInfoUtil.getUserId()), itemIndex, lesson.title, sourcePage);

            // Unlike the book adapters, the detail screen opens without checking lessonId.
            CourseDetailActivity.launch(context, lesson.lessonId);
            //点击事件触发
            TraceRecorder.getInstance(holder.itemView.getContext()).onChannelClick(
                    String.valueOf(UserInfoUtil.getUserId()), channelType,
                    moduleName, sourcePage, itemIndex, traceExtra
            );

            // Only an exact "home" saves "1"; any other channelType saves "7".
            if (channelType.equals("home")) {
                ChannelRateUtil.saveParentChannel("1"+"");
            } else {
                ChannelRateUtil.saveParentChannel("7"+"");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Same page arithmetic as the other paged adapters; with 10 lessons and pageSize 4, pages
        // 0 and 1 report 4 and page 2 reports 10 - 8 = 2.
        return lessonList.size() > (pageIndex + 1) * pageSize ? pageSize : lessonList.size() - pageIndex * pageSize;
    }

    @Override
    public long getItemId(int position) {
        // The absolute list index, the same value as itemIndex in onBindViewHolder.
        return position + pageIndex * pageSize;
    }


    /**
     * Child views are looked up once per holder and read directly by the adapter.
     */
    static class MultipleCourseViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;
        public ImageView coverIv;
        public TextView titleTv;
        public TextView descTv;
        public TextView personNumTv;
        public TextView priceTv;
        public TextView chapterTv;

        public MultipleCourseViewHolder(View view) {
            super(view);
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
            coverIv = (ImageView) view.findViewById(R.id.iv_img);
            titleTv = (TextView) view.findViewById(R.id.tv_title);
            descTv = (TextView) view.findViewById(R.id.tv_content);
            personNumTv = (TextView) view.findViewById(R.id.tv_person_num);
            priceTv = (TextView) view.findViewById(R.id.tv_price);
            chapterTv = (TextView) view.findViewById(R.id.tv_chapter);
        }
    }

}
