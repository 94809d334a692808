/*
 * Shows an audiobook's console panel: setAudioBookDetailDate fills the counts, play and update
 * summary, price, author card, follow button and purchase button from one SafeAudioBookDetail and
 * keeps it as shared state. Click handlers, hooked up by ConsoleLayout_ViewBinding, read that
 * stored detail, and all but the comment handler do nothing while it is null. Share, download and
 * purchase go to a ConsoleListener set by the host, while avatar and comment taps open other
 * screens. A like tap changes the stored detail and the UI at once, plays a scale animation, posts
 * a LikeEvent and sends a LikeTask request.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.widget.CircleImageView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.CommentDetailActivity;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.audiobook.console.SafeAudioBookDetail;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:控制台
 */

public class ConsoleLayout extends RelativeLayout {

    @BindView(R.id.layout_audio_book_like_count)
    TextView tvLikeCount;

    @BindView(R.id.layout_audio_book_like_iv)
    ImageView iv_Like;

    @BindView(R.id.layout_audio_book_comment_count)
    TextView tvCommentCount;

    @BindView(R.id.layout_audio_book_like_ll)
    LinearLayout llLike;

    @BindView(R.id.layout_audio_book_share_ll)
    LinearLayout llShare;

    @BindView(R.id.layout_audio_book_console_update_info_tv)
    TextView tvUpdateInfo;

    @BindView(R.id.layout_audio_book_console_chapter_info_tv)
    TextView tvChapterInfo;

    @BindView(R.id.layout_audio_book_console_author_avatar_civ)
    CircleImageView civAvatar;

    @BindView(R.id.layout_audio_book_console_author_nickname_tv)
    TextView tvNickname;

    @BindView(R.id.layout_audio_book_console_author_followers_tv)
    TextView tvFollowersCount;

    @BindView(R.id.layout_audio_book_console_follow_btn)
    SDFollowButton followButton;

    @BindView(R.id.layout_audio_book_console_tab)
    TabLayout tabLayout;

    @BindView(R.id.layout_audio_book_console_viewpager)
    AutoHeightViewPager viewPager;

    @BindView(R.id.layout_audio_book_purchase_rl)
    RelativeLayout rlPurchase;

    @BindView(R.id.layout_audio_book_purchase_tv)
    TextView purchaseTv;

    /**
     * Created along with the layout; setAudioBookDetailDate hands the description URL to
     * descFragment and the lesson id to commentFragment.
     */
    private ConsoleDescFragment descFragment = new ConsoleDescFragment();

    private ConsoleCommentFragment commentFragment = new ConsoleCommentFragment();

    //点赞动画
    private OvershootInterpolator overshootInterpolator;
    /**
     * Holds the running like animation so that a new tap can cancel it before starting another.
     */
    private AnimatorSet animatorSet;

    /**
     * Null until setAudioBookDetailDate receives a non-null detail; onLikeClick then changes its
     * isLike and likeCount in place.
     */
    private SafeAudioBookDetail audioBookDetail;

    private ConsoleListener consoleListener;

