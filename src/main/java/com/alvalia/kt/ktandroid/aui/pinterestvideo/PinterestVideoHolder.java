/*
 * Moves one shared player view between its usual parent and a full-screen overlay laid over the
 * activity's content view, and runs that overlay's controls. enterFullScreen remembers the
 * player's parent, moves the player and a heart-effect view into the overlay container, attaches
 * the overlay, makes sure the footer is showing and schedules it to hide after 3 seconds;
 * exitFullScreen undoes these steps in reverse. In full screen, the player's touch callbacks slide
 * the footer and back button in or out, a single tap likes the video and draws hearts, and time
 * callbacks refresh the duration text. The follow, profile, share and like actions do nothing
 * until bindData has supplied a video.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo;

import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.anim.LikeAnimationView;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.pinterestvideo.SafeVideoBean;
import com.alvalia.kt.ktandroid.widget.CircleShadeView;
import com.alvalia.kt.ktandroid.widget.LoveView;
import com.alvalia.kt.ktandroid.widget.pinterestview.NewCommentDialogFragment;
import com.evviro.player.playerview.IjkPlayerDYView;
import com.evviro.player.tools.TimeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself in the constructor as the player's play and time listener, so one holder serves
 * one player view for the holder's whole life.
 */
public class PinterestVideoHolder implements View.OnClickListener, IjkPlayerDYView.VideoPlayListener, IjkPlayerDYView.VideoTimeListener {

    private ImageView backButton;
    /**
     * Source of the inflater, the content root, orientation requests and the like, follow and
     * share actions.
     */
    private VerticalVideoActivity activity;

    // 底部bar
    private LinearLayout footerView;

    // 播放状态图标，全屏状态时显示
    private ImageView playStatusIcon;

    // 当前播放时长
    private TextView durationText;

    // 头像和悬浮按钮
    private ImageView headAvatar;

    private CircleShadeView shadeView;
    private SafeVideoBean video;

    /**
     * The overlay layout is inflated once in the constructor and reused on every entry into full
     * screen.
     */
    IjkPlayerDYView playerView;
    FrameLayout videoContainer;
    View fullView;
    FrameLayout contentRoot;

    // 标记顶部和底部是否隐藏
    private boolean footerHidden;

    // 标记视频是否全屏
    private boolean fullScreen;
    /**
     * The parent the player had before entering full screen. It is set only when the player had a
     * parent, and it is kept after exiting.
     */
    private ViewGroup originalParent;
    /**
     * Only one instance is ever posted on footerView. Exiting and every touch remove it before it
     * is posted again.
     */
    private HideFooterTask hideFooterTask;

    /**
     * A full-size overlay added above the player in full screen, so the hearts are drawn on top of
     * the video.
     */
    private LoveView loveView;

    /**
     * The activity's content view must already be set, because android.R.id.content is looked up
     * here.
     */
    PinterestVideoHolder(VerticalVideoActivity activity, IjkPlayerDYView playerView) {
        this.activity = activity;
        this.playerView = playerView;

        ViewGroup.LayoutParams fp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loveView = new LoveView(activity);
        loveView.setLayoutParams(fp);

        contentRoot = activity.findViewById(android.R.id.content);
        // Inflated without a parent. It is attached to contentRoot only in enterFullScreen.
        fullView = LayoutInflater.from(activity).inflate(R.layout.pinterest_full_video_view, null);
        videoContainer = fullView.findViewById(R.id.container_video);

        playerView.setOnVideoPlay(this);
        playerView.setOnVideoTimeListener(this);

        bindViews(fullView);

        // The task holds the holder only weakly, so a delayed post does not keep the holder
        // reachable.
        hideFooterTask = new HideFooterTask(this);

    }

