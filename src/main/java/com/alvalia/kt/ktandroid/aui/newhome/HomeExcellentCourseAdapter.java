/*
 * A RecyclerView adapter for a course list whose rows show a title, a description, a buyer count,
 * a price and a rounded image. Binding a row records an exposure with TraceRecorder and adds newly
 * reached lessons to LessonHistoryManager. Tapping a row records a click and opens the course
 * detail screen. Every row except the last shows a divider.
 */
package com.alvalia.kt.ktandroid.aui.newhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import java.util.ArrayList;
import java.util.List;

public class HomeExcellentCourseAdapter extends RecyclerView.Adapter {

    ArrayList<LessonInfoBean> lessons = new ArrayList<>();

    private Context context;
    /**
     * Highest position bound so far. It starts at 0 and is never reset, not even when setLessons
     * replaces the list.
     */
    private int lastBindPosition;
    /**
     * This is added to the position in click records only. Nothing in this class changes it from
     * 0.
     */
    private int positionOffset = 0;
    private String pageSource = "";

    public HomeExcellentCourseAdapter(Context context){
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row, which also rebinds each divider.
     */
    public void setLessons(List<LessonInfoBean> resources){
        lessons.clear();
        lessons.addAll(resources);

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createItemViewHolder is the only place that makes holders for
        // this adapter.
        bindItemView((ExcellentCourseViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @NonNull
    public ExcellentCourseViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ExcellentCourseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_course_list, viewGroup, false));
    }

    public void bindItemView(@NonNull final ExcellentCourseViewHolder viewHolder, final int position) {
        final LessonInfoBean bean = lessons.get(position);

        // A history entry is added only when position reaches the highest bound so far. The
        // exposure after this block is recorded on every bind, including rebinds when a row
        // scrolls back into view.
        if (lastBindPosition <= position){
            lastBindPosition = position;
            LessonHistoryManager.getInstance().addLesson(String.valueOf(bean.lessonId));
        }
        // 记录曝光埋点
        TraceRecorder.getInstance(context).recordExposure(String.valueOf(UserInfoUtil.getUserId()), position, bean.title, pageSource);

        viewHolder.titleView.setText(bean.title);
        viewHolder.descView.setText(bean.desc);
        viewHolder.buyCountView.setText(bean.buyCount);
        viewHolder.priceView.setText(bean.price);
        ImageLoader.loadRoundedImage(context, bean.imageInList, R.drawable.default_pic_180_140, 4, viewHolder.imageView);

        // position is captured at bind time, so a click records the index the row had when it was
        // last bound.
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ClickThrottle.isFastClick returns true are ignored.
                if (ClickThrottle.isFastClick()) return;

                // The click index is positionOffset + position. With positionOffset at 0 it
                // matches the raw position used by the exposure above.
                TraceRecorder.getInstance(context).recordClick(String.valueOf(UserInfoUtil.getUserId()),positionOffset + position, bean.title, pageSource);
                // The click is recorded before the detail screen is launched.
                CourseDetailActivity.launch(context, bean.lessonId);

            }
        });

        // Only the last row hides its divider. With 4 lessons, position 3 hides it and positions 0
        // to 2 show it. Because setLessons redraws every row, a row that stops being last gets its
        // divider back.
        viewHolder.divider.setVisibility(position == lessons.size()-1 ? View.GONE : View.VISIBLE);

    }

    class ExcellentCourseViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout contentLayout;
        public ImageView imageView;
        public TextView titleView;
        public TextView descView;
        public TextView buyCountView;
        public TextView priceView;
        public LinearLayout buyNumLayout;
        public View divider;


        public ExcellentCourseViewHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_content);
            buyCountView = (TextView) itemView.findViewById(R.id.tv_person_num);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            buyNumLayout = (LinearLayout) itemView.findViewById(R.id.ll_show_buy_num);

            divider = itemView.findViewById(R.id.line);

        }
    }

}
