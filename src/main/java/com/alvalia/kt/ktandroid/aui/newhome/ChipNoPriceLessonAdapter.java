/*
 * A RecyclerView adapter for lessons shown with only a title and an image. setLessons copies the
 * given lessons into the adapter's own list and redraws. Each bind fills a row, adds newly reached
 * lessons to LessonHistoryManager, and wires a tap that opens the course detail screen and logs an
 * event.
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

import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.utils.LessonHistoryManager;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ChipNoPriceLessonAdapter extends RecyclerView.Adapter {

    /**
     * This list belongs to the adapter; setLessons clears and refills it, so later changes to the
     * caller's list do not reach it.
     */
    ArrayList<LessonInfoBean> lessons = new ArrayList<>();

    private Context context;
    /**
     * Highest position bound so far. It starts at 0 and is never reset, so after setLessons only
     * positions at or above the old maximum add history.
     */
    private int maxBoundPosition;

    public ChipNoPriceLessonAdapter(Context context){
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row; there are no item-level notifications.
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
        bindItemView((LessonViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @NonNull
    public LessonViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new LessonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lesson_no_price, viewGroup, false));
    }


    public void bindItemView(@NonNull final LessonViewHolder viewHolder, final int position) {
        final LessonInfoBean bean = lessons.get(position);

        // Scrolling down binds rising positions, and each one is added as it reaches the maximum.
        // If positions 0 to 5 have been bound and the list scrolls back to 3, then 3 < 5 and it is
        // skipped. Rebinding 5 itself passes 5 <= 5 and adds it again.
        if (maxBoundPosition <= position){
            maxBoundPosition = position;
            LessonHistoryManager.getInstance().addLesson(bean.lessonId);
        }

        viewHolder.titleView.setText(bean.title);
        ImageLoader.loadImage(context, bean.imageInList,viewHolder.imageView, R.drawable.default_pic_286_212);

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ClickThrottle.isFastClick returns true are ignored.
                if (ClickThrottle.isFastClick()) return;

                CourseDetailActivity.launch(context, bean.lessonId);

                // The event value is the 1-based adapter position joined to the formatted title:
                // holder position 2 gives "3" followed by the title. The position is read at tap
                // time, so a holder with no position (-1) gives 0.
                SDKEventUtil.onEvent(context, "feedDetailLessonOnTapped",viewHolder.getAdapterPosition()+1+StringUtils.formatTitle(bean.title));

            }
        });

    }

    /**
     * Looks up its three views once, so binds only set their values.
     */
    class LessonViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout contentLayout;
        public ImageView imageView;
        public TextView titleView;

        public LessonViewHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            imageView = (ImageView) itemView.findViewById(R.id.iv_lesson_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_lesson_name);

        }
    }

}
