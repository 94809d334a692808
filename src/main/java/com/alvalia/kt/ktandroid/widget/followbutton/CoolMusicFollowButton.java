/*
 * Draws a rounded follow button for one user and follows that user when tapped. setData fixes the
 * owner id and the starting look, and onTouchEvent turns a release inside the bounds into onClick.
 * onClick switches the look at once and then sends the request through requestFollowHttp, whose
 * callbacks either flip the look back or post a UserFollowEvent. Buttons of this class are
 * subscribed to EventBus between onAttachedToWindow and onDetachedFromWindow, and each one updates
 * when an event names its userId. isFollowStatus and the two paints are the shared state that
 * touch handling, event handling and the request callbacks all read and change.
 */
package com.alvalia.kt.ktandroid.widget.followbutton;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.UserFollowEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.followandfans.FollowResult;
import com.alvalia.kt.ktandroid.task.followandfans.UserFollowTask;
import com.alvalia.kt.util.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关注按钮
 */
public class CoolMusicFollowButton extends View {

    private Context mContext;

    private String userId;

    /**
     * Whether the owner is followed; it decides the look, whether a press shows feedback, and
     * which branch the request callbacks take.
     */
    private boolean isFollowStatus;

    private float textSize = DensityUtil.dpToPx(12);
    private Paint textPaint;
    private Paint backPaint;
    /**
     * Label drawn by onDraw; showFollowState and showUnFollowState swap it between the two labels.
     */
    private String textStr = "+ 关注";
    /**
     * Reused bounds for the background, reset on every draw to the current size.
     */
    private RectF rectF;

    public CoolMusicFollowButton(Context context) {
        this(context, null);
    }

