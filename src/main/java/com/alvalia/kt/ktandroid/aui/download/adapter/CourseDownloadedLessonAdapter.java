/*
 * Binds downloaded course lessons into list rows, using the lesson list, edit-mode flag, host
 * activity and listener held by the base adapter. Each bind draws the selection box, poster,
 * title, article info and size, then picks one of three progress states that set the status text,
 * the study label and whether the last-learn time shows. A row tap sends an action code that
 * depends on edit mode. The study button sends a code chosen by the same progress test used when
 * binding, so the label and the action match. Both handlers report the tapped view to the Sensors
 * Data tracker.
 */
package com.alvalia.kt.ktandroid.aui.download.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.TimeFormatUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/*
 * 课程缓存课程适配器
 * */
public class CourseDownloadedLessonAdapter extends BaseDownloadedLessonAdapter {

    public CourseDownloadedLessonAdapter(Activity activity, OnLessonActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so that RecyclerView attaches the row itself; the
        // inflater comes from the application context.
        View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_downloaded_lesson, parent,false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder tHolder = (ContentViewHolder)holder;
        DownloadLessonInfo lessonInfo = lessons.get(position);

        // Visibility and the check icon are reset on each bind because holders are recycled. The
        // icon follows the item's selected flag, so a bulk select shows after a rebind.
        tHolder.selectStatusFl.setVisibility(editMode ? View.VISIBLE : View.GONE);
        ImageLoaderUtils.loadResourceCenterCrop(activity,
                lessonInfo.isSelected() ? R.drawable.icon_music_speed_dx_s : R.drawable.icon_music_download_dx,
                tHolder.selectStatusIv);
        // If the poster is missing, the loader falls back to the default drawable; 5dp is
        // converted to pixels for the loader.
        ImageLoaderUtils.loadTransformed(activity, lessonInfo.getSafeLessonPoster(), R.drawable.default_pic_90_70, DensityUtil2.dp2px(5.0F), tHolder.lessonPosterIv);
        tHolder.lessonTitleTv.setText(lessonInfo.getSafeLessonName());
        tHolder.articleInfoTv.setText(lessonInfo.getArticleInfo());
        tHolder.lessonTotalSizeTv.setText(lessonInfo.getTotalArticleSize());

        // The lambda keeps the lesson and position from this bind until the row is bound again.
        tHolder
                .downloadLessonContainer
                .setOnClickListener(view -> onSelectClick(lessonInfo, position, view));

        // Both progress values zero means not started, a total of exactly 100 means finished, and
        // anything else means in progress. For example, lessonTotalProgress 0 with learnProgress
        // 30 fails both tests and lands in the continue branch. Each branch sets timeTv
        // visibility, because the holder may be a recycled one.
        if(lessonInfo.lessonTotalProgress == 0 && lessonInfo.learnProgress == 0){
            tHolder.studyTv.setText("开始学习");
            tHolder.titleTv.setText("未学习");
            tHolder.studyTv.setVisibility(View.VISIBLE);
            tHolder.timeTv.setVisibility(View.GONE);
        }else if (lessonInfo.lessonTotalProgress == 100){
            // Finished lessons hide the study button, so onStudyClick cannot be reached for them.
            tHolder.titleTv.setText("已学完");
            tHolder.studyTv.setVisibility(View.GONE);
            tHolder.timeTv.setVisibility(View.GONE);
        }else {
            // While in progress, the last-learn time is shown only when articleType is not 1; its
            // text is set in either case.
            if(lessonInfo.articleType != 1){
                tHolder.timeTv.setVisibility(View.VISIBLE);
            }else {
                tHolder.timeTv.setVisibility(View.GONE);
            }
            tHolder.studyTv.setVisibility(View.VISIBLE);
            tHolder.studyTv.setText("继续学习");
            tHolder.titleTv.setText("上次学至："+lessonInfo.articleName);
            tHolder.timeTv.setText(TimeFormatUtil.formatTime(lessonInfo.lastLearnTime));
        }
        tHolder
                .studyTv
                .setOnClickListener(view -> onStudyClick(lessonInfo, position, view));
    }

    @SensorsDataInstrumented
    private void onSelectClick(DownloadLessonInfo lessonInfo, int position, View view) {
        if (listener != null) {
            if (editMode) {
                listener.onLessonAction(lessonInfo, position, 2);
            } else {
                listener.onLessonAction(lessonInfo, position, 1);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onStudyClick(DownloadLessonInfo lessonInfo, int position, View view){
        if (listener != null) {
            if(lessonInfo.lessonTotalProgress == 0 && lessonInfo.learnProgress == 0){
                listener.onLessonAction(lessonInfo, position, 1);
            }else {
                listener.onLessonAction(lessonInfo, position, 3);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView selectStatusIv;
        ImageView lessonPosterIv;
        TextView lessonTitleTv;
        TextView articleInfoTv;
        TextView lessonTotalSizeTv;
        FrameLayout selectStatusFl;
        LinearLayout downloadLessonContainer;

        TextView titleTv;
        TextView timeTv;
        TextView studyTv;
        LinearLayout processLayout;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            selectStatusIv = itemView.findViewById(R.id.select_status_iv);
            lessonPosterIv = itemView.findViewById(R.id.lesson_poster_iv);
            lessonTitleTv = itemView.findViewById(R.id.lesson_title_tv);
            articleInfoTv = itemView.findViewById(R.id.article_info_tv);
            lessonTotalSizeTv = itemView.findViewById(R.id.lesson_total_size_tv);
            selectStatusFl = itemView.findViewById(R.id.select_status_fl);
            downloadLessonContainer = itemView.findViewById(R.id.download_lesson_container);
            titleTv = itemView.findViewById(R.id.tv_title);
            timeTv = itemView.findViewById(R.id.tv_time);
            studyTv = itemView.findViewById(R.id.tv_study);
            processLayout = itemView.findViewById(R.id.ll_process);
        }
    }

}
