/*
 * Binds a vertically paged list of video items, picking a layout from each item's type value: 1
 * gets the video layout and 2 a second layout that convert leaves as inflated. For type 1, convert
 * fills the thumbnail, avatar, counts (through formatCount), a title ending in an icon span, the
 * view count, and an optional recommended-product card. Taps on the registered child ids go to the
 * adapter's child-click listener. The card's close and go buttons instead get listeners on every
 * bind; the close button runs switchRecommendLesson.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.anim.LikeAnimationView;
import com.alvalia.kt.ktandroid.aui.signday.CoverAvatarView;
import com.alvalia.kt.ktandroid.aui.signday.model.CoverAvatarModel;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.pinterestvideo.SafeVideoBean;
import com.alvalia.kt.ktandroid.widget.CircleShadeView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VerticalVideoAdapter extends BaseDelegateMultiAdapter<SafeVideoBean, BaseViewHolder> {
    public VerticalVideoAdapter(Context context) {
        super();
        // The item's getType value is the view type, so it must be one of the keys registered
        // below, 1 or 2.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<SafeVideoBean>() {
            @Override
            public int getItemType(List<? extends SafeVideoBean> data, int position) {
                return data.get(position).getType();
            }
        });

        // 为不同类型的 item 分别 选择不同的布局
        getMultiTypeDelegate()
                .addItemType(1, R.layout.item_vertical_video_layout)
                .addItemType(2, R.layout.item_resource_delete_layout);
        // These ids are reported through the adapter's child-click listener. The card's
        // iv_recommend_close and ll_go_lesson are not listed because convert gives them their own
        // listeners.
        addChildClickViewIds(R.id.ll_show_lesson, R.id.ll_comment_video_pinterest,
                R.id.iv_like_video_pinterest,
                R.id.tv_content_video_pinterest, R.id.ll_share_video_pinterest, R.id.tv_full_button_pinterest, R.id.iv_head_video_pinterest,
                R.id.circleShadeView);
    }


    @Override
    protected void convert(BaseViewHolder helper, SafeVideoBean item) {
        // Only type 1 needs per-item binding; the second layout shows nothing from the item.
        switch (helper.getItemViewType()) {
            case 1:
                /**
                 * 青少年模式下点赞评论分享等控件不展示
                 */
                if (UserInfoUtil.isYoungMode()) {
                    // Both branches set visibility explicitly because rows are recycled, so a row
                    // would otherwise keep the previous item's state. In this holder, setVisible
                    // false leaves the space taken.
                    helper.setVisible(R.id.ll_like, false);
                    helper.setVisible(R.id.ll_comment_video_pinterest, false);
                    helper.setVisible(R.id.ll_share_video_pinterest, false);
                } else {
                    helper.setVisible(R.id.ll_like, true);
                    helper.setVisible(R.id.ll_comment_video_pinterest, true);
                    helper.setVisible(R.id.ll_share_video_pinterest, true);
                }
                // The full-screen button is removed on every bind, whatever the item holds.
                helper.setGone(R.id.tv_full_button_pinterest, true);
                // The progress bar appears only when the video type is 3.
                helper.setVisible(R.id.progress_video_pinterest, item.getVideoType() == 3);
                CircleShadeView attentionView = helper.getView(R.id.circleShadeView);
                // The attention background is reset each bind before visibility is chosen, so a
                // recycled view never shows another item's state.
                attentionView.setBackgroundResource(R.drawable.icon_video_attention_plus);
                if (item.isAttention())
                    attentionView.setVisibility(View.GONE);
                else
                    attentionView.setVisibility(View.VISIBLE);
                ImageView imageView = helper.getView(R.id.iv_vertical_video_item);
                // The thumbnail is centre-cropped with white as the placeholder; the avatar uses
                // the default head picture as its placeholder.
                ImageLoaderUtils.loadCenterCrop(imageView.getContext(), item.getThumb(), imageView, R.color.white);
                ImageView avatarView = helper.getView(R.id.iv_head_video_pinterest);
                ImageLoaderUtils.loadWithPlaceholder(imageView.getContext(), item.getAvatar(), avatarView, R.drawable.default_head_pic_100_100);

                LikeAnimationView likeAnimationView = helper.getView(R.id.iv_like_video_pinterest);
                // The like icon's selected state mirrors the item's like flag, so the animation
                // view starts in the right state.
                likeAnimationView.getListView().setSelected(item.isIsCommentLike());
                helper.setText(R.id.tv_like_video_pinterest, formatCount(item.getLikeCount()));
                helper.setText(R.id.tv_comment_video_pinterest, formatCount(item.getCommentCount()));

                helper.setText(R.id.tv_title_video_pinterest, "@" + item.getGroupNickName());
                // With no detail URL the title is plain text and not clickable. Otherwise a
                // trailing icon marks it as clickable.
                if (TextUtils.isEmpty(item.getDetailUrl())) {
                    TextView contentView = helper.getView(R.id.tv_content_video_pinterest);
                    contentView.setText(item.getTitle());
                    contentView.setClickable(false);
                } else {
                    TextView contentView = helper.getView(R.id.tv_content_video_pinterest);
                    // The extra space is the character the icon replaces. For the title "abc",
                    // content is "abc " with len 4, and the span covers index 3 to 4, exactly that
                    // space.
                    String content = item.getTitle() + " ";
                    SpannableString spannableString = new SpannableString(content);
                    int len = content.length();
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_examine_image_text_viedo_pinterest);
                    // The bounds start 10dp in from the left, so CenteredImageSpan reports a width
                    // of intrinsic width plus 10dp and draws the icon after a 10dp gap.
                    drawable.setBounds(DensityUtil2.dpToPx(10.0F), 0, drawable.getIntrinsicWidth() + DensityUtil2.dpToPx(10.0F), drawable.getIntrinsicHeight());
                    // 用ImageSpan对象替换空格
                    CenteredImageSpan span = new CenteredImageSpan(drawable);
                    spannableString.setSpan(span, len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentView.setText(spannableString);
                    contentView.setClickable(true);
                }
                helper.setText(R.id.tv_page_view_video_pinterest, item.getViewCount());
                LinearLayout linearLayout = helper.getView(R.id.ll_show_lesson);
                // The card is shown only when the item asks for it and a recommendation is
                // present; otherwise it is hidden.
                if (item.isIsLessonShow()) {
                    linearLayout.setVisibility(item.recommend != null ? View.VISIBLE : View.GONE);
                    if (item.recommend != null) {
                        helper.setText(R.id.tv_lesson_name, item.recommend.title);
                    }
                    // When recommend is null, the else branch returns. Nothing after it would run
                    // for this row anyway, and the container is already gone from the line above.
                    if (item.isIsLessonShow() && item.recommend != null) {
                        helper.setText(R.id.tv_lesson_title, item.recommend.title);
                        // The count label depends on product type: 4 reads as plays, 7 as reads,
                        // and any other value as people who bought.
                        switch (item.getProductType()) {
                            case 4:
                                helper.setText(R.id.tv_lesson_look_num, item.recommend.playCount + "次播放");
                                break;
                            case 7:
                                helper.setText(R.id.tv_lesson_look_num, item.recommend.playCount + "次阅读");
                                break;
                            default:
                                helper.setText(R.id.tv_lesson_look_num, item.recommend.playCount + "人已购");
                                break;
                        }
                        ImageView imageViewLesson = helper.getView(R.id.iv_lesson_img);
                        ImageLoaderUtils.loadTransformed(getContext(), item.recommend.imgUrl, R.drawable.default_pic_180_140, DensityUtil2.dpToPx(5.0F), imageViewLesson);
                        CoverAvatarView coverAvatarView = helper.getView(R.id.cover_avatar_view);
                        // Each icon URL becomes one CoverAvatarModel; an empty list hides the
                        // avatar strip instead.
                        if (item.recommend.userIconList.size() > 0) {
                            List<CoverAvatarModel> testData = new ArrayList<>();
                            for (String userIcon : item.recommend.userIconList) {
                                CoverAvatarModel coverAvatarModel = new CoverAvatarModel();
                                coverAvatarModel.avatarUrl = userIcon;
                                testData.add(coverAvatarModel);
                            }
                            coverAvatarView.setData(testData);
                            coverAvatarView.setVisibility(View.VISIBLE);
                        } else {
                            coverAvatarView.setVisibility(View.GONE);
                        }
                        LinearLayout llRecommendLesson = helper.getView(R.id.ll_recommend_lesson);
                        RelativeLayout rlDesc = helper.getView(R.id.rl_desc);
                        // These listeners are set again on every bind, replacing those of a
                        // recycled view. Each one captures this row's item and views, so a tap
                        // acts on the item shown.
                        helper.getView(R.id.iv_recommend_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                switchRecommendLesson(llRecommendLesson, rlDesc);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        helper.getView(R.id.ll_go_lesson).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // The routing matches the label switch above: 4 opens the
                                // listen-book page, 7 the e-book page, and any other type the
                                // course page, each with the lesson id as a string.
                                if (item.getProductType() == 4) {
                                    ListenBookDetailActivity.launchFromPurchased(getContext(), String.valueOf(item.recommend.lessonId));
                                } else if (item.getProductType() == 7) {
                                    EBookDetailActivity.launch(getContext(), String.valueOf(item.recommend.lessonId));
                                } else {
                                    CourseDetailActivity.launch(getContext(), String.valueOf(item.recommend.lessonId));
                                }
                                // The go-to-product tap is logged with the item's chip id and the
                                // value "1".
                                EventReporter.getInstance(BaseApplication.mAppContext).saveFeedGoodsEvent(String.valueOf(item.getChipId()), "1");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                    } else {
                        return;
                    }
                } else {
                    // Rows that do not ask for the card hide it, undoing any state a recycled view
                    // carried.
                    linearLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Counts from 10000 up are shown in units of ten thousand with one decimal and a "W" suffix.
     * For example, 12345 gives "1.2W", 99999 rounds to "10.0W" and 9999 stays "9999".
     * String.format uses the default locale, so the decimal mark can vary.
     */
    private String formatCount(int count) {
        if (count >= 10000) {
            return String.format("%.1f", count / 10000f) + "W";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * 切换课程推荐的显示隐藏
     */
    public void switchRecommendLesson(View llRecommendLesson, View rlDesc) {
        // The card plays its exit animation first. Only when that ends is it hidden, and the
        // description is shown with the enter animation.
        Animation recommendOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_recommend_lesson_out);
        recommendOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation descAin = AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_recommend_lesson_in);
                // The card is hidden only after the exit animation ends; hiding it sooner would
                // cut the animation off.
                llRecommendLesson.setVisibility(View.GONE);
                rlDesc.setVisibility(View.VISIBLE);
                rlDesc.startAnimation(descAin);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llRecommendLesson.startAnimation(recommendOut);
    }
}