    /**
     * Sends clicks from the back, normal-screen, follow shade, avatar, play icon, comment and
     * share views to onClick.
     */
    private void bindViews(View fullNews) {
        footerView = fullNews.findViewById(R.id.ll_foot);

        backButton = fullNews.findViewById(R.id.iv_video_back);
        backButton.setOnClickListener(this);

        ImageView normalButton = fullNews.findViewById(R.id.iv_normal_screen);
        normalButton.setOnClickListener(this);

        shadeView = fullNews.findViewById(R.id.circleShadeView);
        shadeView.setOnClickListener(this);

        headAvatar = fullNews.findViewById(R.id.iv_head_video_pinterest);
        headAvatar.setOnClickListener(this);
        // When the shade's follow animation ends, the avatar is hidden as well, which matches the
        // followed state that bindData shows.
        shadeView.setAnimationCancel(new CircleShadeView.AnimationCancel() {
            @Override
            public void onAnimationEnd() {
                headAvatar.setVisibility(View.GONE);
            }
        });

        playStatusIcon = fullNews.findViewById(R.id.iv_play_status);
        playStatusIcon.setOnClickListener(this);

        durationText = fullNews.findViewById(R.id.tv_play_duration);

        TextView comment = fullNews.findViewById(R.id.tv_comment);
        comment.setOnClickListener(this);

        ImageView shareView = fullNews.findViewById(R.id.iv_share);
        shareView.setOnClickListener(this);
    }


