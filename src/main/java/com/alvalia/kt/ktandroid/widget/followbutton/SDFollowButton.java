/*
 * Draws a follow button with separate fill, border and text colors for its normal, followed and
 * pressed looks, and follows the owner when tapped. setData records the owner, whether it is the
 * current user, and the starting look, while setAlwaysShow decides whether a followed button stays
 * visible. A release inside the bounds reaches onClick, which switches to followed at once, tells
 * an optional FollowListener and sends the request; the callbacks flip the look back on failure or
 * post a UserFollowEvent. Attached instances receive those events through EventBus and update when
 * an event names their owner.
 */
package com.alvalia.kt.ktandroid.widget.followbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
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
public class SDFollowButton extends View {

    private Context mContext;

    private String userId;//该控件所有者的ID
    private boolean isFollowStatus;//关注状态
    private boolean alwaysShow;//控件是否一直显示（无论关注或者未关注） true 一直显示
    private boolean isSelf;//此控件是否是自己的 true

    private float textSize = DensityUtil.dpToPx(12);
    private Paint textPaint;
    private Paint borderPaint;
    private Paint fillPaint;
    private String textStr = "+ 关注";
    private RectF rectF;
    private FollowListener followListener;

    //默认情况下的颜色
    @ColorRes
    public int defaultTextColor = R.color.color_7293CB;//文本颜色

    @ColorRes
    public int defaultFillColor = R.color.white;//填充颜色

    @ColorRes
    public int defaultBorderColor = R.color.color_7293CB;//边框颜色

    //已关注状态下的颜色
    @ColorRes
    public int selectTextColor = R.color.color_dedede;//文本颜色

    @ColorRes
    public int selectFillColor = R.color.color_f5f5f5;//填充颜色

    @ColorRes
    public int selectBorderColor = R.color.color_f5f5f5;//边框颜色

    //按下的颜色
    @ColorInt
    private int highlightedTextColor = changeColorSaturation(getResources().getColor(defaultTextColor), -0.2f);//文本颜色

    @ColorInt
    private int highlightedFillColor = changeColorSaturation(getResources().getColor(defaultFillColor), -0.2f);//填充颜色

    @ColorInt
    private int highlightedBorderColor = changeColorSaturation(getResources().getColor(defaultBorderColor), -0.2f);//边框颜色

    public SDFollowButton(Context context) {
        this(context, null);
    }

