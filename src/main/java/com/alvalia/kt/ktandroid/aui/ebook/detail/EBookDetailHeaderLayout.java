/*
 * Fills the header of a book detail page from either an e-book or an audiobook detail object, and
 * lets the user like the book from it. Each constructor inflates the header layout and binds its
 * views. One of the two setData overloads must then run, since it stores the lesson id, like
 * count, like state and like content type that onLikeClick reads. The overloads share the same
 * views but switch icons, labels and tag-click targets, and both load the cover twice: once
 * rounded, and once cropped and blurred for the backdrop. A like click updates the count and icon
 * at once, then sends the request through LikeTask, whose reply only shows toasts.
 */
package com.alvalia.kt.ktandroid.aui.ebook.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist.AudioBookTotalListActivity;
import com.alvalia.kt.ktandroid.aui.ebook.ebooklist.EbookListActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookTagView;
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.CommentDetailActivity;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.audiobook.console.SafeAudioBookDetail;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.util.util.BitmapBlurUtil;
import com.alvalia.kt.util.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 电子书详情页面 头布局
 *
 */
public class EBookDetailHeaderLayout extends LinearLayout {

    @BindView(R.id.iv_layout_ebook_detail_header_cover)
    ImageView ivCover;

    /**
     * Backdrop image that receives the cropped, blurred copy of the cover.
     */
    @BindView(R.id.iv_layout_ebook_detail_header_cover_blur)
    ImageView ivCoverBlurl;

    @BindView(R.id.iv_book_detail_header_tag)
    ImageView ivTag;

    @BindView(R.id.tv__layout_ebook_detail_header_title)
    public TextView tvTitle;

    //点赞数
    @BindView(R.id.tv_layout_ebook_detail_header_hot_count)
    TextView tvLikeCount;
    //点赞数万
    @BindView(R.id.tv_layout_ebook_detail_header_hot_count_w)
    TextView tvHotCountW;
    //播放数
    @BindView(R.id.tv_layout_ebook_detail_header_read_count)
    TextView tvReadCount;
    //播放数万
    @BindView(R.id.tv_layout_ebook_detail_header_read_count_w)
    TextView tvReadCountW;

    //主播
    @BindView(R.id.tv_layout_ebook_detail_header_anchor)
    TextView tvAnchor;
    //作者
    @BindView(R.id.tv__layout_ebook_detail_header_author)
    TextView tvAuthor;
    //主播和作者分割线
    @BindView(R.id.v_layout_book_detail_header_author_anchor_divider)
    View vDivider;

    //评论
    @BindView(R.id.tv_layout_ebook_detail_header_thought_count)
    TextView tvThoughtCount;

    //播放区域
    @BindView(R.id.iv_activity_new_audio_book_read_count_audio)
    ImageView ivReadCountAudio;
    @BindView(R.id.iv_activity_new_audio_book_read_count_book)
    ImageView ivReadCountBook;
    @BindView(R.id.tv_layout_ebook_detail_header_play_text)
    TextView tvPlay;

    @BindView(R.id.iv_activity_new_audio_book_comment_audio)
    ImageView ivCommentAudio;
    @BindView(R.id.iv_activity_new_audio_book_comment_book)
    ImageView ivCommentBook;
    @BindView(R.id.tv_layout_ebook_detail_header_comment_text)
    TextView tvComment;

    //作品标签布局
    @BindView(R.id.flow_layout_ebook_detail_header)
    LinearLayout flowLayout;

    @BindView(R.id.ll_activity_new_audio_book_comment)
    LinearLayout llComment;

    //点赞图标
    @BindView(R.id.iv_layout_book_detail_header_like)
    ImageView ivLike;

    /**
     * Stays zero until setData runs, and onLikeClick ignores clicks while it is zero.
     */
    private long lessonId;
    /**
     * Keeps the like count text exactly as setData received it, assigned before any W suffix is
     * stripped. A value such as 1.2W therefore fails to parse in onLikeClick. After a click with
     * an exact count it holds the new count.
     */
    private String likeCount;
    private boolean isLike;
    /**
     * Sent as likeContentType with each like request: 8 after the e-book setData, 4 after the
     * audiobook one.
     */
    private String likeContentType;

    public EBookDetailHeaderLayout(Context context) {
        super(context);
        initViews();
    }