    void toggleFullScreen() {
        if (fullScreen) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    private void enterFullScreen() {
        fullScreen = true;

        // A view can have only one parent, so the player is detached first; addView would
        // otherwise throw IllegalStateException.
        ViewGroup vp = (ViewGroup) playerView.getParent();
        if (vp != null) {
            originalParent = vp;
            vp.removeView(playerView);
        }
        // The player goes in before loveView, so loveView is the later child and draws above the
        // video.
        videoContainer.addView(playerView);
        // 添加点赞特效视图
        videoContainer.addView(loveView);


        // 将全屏界面添加到内容根视图
        contentRoot.addView(fullView);

        if (toggleListener != null) {
            toggleListener.onShow();
        }

        // footerHidden carries over from the previous full-screen session, so a hidden footer is
        // shown again and each entry starts with the controls visible.
        if (footerHidden) {
            toggleFooter();
        }

        // The footer auto-hides 3000 ms after entering full screen unless a touch reschedules it.
        footerView.postDelayed(hideFooterTask, 3000);
        // Called after fullScreen is set to true, because updatePlayButton returns early
        // otherwise.
        updatePlayButton();
    }

    private void exitFullScreen() {

        fullScreen = false;
        // Cancels the pending hide so it cannot flip footerHidden after the overlay has gone.
        footerView.removeCallbacks(hideFooterTask);

        // 从全屏容器中取下播放器
        videoContainer.removeView(playerView);
        contentRoot.removeView(fullView);
        // 从全屏容器中取下特效
        videoContainer.removeView(loveView);
        // 将播放器重新添加到原父容器
        if (originalParent != null) {
            // Removing first keeps addView from throwing if the player is still attached. addView
            // then appends the player as the parent's last child.
            originalParent.removeView(playerView);
            originalParent.addView(playerView);
        }

        if (toggleListener != null) {
            toggleListener.onHide();
        }

    }

    /**
     * Every path reports the click to Sensors analytics. The early returns report it themselves
     * because they skip the final call.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_normal_screen:
            case R.id.iv_video_back:
                // Both buttons only request portrait orientation; exitFullScreen is not called
                // here.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.circleShadeView:
                if (video == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Following needs a bound video and a logged-in user. Without a login, the login
                // flow starts and nothing else changes.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(activity,false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The local state is marked as followed and the shade animates before the request
                // is sent. For owner id 42 the params are {"status":"1","userId":"42"}.
                video.setAttention(true);
                shadeView.attention();
                Map<String, String> params = new HashMap<>();
                params.put("status", "1");
                params.put("userId", video.getOwnerId() + "");
                activity.hideCircleShade();
                activity.presenter.followAuthor(activity, params);
                break;
            case R.id.iv_play_status:
                playerView.togglePlay();
                // The icon is refreshed after the toggle so that it reflects the new play state.
                updatePlayButton();
                break;

            case R.id.iv_head_video_pinterest:
                if (video != null) {
                    PersonalHomeActivity.launch(activity, video.getOwnerId() + "");
                }
                break;

            case R.id.tv_comment:
                openComment();
                break;

            case R.id.iv_share:
                if (video != null) {
                    this.activity.share(video, 6);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示隐藏底部操作栏
     */
    @Override
    public void onTouchStart(MotionEvent event) {

        // 非全屏状态不拦截事件
        if (!fullScreen) {
            return;
        }

        // Cancels any pending hide and flips the bars. Only when the flip shows them is a hide
        // scheduled again, so a touch keeps the controls up for 3 seconds after it.
        footerView.removeCallbacks(hideFooterTask);
        toggleFooter();

        if (!footerHidden) {
            footerView.postDelayed(hideFooterTask, 3000);
        }

    }

    @Override
    public void onSingleTap(MotionEvent event) {
        // 非全屏状态不拦截事件
        if (!fullScreen || video == null) {
            return;
        }

        // A tap likes the video only when it is not already liked, so repeated taps draw hearts
        // without unliking. The like view comes from the recycler view's first attached child.
        if (!video.isIsCommentLike()) {
            View vv = activity.recyclerView.getChildAt(0);
            LikeAnimationView ll = vv.findViewById(R.id.iv_like_video_pinterest);
            activity.toggleLike(video, ll, activity.currentPosition);
        }
        loveView.drawHearts(event.getX(), event.getY());
    }


    @Override
    public void onTimeChanged(long time, long totalTime) {
        // Current and total times are each formatted by TimeUtils.formatTime and joined as
        // "current/total".
        durationText.setText(TimeUtils.formatTime(time) + "/" + TimeUtils.formatTime(totalTime));
    }


    /**
     * 切换顶部和底部栏的显示
     */
    private void toggleFooter() {

        // Hiding moves the back button up by its measured height and the footer down by its own.
        // For example, a 120 px footer animates translationY from its current value to 120.
        float footerTransY, headerTransY;

        if (footerHidden) {
            // 显示的时候回到原位
            headerTransY = 0;
            footerTransY = 0;

        } else {
            // 隐藏的时候移动顶部和底部，使得看不到
            headerTransY = -backButton.getMeasuredHeight();
            footerTransY = footerView.getMeasuredHeight();
        }

        // Each animation starts from the view's current translation, so a toggle in mid-animation
        // continues from where the view is.
        ObjectAnimator f = ObjectAnimator.ofFloat(footerView, "translationY", footerView.getTranslationY(), footerTransY);
        ObjectAnimator h = ObjectAnimator.ofFloat(backButton, "translationY", backButton.getTranslationY(), headerTransY);
        f.start();
        h.start();

        // 标记取反
        footerHidden = !footerHidden;
    }

    /**
     * The video must not be null because it is read at once. A followed owner hides the shade and
     * avatar; otherwise both are shown and the avatar loads with a default placeholder.
     */
    void bindData(SafeVideoBean video) {

        this.video = video;

        if(this.video.isAttention()){
            shadeView.setVisibility(View.GONE);
            headAvatar.setVisibility(View.GONE);
        } else {
            shadeView.setVisibility(View.VISIBLE);
            headAvatar.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadWithPlaceholder(headAvatar.getContext(), this.video.getAvatar(), headAvatar, R.drawable.default_head_pic_100_100);
        }

    }


    /**
     * 更新播放按钮图标
     */
    void updatePlayButton() {
        // The play icon is only visible in the overlay, so outside full screen nothing is updated.
        if (!fullScreen) {
            return;
        }

        if (playerView.isPlaying()) {
            playStatusIcon.setImageResource(R.drawable.icon_pinterest_video_pause);
        } else {
            playStatusIcon.setImageResource(R.drawable.icon_pinterest_video_play);
        }
    }


    /**
     * onShow runs after the overlay is attached, and onHide runs after the player is back in its
     * original parent.
     */
    interface ViewToggleListener {
        void onShow();

        void onHide();
    }

    /**
     * Checked for null before each callback.
     */
    private ViewToggleListener toggleListener;


    /**
     * Static, so it holds no implicit reference to the holder; only the weak reference links them.
     */
    private static class HideFooterTask implements Runnable {

        WeakReference<PinterestVideoHolder> owner;

        public HideFooterTask(PinterestVideoHolder h) {
            owner = new WeakReference<>(h);
        }

        @Override
        public void run() {
            // Does nothing once the holder has been garbage collected.
            if (owner.get() != null) {
                owner.get().toggleFooter();
            }
        }
    }


    /**
     * Requires a login. The comment dialog gets type "3" and the video's chip id as its article
     * id.
     */
    private void openComment() {
        // 显示发布评论界面
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(activity,false);
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        NewCommentDialogFragment newCommentDialogFragment = new NewCommentDialogFragment();
        newCommentDialogFragment.setCommentType("3");
        newCommentDialogFragment.setArticleId(video.getChipId() + "");
        ft.add(newCommentDialogFragment, "videoCommentDialog");
        // commitAllowingStateLoss does not throw when the activity's state has already been saved,
        // though the dialog may then not be restored.
        ft.commitAllowingStateLoss();
    }


}
