/*
 * Renders a row of like, comment and share buttons with their counts, and reacts to taps on them.
 * Callers push state in through setData, or through the single setters plus setNetData, and
 * initStatus copies that state into the icons and labels; the single setters alone do not refresh
 * the views. A like tap from a logged-in user flips isLike and likeCount locally and fires a
 * request through LikeTask. When liking, it also records an analytics like event. It then replays
 * a scale animation whose end swaps the icon, and posts a LikeEvent on the EventBus. Separately,
 * setScrollView hooks a NestedScrollView so that scroll direction plus a visibility test (isCover)
 * drive an OnCoverListener and an optional DragFinishLayout.
 */
package com.alvalia.kt.ktandroid.widget.pinterestview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.widget.dragview.DragFinishLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用的点赞评论分享view
 *
 */
public class CommonLikeShareView extends FrameLayout implements View.OnClickListener {

    private String TAG = "CommonLikeShareView";

    private ImageView ivLike;
    private ImageView ivComment;
    private ImageView ivShare;

    private TextView tvCommentCount;
    private TextView tvShareCount;
    private TextView tvLikeCount;

    //喜欢，评论，分享
    private boolean isLike;
    /**
     * Counters shown in the labels. likeCount is changed on each like tap before the server
     * answers, and an unlike never takes it below zero.
     */
    private int likeCount;
    private int commentCount;
    private int shareCount;

    /**
     * Id of the liked item, sent as commentId and parsed to an int for the LikeEvent. When it is
     * null or empty, the request and the LikeEvent are both skipped.
     */
    private String netId;
    /**
     * Type code sent with the request; in likeSwitch "1", "2" and "3" choose the article, lesson
     * and chip analytics kinds, and any other value records nothing.
     */
    private String likeContentType;

    /**
     * Each single-purpose listener is called before the matching OnCompoundClick method, so a
     * caller may register either one or both.
     */
    private View.OnClickListener onLikeClickListener;
    private View.OnClickListener onCommentClickListener;
    private View.OnClickListener onShareClickListener;
    private OnCompoundClick onCompoundClick;

    private LinearLayout llComment;
    private LinearLayout llShare;

    public CommonLikeShareView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CommonLikeShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonLikeShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommonLikeShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Reused across isCover calls so scroll events do not allocate a new Rect each time.
     */
    private Rect mCoverRect;

    /**
     * Set by the two-argument setScrollView and read by initCoverStatus; onDestrory clears it.
     */
    private DragFinishLayout mDragLayout;

    /**
     * Filled in by the runnable posted in onAttachedToWindow.
     */
    private int mBottom;
    private int mRealY;

    /**
     * Passed to each analytics like event; stays empty until setPageId is called.
     */
    private String pageId = "";