    public EBookDetailHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EBookDetailHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout is inflated with this as root before binding, so every BindView id exists when
     * ButterKnife looks it up.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_ebook_detail_header, this);
        ButterKnife.bind(this);
    }

    /**
     * E-book variant. It hides the audio icons, shows the book icons, labels the two stats 阅读 and
     * 想法, and hides the anchor and its divider. Its tags open the e-book list for the tag's id,
     * and it sets no click handler on the comment area.
     */
    public void setData(SafeEBookDetail detail) {
        this.lessonId = detail.lessonId;
        this.likeCount = detail.likeCount;
        this.isLike = detail.isLike;
        this.likeContentType = "8";

        ivReadCountAudio.setVisibility(View.GONE);
        ivCommentAudio.setVisibility(View.GONE);

        ivReadCountBook.setVisibility(View.VISIBLE);
        ivCommentBook.setVisibility(View.VISIBLE);

        tvPlay.setText("阅读");
        tvComment.setText("想法");

        // The icon reflects the stored like state, so the first click toggles from what the user
        // sees.
        ivLike.setImageResource(isLike ? R.drawable.icon_book_detail_header_like_select : R.drawable.icon_book_detail_header_like);

        ivTag.setImageResource(R.drawable.icon_ebook_detail_tag);


        tvTitle.setText(detail.title);
        FontUtils.applyChineseFont(tvTitle, getContext());
        tvAuthor.setText(detail.author);
        tvThoughtCount.setText(detail.thoughtCount);

        tvAnchor.setVisibility(View.GONE);
        vDivider.setVisibility(View.GONE);

        // A count such as 3.5W is shown as 3.5, next to the separate W unit view. The passed
        // detail object's field is itself rewritten, while this.likeCount keeps the original text.
        // This method only shows the unit views; it does not hide them for a count without W.
        if (detail.likeCount.contains("W")) {
            //是否有万
            detail.likeCount = detail.likeCount.replace("W", "");
            tvHotCountW.setVisibility(View.VISIBLE);
        }

        if (detail.playCount.contains("W")) {
            //是否有万
            detail.playCount = detail.playCount.replace("W", "");
            tvReadCountW.setVisibility(View.VISIBLE);
        }

        tvLikeCount.setText(detail.likeCount);
        tvReadCount.setText(detail.playCount);

        tvAuthor.setText("作者：" + detail.author);

        // Rounded cover for the foreground. The separate Glide request below fetches the same URL
        // as a plain bitmap for the backdrop.
        ImageLoaderUtils.loadTransformed(getContext(), detail.imgUrl, R.drawable.default_pic_180_240, DensityUtil.dp2px(5.0F), ivCover);

        //加载图片
        Glide.with(BaseApplication.mAppContext).asBitmap()
                .load(detail.imgUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        blurCover(resource, transition);
                    }

                    // Crops the loaded bitmap to a band, blurs it with BitmapBlurUtil and sets the
                    // result on the backdrop. cropBitmap returns null only for a null input, which
                    // leaves the backdrop unchanged.
                    public void blurCover(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        //对bitmap进行裁剪
                        Bitmap newBitmap = cropBitmap(resource);
                        if (null != newBitmap) {
                            //对bitmap进行模糊处理
                            newBitmap = BitmapBlurUtil.blur(newBitmap, 1.0F, 15.0F);
                            ivCoverBlurl.setImageBitmap(newBitmap);
                        }
                    }

                });

        // Tags are rebuilt only when the list is non-empty. With no tags this variant leaves the
        // flow layout as it was.
        if (detail.taginfo != null && detail.taginfo.size() > 0) {

            //标签列表
            flowLayout.removeAllViews();

            for (SafeEBookDetail.Tag tag : detail.taginfo) {
                NewAudioBookTagView tagView = new NewAudioBookTagView(getContext());
                tagView.setTitle(tag.tagName);
                tagView.setTagListener(new NewAudioBookTagView.OnTagClickListener() {
                    @Override
                    public void onTagClick() {
                        EbookListActivity.launch(getContext(), null, String.valueOf(tag.tagId));
                    }
                });
                flowLayout.addView(tagView);
            }

        }

    }

    /**
     * Audiobook variant. It shows the audio icons, labels the stats 播放 and 评论, fills the anchor
     * line with its divider, and puts commentCount where the thought count goes. Unlike the e-book
     * variant, it also hides tags in young mode and wires the comment area.
     */
    public void setData(SafeAudioBookDetail detail) {
        this.lessonId = detail.lessonId;
        this.likeCount = detail.likeCount;
        this.isLike = detail.isLike;
        this.likeContentType = "4";

        ivReadCountAudio.setVisibility(View.VISIBLE);
        ivCommentAudio.setVisibility(View.VISIBLE);

        ivReadCountBook.setVisibility(View.GONE);
        ivCommentBook.setVisibility(View.GONE);

        tvPlay.setText("播放");
        tvComment.setText("评论");

        ivLike.setImageResource(isLike ? R.drawable.icon_book_detail_header_like_select : R.drawable.icon_book_detail_header_like);

        ivTag.setImageResource(R.drawable.icon_audiobook_detail_tag);

        tvTitle.setText(detail.title);
        FontUtils.applyChineseFont(tvTitle, getContext());

        if (detail.likeCount.contains("W")) {
            //是否有万
            detail.likeCount = detail.likeCount.replace("W", "");
            tvHotCountW.setVisibility(View.VISIBLE);
        }

        if (detail.playCount.contains("W")) {
            //是否有万
            detail.playCount = detail.playCount.replace("W", "");
            tvReadCountW.setVisibility(View.VISIBLE);
        }

        tvLikeCount.setText(detail.likeCount);
        tvReadCount.setText(detail.playCount);
        tvThoughtCount.setText(detail.commentCount);

        tvAuthor.setText("作者：" + detail.authorName);

        vDivider.setVisibility(View.VISIBLE);
        tvAnchor.setText("主播：" + detail.anchorName);

        ImageLoaderUtils.loadTransformed(getContext(), detail.imgUrl, R.drawable.default_pic_180_240, DensityUtil.dp2px(5.0F), ivCover);

        //加载图片
        Glide.with(BaseApplication.mAppContext).asBitmap()
                .load(detail.imgUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        blurCover(resource, transition);
                    }

                    public void blurCover(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        //对bitmap进行裁剪
                        Bitmap newBitmap = cropBitmap(resource);
                        if (null != newBitmap) {
                            //对bitmap进行模糊处理
                            newBitmap = BitmapBlurUtil.blur(newBitmap, 1.0F, 15.0F);
                            ivCoverBlurl.setImageBitmap(newBitmap);
                        }
                    }

                });

        // In young mode, or with no tags, the whole tag row is hidden rather than cleared.
        if (detail.taginfo != null && detail.taginfo.size() > 0 && !UserInfoUtil.isYoungMode()) {
            //标签列表
            flowLayout.removeAllViews();
            for (final SafeAudioBookDetail.Tag tag : detail.taginfo) {
                NewAudioBookTagView tagView = new NewAudioBookTagView(getContext());
                tagView.setTitle(tag.tagName);
                tagView.setTagListener(new NewAudioBookTagView.OnTagClickListener() {
                    @Override
                    public void onTagClick() {
                        AudioBookTotalListActivity.launch(getContext(), null, String.valueOf(tag.tagId));
                    }
                });
                flowLayout.addView(tagView);
            }
        } else {
            flowLayout.setVisibility(View.GONE);
        }

        // The listener captures detail, so it reads the purchase and VIP fields of that object
        // when clicked.
        llComment.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Each early return still reports the click to the tracking helper before leaving.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getContext(), false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                if (UserInfoUtil.isYoungMode()) {
                    ToastUtil.show(EBookDetailHeaderLayout.this.getContext(), R.string.teen_mode_ban_toast);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Full comment access needs any one of three things: the lesson is purchased,
                // restrictionStatus is true, or the lesson's vipRightsType is 1 and the user is a
                // VIP. detail.lessonVipInfo and detail.userVipInfo are read only when the first
                // two are false.
                if (detail.isPurchase || detail.restrictionStatus || (detail.lessonVipInfo.vipRightsType == 1 && detail.userVipInfo.isVip)) {
                    CommentDetailActivity.launch(EBookDetailHeaderLayout.this.getContext(), String.valueOf(detail.lessonId), "4", 1, detail.title, detail.shenceDataInfo);

                } else {
                    // Without access the comment screen still opens, but with an extra true flag
                    // and a message saying that commenting requires buying the audiobook.
                    CommentDetailActivity.launch(EBookDetailHeaderLayout.this.getContext(), String.valueOf(detail.lessonId), "4", true, "购买体验有声书后，才能发表评论~", 1, detail.title, detail.shenceDataInfo);

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * Ignores clicks until setData has supplied a lesson id. Logged-out users are sent to login
     * with no state changed.
     */
    @OnClick(R.id.iv_layout_book_detail_header_like)
    public void onLikeClick() {
        if (0 == this.lessonId) {
            return;
        }

        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(getContext(), false);
            return;
        }

        // An abbreviated count such as "1.2W" is not a whole number; its text is then left as shown.
        boolean exactCount = true;
        int count = 0;
        try {
            // For example, likeCount "12" parses to 12, so a like shows 13 and an unlike shows 11.
            // "1.2W" throws, so count stays 0 and the shown text is kept.
            count = Integer.parseInt(likeCount);
        } catch (NumberFormatException ex) {
            exactCount = false;
        }
        String likeType;
        if (isLike) {
            //已经点过赞了，点击就变成取消赞
            isLike = false;
            // The count > 0 check keeps an unlike from showing a negative count when the stored
            // count is already 0.
            if (exactCount && count > 0) {
                tvLikeCount.setText(String.valueOf(--count));
            }

            // likeType 0 removes a like and 1 adds one. The same value goes to the server and,
            // parsed back to int, into the LikeEvent.
            likeType = "0";
        } else {
            //没有点过赞
            if (exactCount) {
                tvLikeCount.setText(String.valueOf(++count));
            }

            isLike = true;

            likeType = "1";
        }

        //更新图标
        updateLikeIcon(isLike);

        // The event carries the updated count, so listeners get the new value before the server
        // replies. An abbreviated count has no exact value to send, so no event is posted then.
        if (exactCount) {
            LikeEvent likeEvent = new LikeEvent(Integer.parseInt(likeType), count, (int) lessonId);
            EventBus.getDefault().post(likeEvent);

            // The next click starts from this stored count, so repeated taps alternate between,
            // say, 12 and 13.
            this.likeCount = String.valueOf(count);
        }

        //发起网络请求
        Map<String, String> requestMap = new HashMap<>();
        // The lesson id is sent under the commentId key. The request goes out whether or not the
        // count was exact.
        requestMap.put("commentId", String.valueOf(lessonId));
        requestMap.put("likeType", likeType);
        requestMap.put("likeContentType", likeContentType);
        submitLike(requestMap);
    }

    private void updateLikeIcon(boolean isLike) {
        ivLike.setImageResource(isLike ? R.drawable.icon_book_detail_header_like_select : R.drawable.icon_book_detail_header_like);
    }

    /**
     * Fires the request without waiting, and the reply never reverts the local like state. A null
     * result shows a network error toast. A successful result shows the server's points message
     * when it is present and non-empty. Failure and cancellation do nothing.
     */
    private void submitLike(Map<String, String> map) {
        new LikeTask(getContext(), new TaskListener3<LikeActionResult>() {
            @Override
            public void onTaskStart(TaskListener<LikeActionResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<LikeActionResult> listener, LikeActionResult result, Exception e) {
                handleLikeResult(listener, result, e);
            }

            public void handleLikeResult(TaskListener<LikeActionResult> listener, LikeActionResult result, Exception e) {
                if (result == null) {
                    ToastUtil.show(EBookDetailHeaderLayout.this.getContext(), "网络连接错误");
                } else if (result.isSuccess()) {
                    if (result.data != null && result.data.information != null) {
                        String msg = result.data.information.obtainPointsMessage;
                        if (null != msg && !TextUtils.isEmpty(msg)) {
                            ToastUtil.show(EBookDetailHeaderLayout.this.getContext(), msg);
                        }
                    }
                }
            }

            @Override
            public void onTaskFailure(String describe) {

            }

            @Override
            public void onCancel() {

            }
        }, LikeActionResult.class, map).execute();
    }

    /**
     * Keeps the middle third of the height and drops the leftmost tenth of the width, using
     * integer division. For a 305x400 bitmap: x = 30, width = 270 (ending at 300), y = 133, height
     * = 133. Returns null only when the input is null.
     */
    public static Bitmap cropBitmap(Bitmap bitmap) {
        Bitmap newBitmap = null;
        if (null != bitmap) {
            //裁剪纵向中间三分之一的区域
            newBitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 10, bitmap.getHeight() / 3, bitmap.getWidth() / 10 * 9, bitmap.getHeight() / 3);
        }
        return newBitmap;
    }
}
