/*
 * Binds the public-course block, which is a title row with a "more" link and a single lesson card
 * built from HomeChoseInfo.commonLesson. The bind first sets the header, then fills the card's
 * cover, teacher text, title and counts. It then installs a click listener that records a module
 * click and opens the lesson as audio or video depending on its article type. Each bind replaces
 * both click listeners, so a tap always uses the info from the latest bind.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.CommonLessonBean;

/**
 * 公开课 ViewHolder
 */
public class PublicCourseHolder extends RecyclerView.ViewHolder {

    public View blankView;
    public TextView titleView;
    public TextView moreView;
    public ImageView coverImage;
    public TextView teacherDescView;
    public TextView articleTitleView;
    public TextView playCountView;
    public TextView commentCountView;
    public TextView periodCountView;
    public LinearLayout contentLayout;

    public PublicCourseHolder(View itemView) {
        super(itemView);
        blankView = itemView.findViewById(R.id.blank);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        coverImage = (ImageView) itemView.findViewById(R.id.iv_img);
        teacherDescView = (TextView) itemView.findViewById(R.id.tv_teacher_desc);
        articleTitleView = (TextView) itemView.findViewById(R.id.tv_artical_title);
        playCountView = (TextView) itemView.findViewById(R.id.tv_play_num);
        commentCountView = (TextView) itemView.findViewById(R.id.tv_comment_num);
        periodCountView = (TextView) itemView.findViewById(R.id.tv_period_num);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_public_content);
    }

    public void bindPublicCourse(final Context context, final HomeChoseInfo info, final String pageName, final String sourceName) {

        blankView.setVisibility(info.bigBlock ? View.GONE : View.VISIBLE);
        titleView.setText(info.title);
        // When skipType is 0 the link is INVISIBLE, keeping its space in the title row.
        moreView.setVisibility(info.skipType == 0 ? View.INVISIBLE : View.VISIBLE);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this holder the jump runs before the "more" click is recorded.
                HomeJumpUtils.jump(context, info.skipType, info.skipTarget);

                MoreClickModel moreClickModel = new MoreClickModel(info.blockId + "", pageName, sourceName);
                EventReporter.getInstance(context).saveCommonClickEvent("home", "more", "1", GsonUtils.getGson().toJson(moreClickModel));
            }
        });
        final CommonLessonBean lesson = info.commonLesson;
        // With no lesson, the card is hidden and its click listener cleared.
        if (lesson == null) {
            contentLayout.setVisibility(View.GONE);
            contentLayout.setOnClickListener(null);
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);

        // The default head picture shows while the cover loads.
        ImageLoaderUtils.loadWithPlaceholder(context, lesson.imgUrl, coverImage, R.drawable.default_head_pic_100_100);
        teacherDescView.setText(lesson.teacherDesc);
        articleTitleView.setText(lesson.title);
        playCountView.setText(lesson.playCount);
        commentCountView.setText(lesson.commentCount);
        // Example: periods 12 is shown as 第12期.
        periodCountView.setText("第" + lesson.periods + "期");

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The module click is recorded for every tap, before the article type is checked.
                EventReporter.getInstance(context).saveModuleClickEvent(pageName, sourceName, info.blockId + "");
                int articleType = lesson.articleType;
                int articleId = lesson.articleId;
                // Type 2 opens the audio player and type 3 the video page, each with the article
                // id as a string; any other type only records the click and opens nothing.
                switch (articleType) {
                    case 2:
                        HomeJumpUtils.playAudioArticle(context, articleId + "", 0, true);
                        break;
                    case 3:
                        HomeJumpUtils.openVideoArticle(context, articleId + "", true, 0);
                        break;
                }
            }
        });

    }
}