    /**
     * A null argument is ignored and leaves the previous detail and UI unchanged.
     */
    public void setAudioBookDetailDate(SafeAudioBookDetail audioBookDetail) {
        if (audioBookDetail == null) {
            return;
        }
        this.audioBookDetail = audioBookDetail;

        tvLikeCount.setText(audioBookDetail.likeCount);
        tvCommentCount.setText(audioBookDetail.commentCount);
        // For example, playCount 120 with updateStatus "1" gives 总播放量 120 | 更新中 | followed by
        // updateTime; any status other than "1" shows 已完结.
        tvUpdateInfo.setText("总播放量 " + audioBookDetail.playCount + " | " + ("1".equals(audioBookDetail.updateStatus) ? "更新中" : "已完结") + " | " +
                audioBookDetail.updateTime);
        tvChapterInfo.setText("全书共 ¥" + StringUtils.formatPrice(audioBookDetail.lessonPrice));

        if (audioBookDetail.isLike) {
            iv_Like.setImageResource(R.drawable.icon_public_like_new);
        } else {
            iv_Like.setImageResource(R.drawable.icon_public_unlike_like);

        }
        // The author card is filled only when userInfo exists, and the follow button only when a
        // userId is also present.
        if (audioBookDetail.userInfo != null) {
            ImageLoader.loadImage(getContext(), audioBookDetail.userInfo.avatar, civAvatar, 0);
            tvNickname.setText(audioBookDetail.userInfo.nickName);
            tvFollowersCount.setText(audioBookDetail.userInfo.attentionCount + " 粉丝");
            if (audioBookDetail.userInfo.userId != null) {
                followButton.setData(audioBookDetail.userInfo.userId, audioBookDetail.isAttention);
                //默认显示
                followButton.setAlwaysShow(true);
            }
        }

        // The description request, the comment target and the purchase button all depend on detail
        // being non-null; otherwise they keep their previous state.
        if (audioBookDetail.detail != null) {
            //请求描述内容
            descFragment.loadDescription(audioBookDetail.detailUrl);
            commentFragment.setArticleId(String.valueOf(audioBookDetail.lessonId));
            // There are three purchase states: purchased with lessonPrice exactly "0" shows the
            // free-listen background and no text; purchased at any other price shows a grey 已购买;
            // not purchased shows the gradient button with the formatted price.
            if (this.audioBookDetail.isPurchase) {
                if ("0".equals(this.audioBookDetail.lessonPrice)) {
                    rlPurchase.setBackground(getResources().getDrawable(R.drawable.icon_audiobook_free_listen));
                    purchaseTv.setText("");
                } else {
                    rlPurchase.setBackground(getResources().getDrawable(R.drawable.shape_audio_book_purchased));
                    purchaseTv.setTextColor(getResources().getColor(R.color.color_dedede));

                    purchaseTv.setText("已购买");
                }
            } else {
                rlPurchase.setBackground(getResources().getDrawable(R.drawable.bg_gradient_audio_book_purchase_btn));
                purchaseTv.setText("购 买 ¥ " + StringUtils.formatPrice(this.audioBookDetail.lessonPrice));
            }
        }
    }

    public void setConsoleListener(ConsoleListener consoleListener) {
        this.consoleListener = consoleListener;
    }

    /**
     * Forwards to the host only after a detail has been loaded and a listener has been set.
     */
    @OnClick(R.id.layout_audio_book_console_share_iv)
    public void onShareClick() {
        if (audioBookDetail == null) {
            return;
        }

        if (consoleListener != null) {
            consoleListener.onShare();
        }
    }

    @OnClick(R.id.layout_audio_book_console_author_avatar_civ)
    void onAvatarClick() {
        if (audioBookDetail == null || audioBookDetail.userInfo == null) {
            return;
        }
        PersonalHomeActivity.launch(getContext(),audioBookDetail.userInfo.userId);
    }

    /**
     * Toggles the like flag and count before any server reply, then animates, broadcasts and sends
     * the request; the request listener only shows toasts and never changes this local state.
     */
    @OnClick(R.id.layout_audio_book_like_ll)
    public void onLikeClick() {
        if (audioBookDetail == null) {
            return;
        }
        if (!UserInfoUtil.isLogin()) {
            // The cast requires the view's context to be an Activity; any other context throws a
            // ClassCastException.
            WxLoginActivity.launch((Activity) getContext(), false);
            return;
        }
        String isLike;
        // likeCount is stored as text, so a value that is not a decimal integer makes parseInt
        // throw NumberFormatException.
        int likeCount = Integer.parseInt(audioBookDetail.likeCount);
        if (audioBookDetail.isLike) {
            //点赞数减一
            audioBookDetail.isLike = false;
            isLike = "0";
            // Unliking from 5 shows 4; at a count of 0 the flag is still cleared, but the shown
            // count stays 0.
            if (likeCount > 0) {
                tvLikeCount.setText(String.valueOf(--likeCount));
            }
        } else {
            //点赞数加一
            tvLikeCount.setText(String.valueOf(++likeCount));
            audioBookDetail.isLike = true;
            isLike = "1";
        }
        animateLikeIcon(audioBookDetail.isLike);
        // isLike is "1" or "0", so the event carries 1 or 0, the new count and the lesson id cast
        // to int.
        LikeEvent likeEvent = new LikeEvent(Integer.parseInt(isLike), likeCount, (int) audioBookDetail.lessonId);
        EventBus.getDefault().post(likeEvent);
        // Writing the count back means the next tap's parseInt starts from the value now shown.
        audioBookDetail.likeCount = String.valueOf(likeCount);

        Map<String, String> params = new HashMap<>();
        params.put("commentId", String.valueOf(audioBookDetail.lessonId));
        params.put("likeType", isLike);
        // The lesson id goes in commentId, likeType matches the event's "1" or "0", and
        // likeContentType is fixed at 4.
        params.put("likeContentType", "4");
        requestLike(params);
    }