    /**
     * 设置页面pageId
     * @param pageId
     */
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout, which is why the findViewById calls right after it can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_common_group_like_share_comment, this);
        ivLike = findViewById(R.id.iv_like);
        tvLikeCount = findViewById(R.id.tv_like_count);
        ivComment = findViewById(R.id.iv_comment);
        tvCommentCount = findViewById(R.id.tv_comment_count);
        ivShare = findViewById(R.id.iv_share);
        tvShareCount = findViewById(R.id.tv_share_count);
        llShare = findViewById(R.id.ll_share);
        llComment = findViewById(R.id.ll_comment);
        // Only the three icons get a click listener; the count labels and the llShare and
        // llComment containers get none.
        ivLike.setOnClickListener(this);
        ivComment.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        // False here sets the like icon directly, with no scale animation, for the first display.
        initStatus(false);
    }

    /**
     * Copies the fields into the views. With isSafe true, the like icon is animated through
     * like(), and the drawable is swapped only when the animation ends; with false, the drawable
     * is set at once. A comment count of 0 shows an empty label, while like and share counts show
     * 0 as "0".
     */
    public void initStatus(boolean isSafe) {
        //设置状态
        if (isSafe) {
            like(isLike);
        } else {
            initLikeStatus();
        }
        if (tvLikeCount != null) {
            tvLikeCount.setText(likeCount + "");
        }
        if (tvCommentCount != null) {
            tvCommentCount.setText(commentCount == 0 ? "" : commentCount + "");
        }
        if (tvShareCount != null) {
            tvShareCount.setText(shareCount + "");
        }
    }

    private void initLikeStatus() {
        if (ivLike == null) return;
        // Picks the liked or unliked icon from isLike as it is when this runs; on the animated
        // path that is after likeSwitch has already flipped it.
        ivLike.setImageDrawable(getResources().getDrawable(isLike ? R.drawable.icon_public_like_new : R.drawable.icon_public_unlike_like));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the reads until after the pending layout pass, when getBottom and the
        // on-screen position hold real values; getHandler is null when the view is not attached,
        // so nothing is posted then.
        if (getHandler() != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mBottom = getBottom();
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    mRealY = location[1];
                }
            });
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == ivLike) {
            // A guest tap opens login instead of liking; the click is tracked here because the
            // early return skips the shared tracking call at the end.
            if (!UserInfoUtil.isLoggedIn()) {
                LoginHelper.startWxLogin(getContext(),false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The local toggle runs first, so the listeners already see the flipped isLike and the
            // new count.
            likeSwitch();
            if (onLikeClickListener != null) {
                onLikeClickListener.onClick(view);
            }
            if (onCompoundClick != null) {
                onCompoundClick.onLike(view);
            }
        } else if (view == ivComment) {
            if (onCommentClickListener != null) {
                onCommentClickListener.onClick(view);
            }
            if (onCompoundClick != null) {
                onCompoundClick.onComment(view);
            }
        } else if (view == ivShare) {
            if (onShareClickListener != null) {
                onShareClickListener.onClick(view);
            }
            if (onCompoundClick != null) {
                onCompoundClick.onShare(view);
            }
        }
        // Every tapped icon is reported to the analytics click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Toggles the like. A tap is ignored while the previous scale animation is still running,
     * which also keeps rapid double taps from sending two requests. Example: isLike false and
     * likeCount 5 give a request with likeType "1", then likeCount 6 and isLike true, the animated
     * icon, and a LikeEvent with count 6 and isClickLike 1.
     */
    private void likeSwitch() {
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        //发送点赞请求
        sendLike(!isLike);
        // The request gets the new state, but this branch still tests the old one: true here means
        // the user is unliking.
        if (isLike) {
            if (likeCount > 0) {
                likeCount--;
            }
        } else {
            // Liking adds one and records an analytics like event for the content kind; unliking
            // records no analytics event.
            likeCount++;
            //记录点赞事件
            switch (likeContentType) {
                case "1":
                        EventReporter.getInstance(BaseApplication.mAppContext).saveLikeEvent("article", String.valueOf(netId),pageId,"详情","");
                    break;
                case "2":
                    EventReporter.getInstance(BaseApplication.mAppContext).saveLikeEvent("lesson",String.valueOf(netId),pageId,"详情","");
                    break;
                case "3":
                    EventReporter.getInstance(BaseApplication.mAppContext).saveLikeEvent("chip",String.valueOf(netId),pageId,"详情","");
                    break;
                default:
                    break;
            }
        }
        isLike = !isLike;
        initStatus(true);
        // The on-screen state is already updated at this point; only the LikeEvent broadcast needs
        // an id.
        if (TextUtils.isEmpty(netId)) return;
        LikeEvent likeEvent = new LikeEvent();
        likeEvent.setChipId(StringUtils.parseIntSafe(netId));
        likeEvent.setLikeCount(likeCount);
        likeEvent.setIsClickLike(isLike ? 1 : 0);
        EventBus.getDefault().post(likeEvent);
    }

    /**
     * Builds the form parameters and runs LikeTask. It returns without sending a request when
     * netId or likeContentType is null or empty.
     */
    private void sendLike(boolean like) {
        if (netId == null || netId.length() < 1) {
            return;
        }
        if (likeContentType == null || likeContentType.length() < 1) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("likeType", like ? "1" : "0");
        params.put("commentId", netId);
        params.put("likeContentType", likeContentType);
        LikeTask task = new LikeTask(getContext(), new TaskListener<LikeActionResult>() {
            @Override
            public void onTaskStart(TaskListener<LikeActionResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<LikeActionResult> listener, LikeActionResult result, Exception exception) {
                // A null result shows a connection-error toast. On success, a non-empty points
                // message from the response is shown as a toast; nothing else in this view changes
                // here.
                if (result == null) {
                    ToastUtil.show(getContext(), "网络连接错误");
                } else if (result.isSuccess()) {
                    if (result.data != null && result.data.information != null) {
                        String obtainPointsMessage = result.data.information.obtainPointsMessage;
                        if (!TextUtils.isEmpty(obtainPointsMessage)) {
                            ToastUtil.show(getContext(), obtainPointsMessage);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, LikeActionResult.class, params);
        task.execute();
    }

    /**
     * Must be called before a like tap for the request, the analytics event and the LikeEvent to
     * happen.
     */
    public void setNetData(String netId, String likeContentType) {
        this.netId = netId;
        this.likeContentType = likeContentType;
    }

    /**
     * These setters only store values; call initStatus, or use setData, to refresh the views.
     */
    public void setLike(boolean like) {
        this.isLike = like;
    }

    /**
     * Lets another control trigger the same toggle as a tap on the like icon, but without the
     * login check or the click listeners.
     */
    public void likeChangeForFloat() {
        likeSwitch();
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * Stores all four values, then refreshes the views without animation.
     */
    public void setData(boolean isLike, int likeCount, int commentCount, int shareCount) {
        setLike(isLike);
        setLikeCount(likeCount);
        setCommentCount(commentCount);
        setShareCount(shareCount);
        this.initStatus(false);
    }

    /**
     * 动画
     */

    private AnimatorSet animatorSet;
    /**
     * Tension 3 makes the icon grow past full size before settling back to 1.
     */
    private final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(3);

    /**
     * Cancels any running set, then scales the like icon from 0.2 to 1 on both axes together, with
     * the default duration. Because likeSwitch checks isRunning on animatorSet, a new toggle is
     * refused until this set ends.
     */
    private void like(boolean isCancel) {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(ivLike, "scaleX", 0.2f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(ivLike, "scaleY", 0.2f, 1f);
        scaleXAnim.setInterpolator(OVERSHOOT_INTERPOLATOR);
        scaleYAnim.setInterpolator(OVERSHOOT_INTERPOLATOR);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorSet also calls onAnimationEnd after a cancel, so a set cut short by the
                // next call still leaves the matching icon.
                initLikeStatus();
            }
        });
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.start();
    }

    /**
     * 绑定listener
     *
     * @param onLikeClickListener
     */
    public void setLikeClick(OnClickListener onLikeClickListener) {
        this.onLikeClickListener = onLikeClickListener;
    }

    public void setOnCommentClickListener(OnClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    public void setOnShareClickListener(OnClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    /**
     * 获取分享按钮在屏幕上的坐标
     * @return
     */
    public int[] getShareViewLocation(){
        // Returns {x, y} of the share container's top-left corner on screen, or {0, 0} when the
        // container is missing.
        int location[] = new int[2];
        if (llShare != null){
            llShare.getLocationOnScreen(location);
        }
        return location;
    }

    /**
     * 播放分享按钮的动画
     */
    public void startShareAnimation(){
        // Shrinks the share icon from full size to zero over 500 ms, swaps its image when the
        // shrink ends, then grows it back to full size over 500 ms, about one second in total. The
        // new image stays after the animation.
        AnimatorSet shareAnimatorSet = new AnimatorSet();
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(ivShare, "scaleX", 1f, 0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(ivShare, "scaleY", 1f, 0f);
        scaleYAnim.setDuration(500);
        scaleXAnim.setDuration(500);
        ObjectAnimator scaleXAnim1 = ObjectAnimator.ofFloat(ivShare, "scaleX", 0f, 1f);
        ObjectAnimator scaleYAnim1 = ObjectAnimator.ofFloat(ivShare, "scaleY", 0f, 1f);
        scaleXAnim1.setDuration(500);
        scaleYAnim1.setDuration(500);
        animatorSet1.play(scaleXAnim).with(scaleYAnim);
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivShare.setImageResource(R.drawable.icon_public_weixin);
            }
        });
        animatorSet2.play(scaleXAnim1).with(scaleYAnim1);
        // after() starts animatorSet2 only when animatorSet1 ends, so the image swap happens while
        // the icon is at zero scale.
        shareAnimatorSet.play(animatorSet2).after(animatorSet1);
        shareAnimatorSet.start();
    }

    /**
     * 隐藏评论
     */
    public void hideComment(){
        // Hides the whole comment container, not just the icon; GONE also removes it from the
        // layout.
        llComment.setVisibility(View.GONE);
    }

    public interface OnCompoundClick {
        void onLike(View view);

        void onComment(View view);

        void onShare(View view);
    }

    /**
     * Told true when scrolling down finds the view covered, and false when scrolling up finds it
     * fully visible.
     */
    private OnCoverListener onCoverListener;
    //为了对滑动监听
    private View coverView;

    /**
     * Tests coverView when one is set, otherwise this view itself.
     */
    public boolean isCover() {
        if (coverView != null)
            return isCover(coverView);
        else return isCover(this);
    }

    public void setCoverView(View coverView) {
        this.coverView = coverView;
    }

    /**
     * Returns false only when the view has a visible rectangle on screen at least as wide and as
     * tall as its measured size, that is, when it is fully visible; any clipping or being
     * off-screen returns true. Example: measured 100x40 with a visible rect of 100x25 gives true.
     */
    public boolean isCover(View view) {
        if (mCoverRect == null)
            mCoverRect = new Rect();
        boolean isCover = view.getGlobalVisibleRect(mCoverRect);
        if (isCover && mCoverRect.width() >= view.getMeasuredWidth() && mCoverRect.height() >= view.getMeasuredHeight()) {
            //完全可见，未被遮挡
            isCover = !isCover;
            return isCover;
        } else {
            isCover = true;
        }
        return isCover;
    }

    public void setScrollView(NestedScrollView nestedScrollView) {
        setScrollView(nestedScrollView, null);
    }

    /**
     * Sets the scroll listener on the NestedScrollView, replacing any listener already there.
     * Direction is scrollY minus oldScrollY: negative means scrolling up toward the top, positive
     * means scrolling down, and zero does nothing.
     */
    public void setScrollView(NestedScrollView nestedScrollView, DragFinishLayout dragFinishLayout) {
        this.mDragLayout = dragFinishLayout;
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int direction = scrollY - oldScrollY;
                if (direction < 0) {
                    // Scrolling up turns drag-up off on the passed layout if it was allowed; in
                    // this class it is turned back on only through initCoverStatus.
                    if (dragFinishLayout != null && dragFinishLayout.isCanDragUp()) {
                        dragFinishLayout.allowDragUp(false);
                    }
                    // The listener is told about the change matching the direction (visible on the
                    // way up, covered on the way down), and can be told again on every scroll
                    // event.
                    if (!isCover() && onCoverListener != null)
                        onCoverListener.cover(false);
                } else if (direction > 0) {
                    if (isCover() && onCoverListener != null)
                        onCoverListener.cover(true);
                }
            }
        });
    }

    /**
     * Sets drag-up on the stored drag layout from the given view's cover state, allowing it only
     * when the view is fully visible. It does nothing until the two-argument setScrollView has
     * supplied a layout.
     */
    public void initCoverStatus(View view) {
        if (mDragLayout != null && view != null) {
            if (isCover(view)) {
                mDragLayout.allowDragUp(false);
            } else {
                mDragLayout.allowDragUp(true);
            }
        }
    }

    public void onDestrory() {
        mDragLayout = null;
    }

    public void setOnCoverListener(OnCoverListener onCoverListener) {
        this.onCoverListener = onCoverListener;
    }

    public void setOnCompoundClick(OnCompoundClick onCompoundClick) {
        this.onCompoundClick = onCompoundClick;
    }

    public interface OnCoverListener {
        void cover(boolean isCover);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
}