    public CoolMusicFollowButton(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CoolMusicFollowButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {

        // The software layer is set on a later main-thread pass through post rather than directly
        // in the constructor.
        this.post(new Runnable() {
            @Override
            public void run() {
                setLayerType(View.LAYER_TYPE_SOFTWARE,null);
            }
        });
        // Outline paint in the unfollowed look; showFollowState turns it into a fill.
        backPaint = new Paint();
        backPaint.setStrokeWidth(2);
        backPaint.setAntiAlias(true);
        backPaint.setColor(mContext.getResources().getColor(R.color.white));
        backPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(mContext.getResources().getColor(R.color.white));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        // Center alignment makes the x passed to drawText the middle of the text, so onDraw can
        // pass half the width.
        textPaint.setTextAlign(Paint.Align.CENTER);

        rectF = new RectF();

    }

    public void setData(String userId, boolean isFollowStatus) {
        this.userId = userId;
        // TextUtils.equals accepts a null id, and the current user's numeric id is compared as a
        // string; on a match the button is hidden and no follow state is recorded.
        if (TextUtils.equals(userId, String.valueOf(UserInfoUtil.getUid()))) {//是自己 隐藏
            this.setVisibility(GONE);
            return;
        }else {
            this.setVisibility(VISIBLE);
        }
        // A followed owner hides the button, yet the followed label and paints are still applied,
        // so a later unfollow event only has to make it visible again.
        if (isFollowStatus) {//已关注状态
            this.setVisibility(GONE);
            showFollowState();
            this.isFollowStatus = true;
        } else {
            showUnFollowState();
            this.isFollowStatus = false;
        }
    }

    @Subscribe
    public void userFollowNotification(UserFollowEvent event) {
        if (event.source == this) {//如果事件源是自己，不做任何处理
            return;
        }
        // Only events for this button's owner change it; userId comes from setData.
        if(userId.equals(event.userId)){
            if(event.isFollow){
                showFollowState();
                isFollowStatus = true;
            }else{
                // 取消关注
                this.setVisibility(VISIBLE);
                showUnFollowState();
                isFollowStatus = false;
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        //绘制背景
        rectF.set(2,2,this.getWidth() - 2,this.getHeight() - 2);
        super.onDraw(canvas);
        //绘制文字
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Baseline that centers the text's top-to-bottom box vertically: with a height of 60 and
        // metrics top -34, bottom 9 it is (60 - 9 + 34) / 2 = 42.
        int bottomY = (this.getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
        // The rect was inset by 2 px so the 2 px stroke stays inside the view; the paint's current
        // style makes this either an outline or a filled badge.
        canvas.drawRoundRect(rectF,DensityUtil.dpToPx(6),DensityUtil.dpToPx(6),backPaint);
        canvas.drawText(textStr,this.getWidth()/2,bottomY,textPaint);
    }

    /**
     * Press feedback dims both paints to the white_alpha_60 color until onNormal restores plain
     * white.
     */
    private void onPress() {
        textPaint.setColor(mContext.getResources().getColor(R.color.white_alpha_60));
        backPaint.setColor(mContext.getResources().getColor(R.color.white_alpha_60));
        invalidate();
    }

    private void onNormal() {
        textPaint.setColor(mContext.getResources().getColor(R.color.white));
        backPaint.setColor(mContext.getResources().getColor(R.color.white));
        invalidate();
    }

    /**
     * Followed look: a filled translucent background behind white text; invalidate makes onDraw
     * pick up the new label and paints.
     */
    private void showFollowState() {
        textStr = "已关注";
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(mContext.getResources().getColor(R.color.white_alpha_40));
        textPaint.setColor(mContext.getResources().getColor(R.color.white));
        invalidate();
    }

    private void showUnFollowState() {
        textStr = "+ 关注";
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setColor(mContext.getResources().getColor(R.color.white));
        textPaint.setColor(mContext.getResources().getColor(R.color.white));
        invalidate();
    }

    /**
     * Always returns true so the view keeps receiving UP after DOWN. The click fires on an
     * ACTION_UP inside the view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Feedback only appears while unfollowed, because in the followed look onNormal
                // would turn the translucent fill into plain white behind white text.
                if(!isFollowStatus){
                    // 未关注的状态 显示按压效果
                    onPress();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isFollowStatus) {
                    onNormal();
                }
                // Bounds are half-open: with a width of 100, x = 99.5 counts as inside and x = 100
                // does not.
                if (event.getX() >= 0 && event.getX() < getWidth() && event.getY() >= 0 && event.getY() < getHeight()) {
                    onClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!isFollowStatus) {
                    onNormal();
                }
                break;
        }
        return true;
    }

    private void onClick() {
        // Without a login the LoginHelper flow starts and the tap goes no further; getContext() is
        // cast to Activity here, so the button must sit in an Activity context.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin((Activity) getContext(), false);
            return;
        }
        if (isFollowStatus) {//如果已经关注 只做提示
            ToastUtil.show(getContext(), "你已关注");
        } else {//如果没有关注，将自己关注
            // The look and flag change before the request so the tap shows at once; onTaskFailure
            // flips them back if the request fails.
            showFollowState();
            isFollowStatus = true;
            requestFollowHttp(userId, "1");
        }
    }

    private void requestFollowHttp(String userId, String status) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("status", status);
        // The callbacks test the current isFollowStatus rather than the status that was sent, so
        // they act on whatever state the button holds when they fire.
        new UserFollowTask(getContext(), new TaskListener3<FollowResult>() {
            @Override
            public void onTaskStart(TaskListener<FollowResult> taskListener) {

            }

            @Override
            public void onTaskFailure(String errStr) {
                // Flips the flag and the look, which after onClick's optimistic follow returns the
                // button to unfollowed.
                if (isFollowStatus) {//如果是true  改false
                    showUnFollowState();
                    isFollowStatus = false;
                } else {
                    showFollowState();
                    isFollowStatus = true;
                }
            }

            @Override
            public void onTaskComplete(TaskListener<FollowResult> taskListener, FollowResult followResult, Exception e) {
                // The event names this button as its source, so this button's own subscriber
                // ignores it while other buttons for the same user update.
                if (isFollowStatus) {
                    // 已经被关注
                    EventBus.getDefault().post(new UserFollowEvent(CoolMusicFollowButton.this.userId, true, CoolMusicFollowButton.this));
                    ToastUtil.show(getContext(),"已关注");
                    // The points message is shown only when the result, its data bean and the
                    // message are all present.
                    if(followResult!=null){
                        FollowResult.SafeFollowBean safeFollowBean = followResult.getSafetyDate();
                        if(safeFollowBean!=null){
                            if(safeFollowBean.obtainPointsMessage!=null){
                                ToastUtil.show(getContext(), safeFollowBean.obtainPointsMessage);
                            }
                        }
                    }
                } else {
                    // 被取消关注
                    EventBus.getDefault().post(new UserFollowEvent(CoolMusicFollowButton.this.userId, false, CoolMusicFollowButton.this));
                    ToastUtil.show(getContext(), "已取消");
                }
            }

            @Override
            public void onCancel() {

            }
        }, FollowResult.class, params).execute();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps repeated attaches from registering twice; the matching
        // unregister happens on detach, so events reach the button only while it is attached.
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
