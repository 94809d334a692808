/*
 * Provides a follow/unfollow toggle for one user, holding the current state in isFollowStatus.
 * Subclasses supply the visuals through showFollowState, showUnFollowState and the two animation
 * hooks. A tap that passes the login check flips the state and the UI first, then sends
 * UserFollowTask; a failure flips them back. On completion the task posts a UserFollowEvent on
 * EventBus. Every other button registered while attached to a window receives it and syncs if it
 * shows the same user. setData must run before taps or events arrive, because both read userId.
 */
package com.alvalia.kt.ktandroid.widget.followbutton;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.eventbean.UserFollowEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.followandfans.FollowResult;
import com.alvalia.kt.ktandroid.task.followandfans.UserFollowTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFollowButton extends View {

    /**
     * Null until setData runs. userFollowNotification calls equals on it, so setData has to come
     * before any UserFollowEvent reaches an attached button.
     */
    private String userId;
    private boolean isSelf;
    /**
     * True when the logged-in user follows userId. It is protected so subclasses can read it, and
     * setData leaves it unchanged for the user's own button.
     */
    protected boolean isFollowStatus;

    /**
     * FollowListener reports three things: onFollow after a user-initiated toggle, updateState for
     * events from other buttons, and onBanClick when a followed, non-cancelable button is tapped.
     */
    private FollowListener listener;

    // 是否一直显示按钮
    private boolean alwaysShow = true;
    // 是否可取消关注，可取消时需二次确认
    private boolean cancelable = false;

    public BaseFollowButton(Context context) {
        this(context, null);
    }

    public BaseFollowButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init() runs inside this constructor. A subclass override therefore executes before the
     * subclass's own constructor body.
     */
    public BaseFollowButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setData(String userId, boolean isFollowStatus) {
        this.userId = userId;
        // 设置自己的关注按钮，不显示关注按钮
        if (TextUtils.equals(userId, String.valueOf(UserInfoUtil.getUid()))) {
            setVisibility(INVISIBLE);
            isSelf = true;
        } else {
            isSelf = false;
            if (isFollowStatus) {
                showFollowState();
                // 关注状态下，且不需要一直显示的话，隐藏按钮
                setVisibility(alwaysShow ? VISIBLE : INVISIBLE);
            } else {
                showUnFollowState();
                // 未关注状态下，一直显示
                setVisibility(VISIBLE);
            }
            this.isFollowStatus = isFollowStatus;
        }
    }

    /**
     *
     * @param alwaysShow 是否一直显示
     * @param cancelable 是否可取消关注，可取消时需二次确认
     */
    public void setAlwaysShowAndCancelable(boolean alwaysShow, boolean cancelable) {
        this.alwaysShow = alwaysShow;
        this.cancelable = cancelable;
        // Visibility is applied immediately without regard to follow state. A later setData call
        // re-evaluates it.
        setVisibility(alwaysShow ? VISIBLE : INVISIBLE);
    }

    protected void init() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Press and release feedback runs only while not followed. The click itself is decided on
        // ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isFollowStatus) {
                    onPress();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!isFollowStatus) {
                    onNormal();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isFollowStatus) {
                    onNormal();
                }
                // onClick fires only when the finger is lifted inside the view.
                if (event.getX() >= 0 && event.getX() < getWidth() && event.getY() >= 0 && event.getY() < getHeight()) {
                    onClick();
                }
                break;
        }
        // Returning true for every event keeps the whole gesture, including ACTION_UP, on this
        // view, which click detection here depends on.
        return true;
    }

    public void onClick() {
        if (!UserInfoUtil.isLoggedIn()) {
            //未登录
            LoginHelper.startWxLogin((Activity) getContext(), false);
            return;
        }

        if (isFollowStatus) {
            // A followed button that is not cancelable only notifies onBanClick and sends no
            // request.
            if (!cancelable) {
                if (listener != null) listener.onBanClick();
                return;
            }
            // Only the dialog's confirm button changes state. Cancelling the dialog leaves the
            // follow unchanged.
            new ConfirmDialog(getContext())
                    .showCancelAndConfirm(null, "确认取消关注？",
                            "取消", "确定", null, new OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    showUnFollowState();
                                    unFollowAnim();
                                    isFollowStatus = false;
                                    requestFollowHttp(userId, "0");
                                    if (listener != null) listener.onFollow(false);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });

        } else {
            // The state is set before requestFollowHttp so that its completion callback reads the
            // new value when choosing which event to post.
            showFollowState();
            followAnim();
            isFollowStatus = true;
            requestFollowHttp(userId, "1");
            if (listener != null) listener.onFollow(true);
        }
    }

    /**
     * Unfollows without the confirm dialog or the cancelable check. It does nothing when not
     * currently followed.
     */
    public void unFollowWithoutAlert(){
        if (isFollowStatus) {
            showUnFollowState();
            unFollowAnim();
            isFollowStatus = false;
            requestFollowHttp(userId, "0");
            if (listener != null){
                listener.onFollow(false);
            }
        }
    }


    private void onPress() {
    }

    private void onNormal() {
    }

    protected void showFollowState() {}

    protected void showUnFollowState() {}

    protected void followAnim() {

    }

    protected void unFollowAnim() {

    }

    /**
     * The status is "1" to follow and "0" to unfollow, matching the calls in onClick and
     * unFollowWithoutAlert.
     */
    private void requestFollowHttp(String userId, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("status", status);
        new UserFollowTask(getContext(), new TaskListener3<FollowResult>() {
            @Override
            public void onTaskFailure(String message) {
                //失败恢复点击前的状态
                if (isFollowStatus) {
                    showUnFollowState();
                    isFollowStatus = false;
                } else {
                    showFollowState();
                    isFollowStatus = true;
                }
            }

            @Override
            public void onTaskStart(TaskListener<FollowResult> main) {

            }

            @Override
            public void onTaskComplete(TaskListener<FollowResult> main, FollowResult result, Exception error) {
                // A null result posts no event and does not revert the state.
                if (result == null) {
                    return;
                }
                // The event's direction comes from isFollowStatus at completion time, not from the
                // status that was sent.
                if (isFollowStatus) {
                    // Passing this as the source lets this button's own subscriber ignore the
                    // event.
                    EventBus.getDefault().post(new UserFollowEvent(BaseFollowButton.this.userId, true, BaseFollowButton.this));
                    FollowResult.SafeFollowBean bean = result.getSafetyDate();
                    if (bean != null && bean.obtainPointsMessage != null) {
                        ToastUtil.show(BaseFollowButton.this.getContext(), bean.obtainPointsMessage);
                    }
                } else {
                    EventBus.getDefault().post(new UserFollowEvent(BaseFollowButton.this.userId, false, BaseFollowButton.this));
                }

            }

            @Override
            public void onCancel() {

            }
        }, FollowResult.class, map).execute();
    }

    @Subscribe
    public void userFollowNotification(UserFollowEvent event) {
        if (event.source == this) {
            return;
        }
        // updateState fires for every event from another button, even one about a different user.
        // The local state changes only when userId matches.
        if (listener != null) listener.updateState(event.isFollow);
        if (userId.equals(event.userId)) {
            if (event.isFollow) {
                showFollowState();
                isFollowStatus = true;
            } else {
                showUnFollowState();
                isFollowStatus = false;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered guard keeps repeated attaches from registering twice, which EventBus
        // rejects with an exception.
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

    public interface FollowListener {
        void onFollow(boolean isFollow);

        void updateState(boolean isFollow);

        void onBanClick();
    }

    public void setListener(FollowListener listener) {
        this.listener = listener;
    }
}
