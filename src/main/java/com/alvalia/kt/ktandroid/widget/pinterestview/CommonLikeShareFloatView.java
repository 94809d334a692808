/*
 * Floating overlay with like, comment and share icons that keeps a local like flag and fades in
 * and out. Every constructor inflates the layout into this FrameLayout and hooks the three icons
 * to onClick. For a like tap, onClick flips the like icon first; each tap then goes to its own
 * listener and after that to the compound callback. showAnime and hideAnime fade alpha over 500 ms
 * and share the isShowing flag, which decides whether a call is ignored and whether the view ends
 * up hidden. aboutNotch moves the icon container down once layout work has run.
 */
package com.alvalia.kt.ktandroid.widget.pinterestview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonLikeShareFloatView extends FrameLayout implements View.OnClickListener {

    private String TAG = "CommonLikeShareFloatView";

    private FrameLayout flContainer;
    private ImageView ivLike, ivComment, ivShare;

    /**
     * Like state drawn by ivLike; setLike, switchLike and every like tap change it and redraw
     * through initStatus.
     */
    private boolean isLike;

    /**
     * Set when a fade starts rather than when it ends, so it tracks where the view is heading:
     * true once a fade-in begins, false once a fade-out begins.
     */
    private boolean isShowing;

    //点赞点击监听事件
    private OnClickListener onLikeClickListener;

    public CommonLikeShareFloatView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CommonLikeShareFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonLikeShareFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommonLikeShareFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_common_group_like_share_comment_float, this);
        flContainer = findViewById(R.id.fl_container);
        ivLike = findViewById(R.id.iv_float_like);
        ivComment = findViewById(R.id.iv_float_comment);
        ivShare = findViewById(R.id.iv_float_share);
        ivLike.setOnClickListener(this);
        ivComment.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        initStatus();
    }

    /**
     * 初始化group状态
     */
    public void initStatus() {
        // Returns early if the icon views have not been found; otherwise picks the liked or
        // unliked drawable from isLike.
        if (ivLike == null) return;
        if (isLike) {
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_wenzhang_dianzan_like));
        } else {
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_wenzhang_dianzan_unlike));
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == ivLike) {
            // Toggled before any listener runs, so a listener calling isLike() sees the new state;
            // for example, a tap on an unliked icon reports true.
            switchLike();
            if (onLikeClickListener != null) {
                onLikeClickListener.onClick(v);
            }
            if (onCompoundClick != null) {
                onCompoundClick.onLike(v);
            }
        } else if (v == ivComment) {
            // Comment and share taps change no state; each goes to its own listener and then to
            // the compound callback, and every tap is tracked at the end.
            if (onCommentClickListener != null) {
                onCommentClickListener.onClick(v);
            }
            if (onCompoundClick != null) {
                onCompoundClick.onComment(v);
            }
        } else if (v == ivShare) {
            if (onShareClickListener != null) {
                onShareClickListener.onClick(v);
            }
            if (onCompoundClick != null) {
                onCompoundClick.onShare(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 改变点赞点击状态
     *
     * @param like
     */
    public void setLike(boolean like) {
        isLike = like;
        initStatus();
    }

    /**
     * 切换点击状态
     */
    public void switchLike() {
        isLike = !isLike;
        initStatus();
    }

    /**
     * 获取点赞的点击状态
     *
     * @return
     */
    public boolean isLike() {
        return isLike;
    }

    /**
     * 设置点赞点击事件
     *
     * @param onClickListener
     */
    public void setLikeClick(OnClickListener onClickListener) {
        this.onLikeClickListener = onClickListener;
    }


    private OnClickListener onCommentClickListener;


    /**
     * 设置评论点击事件
     *
     * @param onCommentClickListener
     */
    public void setOnCommentClickListener(OnClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }


    //分享点击监听事件
    private View.OnClickListener onShareClickListener;

    /**
     * 设置分享点击事件
     *
     * @param onShareClickListener
     */
    public void setOnShareClickListener(OnClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }


    private OnCompoundClick onCompoundClick;

    /**
     * 设置综合点击事件
     **/
    public void setOnCompoundClick(OnCompoundClick onCompoundClick) {
        this.onCompoundClick = onCompoundClick;
    }


    public void showAnime() {
        // A call while the view is shown or fading in is ignored; visibility is set when the fade
        // starts, so the view appears from alpha 0 upward.
        if (isShowing) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isShowing = true;
                setVisibility(VISIBLE);
            }

        });
        animator.start();
    }

    public void hideAnime() {
        // Runs only if the most recent fade to start was a fade-in.
        if (!isShowing) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isShowing = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If showAnime starts during this fade-out, its start sets isShowing back to true,
                // so the view is left VISIBLE instead of GONE; for example, hiding and then
                // showing 200 ms later keeps it visible.
                if (!isShowing) setVisibility(GONE);
            }
        });
        animator.start();
    }

    /**
     * 兼容全面屏应用方法
     */
    public void aboutNotch() {
        if(flContainer == null) return;
        // Posted to the container's queue so the margin change runs after the work already pending
        // there.
        flContainer.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // New params keep the container's width and height, and setMargins then
                    // overwrites all four margins: left, right and bottom become 0. Top is
                    // dpToPx(80) plus half the status bar height; if these are 240 and 72, the top
                    // margin is 240 + 36 = 276 px.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(flContainer.getLayoutParams());
                    AppLogger.logInfo(TAG, "lp.topMargin = " + lp.topMargin);
                    lp.setMargins(0, DensityUtil2.dpToPx(80.0F) + StatusBarUtil.getStatusBarHeight()/2, 0, 0);
                    flContainer.setLayoutParams(lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onDestrory() {

    }


    /**
     * Single callback for all three icons, set through setOnCompoundClick and called after the
     * matching per-icon listener.
     */
    public interface OnCompoundClick {
        void onLike(View view);

        void onComment(View view);

        void onShare(View view);
    }

}