    public SDFollowButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDFollowButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {

        this.post(new Runnable() {
            @Override
            public void run() {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        });
        // Border and fill use separate paints so each look can color them independently; onDraw
        // paints the fill first and the border over it.
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(2);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(defaultBorderColor));
        borderPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(defaultFillColor));
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(defaultTextColor));
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        rectF = new RectF();

    }

    public void setData(String userId, boolean isFollowStatus) {
        this.userId = userId;
        // On the current user's own button it is hidden and isSelf is set, which setAlwaysShow
        // later reads; equals is called on userId, so it must not be null.
        if (userId.equals(String.valueOf(UserInfoUtil.getUid()))) {//是自己 隐藏
            this.setVisibility(GONE);
            isSelf = true;
            return;
        } else {
            this.setVisibility(VISIBLE);
            isSelf = false;
        }
        if (isFollowStatus) {//已关注状态
            // INVISIBLE keeps the layout space. With alwaysShow the button stays visible.
            if (!alwaysShow) {
                this.setVisibility(INVISIBLE);
            }
            showFollowState();
            this.isFollowStatus = true;
        } else {
            showUnFollowState();
            this.isFollowStatus = false;
        }

        // Recomputed here so that changes to the public default color fields made before setData
        // reach the press feedback.
        highlightedTextColor = changeColorSaturation(getResources().getColor(defaultTextColor), -0.2f);
        highlightedFillColor = changeColorSaturation(getResources().getColor(defaultFillColor), -0.2f);
        highlightedBorderColor = changeColorSaturation(getResources().getColor(defaultBorderColor), -0.2f);
    }

    public void setAlwaysShow(boolean isShow) {
        // isSelf comes from the latest setData, so once setData has marked the user's own button,
        // alwaysShow is forced false; turning the option off does not hide a button that is
        // already visible.
        this.alwaysShow = isShow && !isSelf;//自己就不显示了
        if (alwaysShow) {
            this.setVisibility(VISIBLE);
        }
    }

    @Subscribe
    public void userFollowNotification(UserFollowEvent event) {
        // The listener hears every event, including ones this button posted and ones for other
        // users, before the source and owner checks below.
        if (followListener != null) {
            followListener.updateState(event.isFollow);
        }
        if (event.source == this) {//如果事件源是自己，不做任何处理
            return;
        }
        if (userId.equals(event.userId)) {
            if (event.isFollow) {
                // An event hides a followed button with GONE, so the layout closes its space,
                // whereas setData uses INVISIBLE; alwaysShow skips the hiding in both places.
                if (!alwaysShow) {
                    this.setVisibility(GONE);//关注成功后 隐藏当前控件
                }
                showFollowState();
                this.isFollowStatus = true;
            } else {
                // 取消关注
                showUnFollowState();
                // An unfollow always shows the button, even if setData or an earlier event had
                // hidden it.
                this.setVisibility(VISIBLE);
                this.isFollowStatus = false;
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        //绘制背景
        rectF.set(2, 2, this.getWidth() - 2, this.getHeight() - 2);
        super.onDraw(canvas);
        //绘制文字
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Baseline centering the text box: a height of 60 with top -34 and bottom 9 gives (60 - 9
        // + 34) / 2 = 42.
        int bottomY = (this.getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
        // Fill first, then border, so the outline stays on top; both use the rect inset by 2 px
        // and a 6 dp corner.
        canvas.drawRoundRect(rectF, DensityUtil.dpToPx(6), DensityUtil.dpToPx(6), fillPaint);
        canvas.drawRoundRect(rectF, DensityUtil.dpToPx(6), DensityUtil.dpToPx(6), borderPaint);
        canvas.drawText(textStr, this.getWidth() / 2, bottomY, textPaint);
    }

    /**
     * Press feedback uses the derived highlighted colors; onNormal restores the default resources.
     */
    private void onPress() {
        textPaint.setColor(highlightedTextColor);
        fillPaint.setColor(highlightedFillColor);
        borderPaint.setColor(highlightedBorderColor);
        invalidate();
    }

    private void onNormal() {
        textPaint.setColor(getResources().getColor(defaultTextColor));
        fillPaint.setColor(getResources().getColor(defaultFillColor));
        borderPaint.setColor(getResources().getColor(defaultBorderColor));
        invalidate();
    }

    private void showFollowState() {
        textStr = "已关注";
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getResources().getColor(selectTextColor));
        borderPaint.setColor(getResources().getColor(selectBorderColor));
        fillPaint.setColor(getResources().getColor(selectFillColor));
        invalidate();
    }

    private void showUnFollowState() {
        textStr = "+ 关注";
        textPaint.setColor(getResources().getColor(defaultTextColor));
        fillPaint.setColor(getResources().getColor(defaultFillColor));
        borderPaint.setColor(getResources().getColor(defaultBorderColor));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Press feedback appears only while unfollowed, since onNormal would otherwise
                // overwrite the followed colors with the default ones.
                if (!isFollowStatus) {
                    // 未关注的状态 显示按压效果
                    onPress();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isFollowStatus) {
                    onNormal();
                }
                // Bounds are half-open: with a height of 40, y = 39.9 counts as inside and y = 40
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
        if (!UserInfoUtil.isLoggedIn()) {
            // Without a login the LoginHelper flow starts and nothing else happens.
            LoginHelper.startWxLogin(getContext(), false);
            return;
        }
        if (isFollowStatus) {//如果已经关注 只做提示
            ToastUtil.show(getContext(), "你已关注");
        } else {//如果没有关注，将自己关注
            // The button switches to followed before the request for immediate feedback, and
            // onFollow(true) is reported right away, before the server answers.
            showFollowState();
            isFollowStatus = true;
            requestFollowHttp(userId, "1");
            if (followListener != null) {
                followListener.onFollow(true);
            }
        }
    }

    // 将自己的主态效果同步至App的其他界面
    private void requestFollowHttp(String userId, String status) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("status", status);
        // The callbacks branch on the current isFollowStatus, not on the status that was sent.
        new UserFollowTask(getContext(), new TaskListener3<FollowResult>() {
            @Override
            public void onTaskStart(TaskListener<FollowResult> taskListener) {

            }

            @Override
            public void onTaskFailure(String errStr) {
                // Flips the flag and the look, returning the button to unfollowed after onClick's
                // optimistic follow.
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
                // No confirmation toast is shown; the only toast is the points message, when the
                // result, its bean and the message are all present. The event names this button as
                // its source, so its own subscriber skips the state change but still notifies the
                // listener.
                if (isFollowStatus) {
                    // 已经被关注
                    EventBus.getDefault().post(new UserFollowEvent(SDFollowButton.this.userId, true, SDFollowButton.this));
                    if (followResult != null) {
                        FollowResult.SafeFollowBean safeFollowBean = followResult.getSafetyDate();
                        if (safeFollowBean != null) {
                            if (safeFollowBean.obtainPointsMessage != null) {
                                ToastUtil.show(getContext(), safeFollowBean.obtainPointsMessage);
                            }
                        }
                    }
                } else {
                    // 被取消关注
                    EventBus.getDefault().post(new UserFollowEvent(SDFollowButton.this.userId, false, SDFollowButton.this));
                }
            }

            @Override
            public void onCancel() {

            }
        }, FollowResult.class, params).execute(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard keeps repeated attaches from registering twice; events reach the button only
        // while it is attached.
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

    /**
     * updateState receives isFollow from every event delivered to this button, and onFollow is
     * called with true when a tap starts a follow.
     */
    public interface FollowListener {
        void updateState(boolean status);

        void onFollow(boolean status);
    }

    public void setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
    }

    /**
     * Converts to HSV, adds the adjustment to saturation and converts back, so with -0.2 a color
     * of saturation 0.6 comes back at 0.4; the one-argument HSVToColor sets alpha to 0xFF, so any
     * transparency in the input is dropped.
     */
    public int changeColorSaturation(int color, float saturationAdjustment) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] += saturationAdjustment;
        return Color.HSVToColor(hsv);
    }
}
