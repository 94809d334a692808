/*
 * Binds a block that shows a single course: block title, "more" link, cover, course title, lesson
 * count, description, buyer count, price and optional trial lessons. bind returns early without a
 * block or lesson, then reports a module show. Three click targets are wired. "More" jumps by the
 * block's skip type. The content area and the image area both open the course detail page and
 * report a module click, plus a Sensors click on the "home" page. The image area also records a
 * detail click. Price and trial lessons are bound only when lessonVipInfo is present; otherwise
 * the price texts are cleared and the trial list is hidden.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.classification.adapter.ClassificationTryChapterAdapter;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.SingleLessonBean;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.util.util.DisplayUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SingleCourseHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public TextView moreView;

    public TextMedium lessonTitleView;

    public TextView articleNumView;

    public TextMedium descView;

    public TextMedium personNumView;

    public TextMedium priceView;

    /**
     * The second price text, filled together with priceView by CoursePriceBinder and emptied when
     * there is no vip info.
     */
    public TextView crossedPriceView;

    public RecyclerView tryLessonList;

    public ImageView coverView;

    /**
     * The content area and the image area are separate click targets with nearly the same
     * handlers; only the image one sends the extra detail report.
     */
    public RelativeLayout contentLayout;

    public RelativeLayout imageLayout;

    /**
     * A spacer shown only for blocks whose bigBlock flag is false.
     */
    View blankView;

    public SingleCourseHolder(View itemView) {
        super(itemView);
        blankView = itemView.findViewById(R.id.blank);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
        articleNumView = (TextView) itemView.findViewById(R.id.tv_article_num);
        lessonTitleView = (TextMedium) itemView.findViewById(R.id.tv_lesson_title);
        descView = (TextMedium) itemView.findViewById(R.id.tv_desc);
        personNumView = (TextMedium) itemView.findViewById(R.id.tv_person_num);
        priceView = (TextMedium) itemView.findViewById(R.id.tv_price);
        tryLessonList = (RecyclerView) itemView.findViewById(R.id.rv_try_lesson);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        imageLayout = (RelativeLayout) itemView.findViewById(R.id.rl_img);
        crossedPriceView = (TextView) itemView.findViewById(R.id.tv_crossed_price);
    }

    public void bind(Context context, HomeChoseInfo homeChoseLayout, String pageName, String blockName) {
        // Everything below reads info.lesson, so a missing lesson stops the bind before any view
        // changes.
        if (homeChoseLayout == null || homeChoseLayout.lesson == null) return;
        final HomeChoseInfo info = homeChoseLayout;
        // This runs on every bind, so each rebind of the holder records another show event.
        EventReporter.getInstance(context).saveModuleShowAndPageView(pageName, blockName, String.valueOf(info.blockId), "" + info.lesson.lessonId, "1");
        blankView.setVisibility(info.bigBlock ? View.GONE : View.VISIBLE);
        // A skipType of 0 hides the link with INVISIBLE, which keeps its space; the listener is
        // attached either way.
        moreView.setVisibility(info.skipType == 0 ? View.INVISIBLE : View.VISIBLE);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                HomeJumpUtils.jump(context, info.skipType, info.skipTarget);
                MoreClickModel moreClickModel = new MoreClickModel(String.valueOf(info.blockId), pageName, blockName);
                EventReporter.getInstance(context).saveCommonClickEvent("home", "more", "1", GsonUtils.getGson().toJson(moreClickModel));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The lesson id is read when the click happens, from the block captured at bind
                // time.
                CourseDetailActivity.launch(context, info.lesson.lessonId + "");
                EventReporter.getInstance(context).saveModuleClickWithUser(
                        String.valueOf(UserInfoUtil.getUid()),
                        pageName,
                        blockName,
                        String.valueOf(info.blockId),
                        info.lesson.lessonId + "");
                //神策上报
                if (null != pageName && pageName.equals("home") && info.lesson != null) {
                    SensorsEventTracker.trackHomeModuleClick(info.title, "课程", info.lesson.whaleId, info.lesson.title);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CourseDetailActivity.launch(context, info.lesson.lessonId + "");
                EventReporter.getInstance(context).saveModuleClickWithUser(
                        String.valueOf(UserInfoUtil.getUid()),
                        pageName,
                        blockName,
                        String.valueOf(info.blockId),
                        info.lesson.lessonId + "");
                //神策上报
                if (null != pageName && pageName.equals("home") && info.lesson != null) {
                    SensorsEventTracker.trackHomeModuleClick(info.title, "课程", info.lesson.whaleId, info.lesson.title);
                }
                // Only the image click records this detail event, with the lesson's whaleId and
                // labels built from secondTagNames.
                EventReporter.getInstance(context).saveModuleClickDetail(pageName, blockName, String.valueOf(info.blockId), "home",
                        info.lesson.lessonId + "", info.lesson.whaleId, EventReporter.buildLabelArgs(info.lesson.secondTagNames, 0));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleView.setText(info.title);
        final SingleLessonBean lesson = homeChoseLayout.lesson;
        lessonTitleView.setFakeBoldTextStr(lesson.title);
        // Suffixes are added to the raw numbers; for example, an articleTotal of 12 shows "12讲",
        // and a buyCount of 300 shows "300人购买".
        articleNumView.setText(lesson.articleTotal + "讲");
        descView.setFakeBoldTextStr(lesson.desc);
        personNumView.setFakeBoldTextStr(lesson.buyCount + "人购买");
        // Loads the list image with a placeholder drawable and a 5dp value converted to pixels.
        ImageLoaderUtils.loadTransformed(context, lesson.imageInList, R.drawable.default_pic_180_240, DisplayUtil.dpToPx(5.0F), coverView);

        // Without vip info, both price texts are emptied so a recycled holder does not keep an
        // earlier price. The trial list is hidden, and the early return skips the trial section
        // even when articleList has entries.
        if(lesson.lessonVipInfo == null){
            priceView.setText("");
            crossedPriceView.setText("");
            tryLessonList.setVisibility(View.GONE);
            return;
        }

        LessonVipInfoBean lessonVipInfo = lesson.lessonVipInfo;
        // Combines the lesson's own prices with the vip price and rights type, so
        // CoursePriceBinder can fill both price views from one object.
        CommonLessonPriceInfo lessonPriceInfo = new CommonLessonPriceInfo();
        lessonPriceInfo.priceFen = lesson.priceFen;
        lessonPriceInfo.orgPrice = lesson.orgPrice;
        lessonPriceInfo.vipPrice = lessonVipInfo.vipPrice;
        lessonPriceInfo.vipRightsType = lessonVipInfo.vipRightsType;
        CoursePriceBinder.bindPrice(priceView, crossedPriceView, lessonPriceInfo);

        // articleList is not null-checked; an empty list hides the trial section.
        if (lesson.articleList.size() > 0) {
            tryLessonList.setVisibility(View.VISIBLE);
            tryLessonList.setLayoutManager(new LinearLayoutManager(context));

            ClassificationTryChapterAdapter adapter = new ClassificationTryChapterAdapter("试学");
            adapter.setOnItemClickListener(new ClassificationTryChapterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    String lessonId = lesson.articleList.get(position).articleId;
                    int articleType = lesson.articleList.get(position).articleType;
                    // Entries with an empty articleId do nothing. Others jump using the article's
                    // type as the skip type and its id as the target.
                    if (TextUtils.isEmpty(lessonId)) {
                        return;
                    }
                    HomeJumpUtils.jump(context, articleType, lessonId);
                }
            });
            // The articles are set after the adapter is attached, and a new adapter replaces any
            // earlier one on each bind.
            tryLessonList.setAdapter(adapter);
            adapter.setArticles(lesson.articleList);
        } else {
            tryLessonList.setVisibility(View.GONE);
        }
    }
}
