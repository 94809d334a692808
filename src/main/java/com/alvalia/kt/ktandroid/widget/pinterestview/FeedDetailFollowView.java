/*
 * Floating follow bar that shows an author's avatar next to a CircleFollowButton, animated in and
 * out by show and hide. setData must be called first: it stores the author id, loads the avatar
 * and sets up the button, and it hides the view outright when the user already follows. show and
 * hide share the isHidden flag, so each one animates only on a real state change. Both do nothing
 * for the logged-in user's own id or once followedFromFirst is true. While attached, the view
 * listens on the EventBus for follow changes made elsewhere for the same author.
 */
package com.alvalia.kt.ktandroid.widget.pinterestview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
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

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.UserFollowEvent;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.widget.followbutton.CircleFollowButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FeedDetailFollowView extends FrameLayout {

    private static final String TAG = "FeedDetailFollowView";
    private ImageView ivFloatAvatar;
    private CircleFollowButton followView;
    private String userId;
    private boolean followedFromFirst = false; //初始时是否已关注 true为已关注
    private AnimatorSet showBarAnim;
    /**
     * Duration in milliseconds for both the show and the hide animation sets.
     */
    private final int ANIM_DURATION = 500;
    private AnimatorSet hideBarAnim;
    /**
     * Starts true so the first show() call animates; this keeps repeated show or hide calls from
     * restarting the animations.
     */
    private boolean isHidden = true;

    public FeedDetailFollowView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FeedDetailFollowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedDetailFollowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FeedDetailFollowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_feed_detail_follow_view, this);
        ivFloatAvatar = findViewById(R.id.iv_float_avatar);
        followView = findViewById(R.id.follow_view);
        // A tap on the avatar is forwarded to the follow button, so both act as the follow
        // control.
        ivFloatAvatar.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                followView.callOnClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only ever sets followedFromFirst to true. If the id matches the logged-in user's uid, it
     * returns before the avatar and button are set; a null userId skips that check.
     */
    public void setData(String userId, boolean followedFromFirst, String imgUrl) {
        if (followedFromFirst){
            this.followedFromFirst = followedFromFirst;
            setVisibility(GONE);
        }
        if (followView == null || ivFloatAvatar == null) {
            return;
        }
        this.userId = userId;
        if (userId != null) {
            // Appending "" turns the uid into a string so it can be compared with userId.
            if (userId.equals(UserInfoUtil.getUid()+"")) {
                return;
            }
        }
        ImageLoaderUtils.loadWithPlaceholder(getContext(), imgUrl, ivFloatAvatar, R.drawable.default_head_pic_100_100);
        followView.setData(userId, followedFromFirst);
    }

    public void show() {
        if (userId != null) {
            if (userId.equals(UserInfoUtil.getUid()+"")) {
                return;
            }
        }
        if (followedFromFirst) //如果是已关注状态
            return;
        if (!isHidden)
            return;
        // Flipped before the animation starts, so a second call made during the animation returns
        // at the check above.
        isHidden = false;
        // Grows from half size and half opacity to full over 500 ms; the view becomes VISIBLE when
        // the animation starts, so a hidden bar shows from the first frame.
        ObjectAnimator scaleXAnimIn = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.5f, 1f);
        ObjectAnimator scaleYAnimIn = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.5f, 1f);
        ObjectAnimator alphaAnimIn = ObjectAnimator.ofFloat(this, View.ALPHA, 0.5f, 1f);
        showBarAnim = new AnimatorSet();
        showBarAnim.playTogether(scaleXAnimIn, scaleYAnimIn, alphaAnimIn);
        showBarAnim.setDuration(ANIM_DURATION);
        showBarAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
            }
        });
        // Stops a hide that is still running so that two sets do not drive the same properties at
        // once.
        if (hideBarAnim != null) {
            hideBarAnim.cancel();
        }
        if (!showBarAnim.isRunning()) {
            showBarAnim.start();
        }
    }

    public void hide() {
        if (userId != null) {
            if (userId.equals(UserInfoUtil.getUid()+"")) {
                return;
            }
        }
        if (followedFromFirst) //如果是已关注状态
            return;
        if (isHidden)
            return;
        isHidden = true;
        // Shrinks to half size and half opacity, then sets INVISIBLE at the end, so the view keeps
        // its layout space.
        ObjectAnimator scaleXAnimIn = ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 0.5f);
        ObjectAnimator scaleYAnimIn = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 0.5f);
        ObjectAnimator alphaAnimIn = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.5f);
        hideBarAnim = new AnimatorSet();
        hideBarAnim.playTogether(scaleXAnimIn, scaleYAnimIn, alphaAnimIn);
        hideBarAnim.setDuration(ANIM_DURATION);
        hideBarAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(INVISIBLE);
            }
        });
        if (hideBarAnim != null) {
            hideBarAnim.cancel();
        }
        if (!hideBarAnim.isRunning()){
            hideBarAnim.start();
        }
    }

    /**
     * Runs on the main thread and ignores events this view posted itself. For the same author, a
     * follow hides the bar and then sets followedFromFirst, which blocks later show calls; an
     * unfollow clears it so show can run again. The order matters, because hide() returns early
     * once followedFromFirst is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userFollowNotification(UserFollowEvent event) {
        if (event.source == FeedDetailFollowView.this) {
            return;
        }
        if (userId != null && userId.equals(event.userId)) {
            if (event.isFollow) {
                hide();
                followedFromFirst = true;
            }else {
                followedFromFirst = false;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, and the isRegistered checks keep repeated attach or
        // detach calls from registering twice or unregistering a subscriber that is not
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
