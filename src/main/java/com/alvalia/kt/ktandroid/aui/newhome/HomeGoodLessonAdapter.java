/*
 * A RecyclerView adapter for a lesson list with a title, a buyer count, a price and an image,
 * tagged with a source string that comes with each new list. Each bind records an exposure under
 * that source and adds newly reached lessons to LessonHistoryManager. A tap records a click under
 * the same source and opens the course detail screen.
 */
package com.alvalia.kt.ktandroid.aui.newhome;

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
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import java.util.ArrayList;
import java.util.List;

public class HomeGoodLessonAdapter extends RecyclerView.Adapter {

    ArrayList<LessonInfoBean> lessons = new ArrayList<>();

    private Context context;
    private int lastBindPosition;
    /**
     * Tag sent with every exposure and click record. Only setLessons replaces it.
     */
    private String source = "";

    public HomeGoodLessonAdapter(Context context){
        this.context = context;
    }

    /**
     * The list, the source and the history marker are replaced together. The new lessons are then
     * tracked from position 0, so binding 0 to 4 adds all five.
     */
    public void setLessons(List<LessonInfoBean> resources, String source){
        lessons.clear();
        lessons.addAll(resources);
        this.source = source;
        lastBindPosition = 0;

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
        bindItemView((GoodLessonViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @NonNull
    public GoodLessonViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new GoodLessonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_good_lesson, viewGroup, false));
    }

    public void bindItemView(@NonNull final GoodLessonViewHolder viewHolder, final int position) {
        // The exposure below the history check runs on every bind, so a row that scrolls out and
        // back is recorded again.
        final LessonInfoBean bean = lessons.get(position);

        // Only a position at or beyond the highest already bound adds to the lesson history.
        // lastBindPosition is reset when the list changes.
        if (lastBindPosition <= position){
            lastBindPosition = position;
            LessonHistoryManager.getInstance().addLesson(bean.lessonId);
        }
        // 记录曝光埋点
        TraceRecorder.getInstance(context).recordExposure(String.valueOf(UserInfoUtil.getUserId()),position, bean.title, source);

        viewHolder.titleView.setText(bean.title);
        viewHolder.buyCountView.setText(bean.buyCount);
        viewHolder.priceView.setText(bean.price);

        ImageLoader.loadImage(context, bean.imageInList,viewHolder.imageView, R.drawable.default_pic_286_212);

        // position is captured at bind time, so a row's exposure and its click carry the same
        // index.
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ClickThrottle.isFastClick returns true are ignored.
                if (ClickThrottle.isFastClick()) return;

                TraceRecorder.getInstance(context).recordClick(String.valueOf(UserInfoUtil.getUserId()), position, bean.title, source);
                CourseDetailActivity.launch(context, bean.lessonId);

            }
        });

    }

    class GoodLessonViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout contentLayout;
        public ImageView imageView;
        public TextView titleView;
        public TextView buyCountView;
        public TextView priceView;

        /**
         * Looks up its views once, so binds only set their values.
         */
        public GoodLessonViewHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            imageView = (ImageView) itemView.findViewById(R.id.iv_lesson_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_lesson_name);
            buyCountView = (TextView) itemView.findViewById(R.id.tv_person_num);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

}