    @OnClick(R.id.layout_audio_book_download_ll)
    public void onDownloadClick() {
        if (audioBookDetail == null) {
            return;
        }

        if (consoleListener != null) {
            consoleListener.onDownload();
        }
    }

    @OnClick(R.id.layout_audio_book_purchase_rl)
    public void onPurchaseClick() {
        if (audioBookDetail == null) {
            return;
        }
        // An item that is already purchased does not trigger onPurchase again.
        if (audioBookDetail.isPurchase == true) {
            return;
        }
        if (consoleListener != null) {
            consoleListener.onPurchase();
        }
    }

    @OnClick(R.id.layout_audio_book_comment_ll)
    public void onCommentClick() {
        // Unlike the other handlers, this one checks login before the detail, so a logged-out user
        // is sent to login even while nothing is loaded.
        if (!UserInfoUtil.isLogin()) {
            WxLoginActivity.launch(getContext(), false);
            return;
        }
        if (audioBookDetail == null) {
            return;
        }
        // Buyers open the comments normally; everyone else opens the same screen with an extra
        // true flag and a message saying that commenting requires a purchase.
        if (audioBookDetail.isPurchase == true) {
            CommentDetailActivity.launch(getContext(), String.valueOf(audioBookDetail.lessonId), "4");

        } else {
            CommentDetailActivity.launch(getContext(), String.valueOf(audioBookDetail.lessonId), "4", true, "购买体验有声书后，才能发表评论~");

        }

    }

    protected ConsoleLayout(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one used when the layout is inflated from XML.
     */
    public ConsoleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Implemented by the host screen; each callback fires only from a click handler, after a
     * detail has been loaded.
     */
    public interface ConsoleListener {
        void onShare();

        void onDownload();

        void onPurchase();
    }

    /**
     * Runs LikeTask with the given params; onTaskComplete routes to handleResult, while start,
     * failure and cancel are ignored.
     */
    private void requestLike(Map<String, String> params) {
        LikeTask likeTask = new LikeTask(
                getContext(), new TaskListener3<LikeActionResult>() {

            public void handleResult(TaskListener<LikeActionResult> taskListener, LikeActionResult actionResult,
                                     Exception e) {
                // A null result is treated as a connection failure and shown as a toast.
                if (actionResult == null) {
                    ToastUtil.showToast(getContext(), "网络连接错误");
                    return;
                }

                // On a successful result with nested information, an optional points message is
                // shown as a toast; an empty message shows nothing.
                if (actionResult.isSuccess() && actionResult.data != null &&
                        actionResult.data.information != null) {
                    String message = actionResult.data.information.obtainPointsMessage;
                    if (message != null && !TextUtils.isEmpty(message)) {
                        ToastUtil.showToast(getContext(), message);
                    }
                }
            }

            @Override
            public void onTaskStart(TaskListener<LikeActionResult> taskListener) {
            }

            @Override
            public void onTaskComplete(TaskListener<LikeActionResult> taskListener, LikeActionResult actionResult,
                                       Exception e) {
                handleResult(taskListener, actionResult, e);
            }

            @Override
            public void onTaskFailure(String msg) {
            }

            @Override
            public void onCancel() {
            }
        }, LikeActionResult.class, params);
        likeTask.execute();
    }

    private void animateLikeIcon(final boolean isLike) {
        // Cancelling the previous set still delivers its onAnimationEnd, so the earlier icon is
        // applied before this animation starts.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // The icon grows from 0.2 to full size on both axes at the same time.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv_Like, "scaleX", 0.2f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv_Like, "scaleY", 0.2f, 1f);
        scaleXAnimator.setInterpolator(overshootInterpolator);
        scaleYAnimator.setInterpolator(overshootInterpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The icon changes only when the animation ends, so the old icon stays visible
                // while it scales.
                updateLikeIcon(isLike);
            }
        });
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }

    private void updateLikeIcon(boolean isLike) {
        iv_Like.setImageResource(isLike ? R.drawable.icon_public_like_new : R.drawable.icon_public_unlike_like);
    }
}
