/*
 * Binds downloaded audiobook lessons into list rows, using the lesson list, edit-mode flag, host
 * activity and listener held by the base adapter. Each bind draws the selection box, poster and
 * texts, picks one of three progress states, and wires two click targets that pass the lesson, its
 * position and an action code to the listener. The row-tap code depends on edit mode. The
 * study-button code uses the same progress test as binding, so the button label and the action it
 * sends match. Both handlers report the tapped view to the Sensors Data tracker.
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
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.TimeFormatUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/*
 * 音频书缓存的课程适配器
 * */
public class AudiobookDownloadedLessonAdapter extends BaseDownloadedLessonAdapter {

    public AudiobookDownloadedLessonAdapter(Activity activity, OnLessonActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so that RecyclerView attaches the row itself; the
        // inflater comes from the application context, not from the parent.
        View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_downloaded_audiobook_type, parent,false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder tHolder = (ContentViewHolder)holder;
        DownloadLessonInfo lessonInfo = lessons.get(position);

        // Every visibility and icon is set on each bind because holders are recycled, and a row
        // would otherwise keep the state of an earlier lesson. The check icon follows the item's
        // own selected flag, so selectAll and unselectAll only need a rebind to show.
        tHolder.selectStatusFl.setVisibility(editMode ? View.VISIBLE : View.GONE);
        ImageLoaderUtils.loadResourceCenterCrop(activity,
                lessonInfo.isSelected() ? R.drawable.icon_music_speed_dx_s : R.drawable.icon_music_download_dx,
                tHolder.selectStatusIv);
        // If the poster is missing, the loader falls back to the default drawable; the 5dp value
        // is converted to pixels before it is handed to the loader.
        ImageLoaderUtils.loadTransformed(activity, lessonInfo.getSafeLessonPoster(), R.drawable.default_pic_180_240, DensityUtil2.dp2px(5.0F), tHolder.lessonPosterIv);
        tHolder.lessonTitleTv.setText(lessonInfo.getSafeLessonName());
        tHolder.articleInfoTv.setText(lessonInfo.getArticleInfo());
        tHolder.lessonTotalSizeTv.setText(lessonInfo.getTotalArticleSize());
        tHolder.titleTv.setText("上次学至："+lessonInfo.articleName);
        // The lambda captures the lesson and position as they are at bind time; they stay as
        // captured until the row is bound again.
        tHolder
                .downloadLessonContainer
                .setOnClickListener(view -> onSelectClick(lessonInfo, position, view));

        // A lesson whose two progress values are both zero counts as not started, one whose total
        // is exactly 100 counts as finished, and any other counts as in progress. For example,
        // lessonTotalProgress 0 with learnProgress 30 fails both tests and ends up in the continue
        // branch.
        if(lessonInfo.lessonTotalProgress == 0 && lessonInfo.learnProgress == 0){
            tHolder.studyTv.setText("开始听书");
            tHolder.titleTv.setText("未收听");
            tHolder.studyTv.setVisibility(View.VISIBLE);
            tHolder.processTv.setVisibility(View.GONE);
        }else if (lessonInfo.lessonTotalProgress == 100){
            tHolder.titleTv.setText("已听完");
            tHolder.studyTv.setVisibility(View.GONE);
            tHolder.processTv.setVisibility(View.GONE);
        }else {
            tHolder.studyTv.setVisibility(View.VISIBLE);
            tHolder.processTv.setVisibility(View.VISIBLE);
            tHolder.studyTv.setText("继续听书");
            tHolder.titleTv.setText("上次听至："+lessonInfo.articleName);
            // Shows the last listened time over the total time, each formatted by TimeFormatUtil.
            tHolder.processTv.setText(TimeFormatUtil.formatTime(lessonInfo.lastLearnTime) +"/" + TimeFormatUtil.formatTime(lessonInfo.articleTotalTime) );
        }
        tHolder
                .studyTv
                .setOnClickListener(view -> onStudyClick(lessonInfo, position, view));
        CoursePriceBinder.bindMemberIcon(tHolder.vipFlagIv, lessonInfo.getLessonRightType());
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
        ImageView vipFlagIv;
        TextView lessonTitleTv;
        TextView articleInfoTv;
        TextView lessonTotalSizeTv;
        FrameLayout selectStatusFl;
        LinearLayout downloadLessonContainer;

        TextView timeTv;
        TextView titleTv;
        TextView studyTv;
        LinearLayout processLayout;
        TextView processTv;

        public ContentViewHolder(@NonNull View itemView) {
            // Each child view is looked up once when the row is created, so binds reuse these
            // references.
            super(itemView);
            selectStatusIv = itemView.findViewById(R.id.select_status_iv);
            lessonPosterIv = itemView.findViewById(R.id.lesson_poster_iv);
            vipFlagIv = itemView.findViewById(R.id.iv_vip_flag);
            lessonTitleTv = itemView.findViewById(R.id.lesson_title_tv);
            articleInfoTv = itemView.findViewById(R.id.article_info_tv);
            lessonTotalSizeTv = itemView.findViewById(R.id.lesson_total_size_tv);
            selectStatusFl = itemView.findViewById(R.id.select_status_fl);
            downloadLessonContainer = itemView.findViewById(R.id.download_lesson_container);

            timeTv = itemView.findViewById(R.id.tv_time);
            titleTv = itemView.findViewById(R.id.tv_title);
            studyTv = itemView.findViewById(R.id.tv_study);
            processLayout = itemView.findViewById(R.id.ll_process);
            processTv = itemView.findViewById(R.id.tv_process);
        }
    }

}
