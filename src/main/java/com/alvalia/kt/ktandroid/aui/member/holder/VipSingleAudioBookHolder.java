/*
 * Binds one member-area block that features a single audio book into a RecyclerView row. The
 * constructor looks up each child view once. bind then fills the block header: the description
 * text, its colour and jump handler, and the arrow icon. Next come the book's text, price, label
 * and cover, and last a nested list of sample chapters. Click handlers capture the context and
 * vipInfo passed to bind, so each rebind replaces them. A null vipInfo leaves the row untouched,
 * and a null audioBookHome updates only the header and title, keeping book fields from the
 * previous binding.
 */
package com.alvalia.kt.ktandroid.aui.member.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.classification.adapter.ClassificationTryChapterAdapter;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo;
import com.alvalia.kt.ktandroid.task.homelabel.AudioBookHomeBean;
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipSingleAudioBookHolder extends RecyclerView.ViewHolder {

  public ImageView coverView;
  public TextSemibold titleView;
  public TextSemibold bookNameView;
  public TextView introductionView;
  public TextView authorView;
  public TextView anchorView;
  public TextView chapterView;
  public TextView durationView;
  public TextView viewCountView;
  public TextMedium priceView;
  private TextView crossedPriceView;
  public RecyclerView tryChapterList;
  public RelativeLayout contentLayout;
  private BookLabelView labelView;
  ImageView enterIcon;
  TextView descriptionView;


  public VipSingleAudioBookHolder(View itemView) {
    super(itemView);

    coverView = itemView.findViewById(R.id.iv_cover);
    descriptionView = itemView.findViewById(R.id.tv_description);
    enterIcon = itemView.findViewById(R.id.iv_icon_into);
    titleView = itemView.findViewById(R.id.tv_title);
    bookNameView = itemView.findViewById(R.id.tv_book_name);
    introductionView = itemView.findViewById(R.id.tv_book_introduction);
    authorView = itemView.findViewById(R.id.tv_book_author);
    anchorView = itemView.findViewById(R.id.tv_book_anchor);
    chapterView = itemView.findViewById(R.id.tv_book_chapter);
    durationView = itemView.findViewById(R.id.tv_book_whole_duration);
    viewCountView = itemView.findViewById(R.id.tv_book_view_counts);
    priceView = itemView.findViewById(R.id.tv_book_price);
    crossedPriceView = itemView.findViewById(R.id.tv_crossed_price);
    tryChapterList = itemView.findViewById(R.id.rv_try_chapter);
    contentLayout = itemView.findViewById(R.id.rl_content);

    titleView.setTextBold();
    bookNameView.setTextBold();
    labelView = itemView.findViewById(R.id.label_view);
  }

  /**
   * sourceName and sourceType are used only for analytics, by the arrow tap and by the content tap
   * report.
   */
  public void bind(final Context context, final HomeVipInfo vipInfo, final String sourceName, final String sourceType) {
    if(vipInfo == null)return;
    // A blank description hides both the text and the arrow, and the row keeps no header link.
    if(TextUtils.isEmpty(vipInfo.blockDesc)) {
      enterIcon.setVisibility(View.GONE);
      descriptionView.setVisibility(View.GONE);
    }else {
      descriptionView.setVisibility(View.VISIBLE);
      // skipType 0 means the header has no jump. Its listener is cleared so a recycled row does
      // not keep the previous block's jump.
      if(vipInfo.skipType == 0) {
        descriptionView.setText(vipInfo.blockDesc);
        descriptionView.setTextColor(context.getResources().getColor(R.color.color_999999));
        enterIcon.setVisibility(View.GONE);
        descriptionView.setOnClickListener(null);
      }else {
        enterIcon.setVisibility(View.VISIBLE);
        descriptionView.setText(vipInfo.blockDesc);
        descriptionView.setTextColor(context.getResources().getColor(R.color.color_cf8b60));
        descriptionView.setOnClickListener(new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            // The jump target comes from skipType plus skipTarget, read from the vipInfo captured
            // at bind time.
            HomeJumpUtils.jump(context, vipInfo.skipType, vipInfo.skipTarget);
            new MoreClickModel(String.valueOf(vipInfo.blockId), "", "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
      }
    }
    // This runs after the branch above and overrides it. A blank blockDesc keeps the arrow GONE;
    // with skipType 0 the arrow is INVISIBLE and still takes its space; otherwise it shows.
    enterIcon.setVisibility(TextUtils.isEmpty(vipInfo.blockDesc) ? View.GONE : (vipInfo.skipType == 0 ? View.INVISIBLE : View.VISIBLE));
    // The arrow gets its listener on every bind, whatever its visibility. Unlike the description
    // tap, it reports sourceName and sourceType.
    enterIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        HomeJumpUtils.jump(context, vipInfo.skipType, vipInfo.skipTarget);
        new MoreClickModel(String.valueOf(vipInfo.blockId), sourceName, sourceType);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    // Tapping the body opens the book detail by lessonId, converted to a string. It also logs a
    // module click with the current uid. With no audioBookHome, only the click tracking runs.
    contentLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        if(vipInfo.audioBookHome != null) {
          ListenBookDetailActivity.launch(context, vipInfo.audioBookHome.lessonId + "");
          EventReporter.getInstance(context).saveModuleClickWithUser(String.valueOf(UserInfoUtil.getUid()), sourceName, sourceType, String.valueOf(vipInfo.blockId), vipInfo.audioBookHome.lessonId + "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    titleView.setText(vipInfo.title);
    final AudioBookHomeBean audioBookHome = vipInfo.audioBookHome;
    // Without book data the book views, price, cover and chapter list are not rebound.
    if(audioBookHome == null)return;
    bookNameView.setText(audioBookHome.title);
    introductionView.setText(audioBookHome.desc);
    // Author and anchor get fixed text prefixes; chapter count and play count get fixed suffixes
    // after the numbers.
    authorView.setText("作者：" + audioBookHome.author);
    anchorView.setText("主播：" + audioBookHome.studio);
    chapterView.setText(audioBookHome.articleTotal + "章");
    durationView.setText(audioBookHome.totalDuration);
    viewCountView.setText(audioBookHome.playCount + "次播放");
    // With member pricing, CoursePriceBinder fills both price views. Otherwise only priceView is
    // set, from price in fen, and crossedPriceView is cleared.
    if(audioBookHome.lessonVipInfo != null) {
      // Copies the list price, original price, member price and rights type into one
      // CommonLessonPriceInfo, which is what bindListPrice reads.
      CommonLessonPriceInfo priceInfo = new CommonLessonPriceInfo();
      priceInfo.priceFen = audioBookHome.price;
      priceInfo.orgPrice = audioBookHome.orgPrice;
      priceInfo.vipPrice = audioBookHome.lessonVipInfo.vipPrice;
      priceInfo.vipRightsType = audioBookHome.lessonVipInfo.vipRightsType;
      CoursePriceBinder.bindListPrice(priceView,crossedPriceView,priceInfo);
    }else {
      priceView.setFakeBoldTextStr("￥" + StringUtils.formatCents(audioBookHome.price));
      crossedPriceView.setText("");
    }
    labelView.setData(audioBookHome.bookTypeInfo);
    // Loads the cover with a default placeholder and a 5dp value, converted to pixels, as the
    // transformation argument.
    ImageLoaderUtils.loadTransformed(context, audioBookHome.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dp2px(5.0F), coverView);
    // The chapter list gets a new layout manager and adapter on each bind with sample chapters, so
    // no adapter state carries over between books.
    if(audioBookHome.articleList.size() > 0) {
      tryChapterList.setVisibility(View.VISIBLE);
      tryChapterList.setLayoutManager(new LinearLayoutManager(context));
      ClassificationTryChapterAdapter tryChapterAdapter = new ClassificationTryChapterAdapter("试听");
      tryChapterAdapter.setOnItemClickListener(new ClassificationTryChapterAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          // position indexes the same articleList handed to setArticles, so the tapped row and the
          // article played stay in step.
          String articleId = audioBookHome.articleList.get(position).articleId;
          AudioPlayerController.getInstance().playArticleByWhaleId(context, audioBookHome.lessonId + "", articleId, 0, false);
        }
      });
      tryChapterList.setAdapter(tryChapterAdapter);
      tryChapterAdapter.setArticles(audioBookHome.articleList);
      // The show event is reported only for books that have sample chapters, once per bind.
      EventReporter.getInstance(context).saveModuleShowWithProduct("vip", "0", String.valueOf(vipInfo.blockId), String.valueOf(vipInfo.audioBookHome.lessonId));
    }else {
      tryChapterList.setVisibility(View.GONE);
    }
  }
}
