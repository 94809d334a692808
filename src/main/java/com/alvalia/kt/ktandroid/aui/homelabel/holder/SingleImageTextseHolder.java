/*
 * Binds one home-page block that holds a single article: the block header, a wide cover image, the
 * article title, and the author's avatar and name. The constructor sizes the cover from the screen
 * width before any bind. bind fills the views from info.singleLessonArticle and attaches three
 * click handlers. "More" jumps by skipType/skipTarget, the cover opens the article detail screen,
 * and the author row opens the author's personal home page. A module-show event is logged at the
 * end of each bind.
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
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.LessonArticleBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SingleImageTextseHolder extends RecyclerView.ViewHolder {

    public ImageView coverView;
    /**
     * Row holding the author's avatar and name; it is the click target for the author's home page.
     */
    public LinearLayout personInfoLayout;

    public View blankView;
    public TextView titleView;
    public TextView personNameView;
    public TextView moreView;
    public TextView articleTitleView;
    public ImageView headView;


    public SingleImageTextseHolder(View itemView) {
        super(itemView);

        blankView = itemView.findViewById(R.id.blank);
        moreView = itemView.findViewById(R.id.tv_more);
        titleView = itemView.findViewById(R.id.tv_title);

        articleTitleView = itemView.findViewById(R.id.tv_article_title);
        headView = itemView.findViewById(R.id.iv_head);
        personNameView = itemView.findViewById(R.id.tv_person_name);
        personInfoLayout = itemView.findViewById(R.id.ll_person_info);


        coverView = itemView.findViewById(R.id.iv_cover);


        // The cover width is the screen width minus 40 dp, which matches the 20 dp left and right
        // margins set below. The height keeps a 1.63:1 ratio. For example, a 1080 px screen at 3
        // px per dp gives a width of 960 px and a height of (int)(960 / 1.63) = 588 px.
        int width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(40.0);
        LinearLayout.LayoutParams coverParam = new LinearLayout.LayoutParams(width, (int) (width / 1.63));
        coverParam.setMargins(DensityUtils.dp2px(20.0), DensityUtils.dp2px(12.0), DensityUtils.dp2px(20.0), 0);
        coverView.setLayoutParams(coverParam);
    }

    /**
     * info and info.singleLessonArticle are dereferenced without checks, so both must be non-null
     * when this is called.
     */
    public void bind(final Context context, final HomeChoseInfo info, String pageName, String moduleName){

        // For big blocks the spacer is GONE; otherwise it is shown.
        blankView.setVisibility(info.bigBlock?View.GONE:View.VISIBLE);
        titleView.setText(info.title);
        // With skipType 0 the "more" link is INVISIBLE, so it keeps its layout space while hidden.
        moreView.setVisibility(info.skipType == 0 ? View.INVISIBLE : View.VISIBLE);
        // All listeners are set again on each bind so that a recycled holder acts on the current
        // info rather than an earlier one.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
           public void onClick(View v) {
                HomeJumpUtils.jump(context, info.skipType, info.skipTarget);
                MoreClickModel clickModel = new MoreClickModel(String.valueOf(info.blockId), pageName, moduleName);
                EventReporter.getInstance(context).saveCommonClickEvent("home", "more", "1", GsonUtils.getGson().toJson(clickModel));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        final LessonArticleBean item = info.singleLessonArticle;

        articleTitleView.setText(item.articleTitle);
        personNameView.setText(item.currentUserName);
        // The avatar and the cover each get their own default drawable while loading. The cover
        // also uses an 8 dp transform value in pixels.
        ImageLoaderUtils.loadWithPlaceholder(context,item.currentUserAvatar,headView,R.drawable.default_head_pic_52_52);
        ImageLoaderUtils.loadTransformed(context,item.imgUrl,R.drawable.default_pic_380_180,DensityUtil2.dp2px(8.0F),coverView);


        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
           public void onClick(View v) {
                ArticleDetailActivity.launch(context, item.articleId + "",100);
                // The click log includes the current user's uid from UserInfoUtil as a String,
                // plus the block id and article id.
                EventReporter.getInstance(context).saveModuleClickWithUser(String.valueOf(UserInfoUtil.getUid()),pageName, moduleName, String.valueOf(info.blockId),
                item.articleId + "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        personInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
           public void onClick(View v) {
                // The author row reports nothing itself and only makes the Sensors view-click
                // call.
                PersonalHomeActivity.launch(context, item.userId + "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Logged on every bind, with the article id as the content id.
        EventReporter.getInstance(context).saveModuleShowAndPageView(pageName, moduleName, String.valueOf(info.blockId),
                item.articleId + "", "5");

    }

}
