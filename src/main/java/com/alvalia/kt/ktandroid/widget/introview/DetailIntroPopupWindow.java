/*
 * Shows a full-screen transparent popup over an activity that plays an arrow animation and waits
 * for an upward swipe. register decides once, through a stored flag, whether to show it, then
 * builds the popup from the root view's message queue. The constructor binds ivArrow, shows the
 * popup and starts the arrow. A touch listener records where each gesture starts and ends; a
 * qualifying swipe posts a completion event on the default EventBus, calls onSlide and dismisses.
 */
package com.alvalia.kt.ktandroid.widget.introview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.SpHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen transparent popup with an animated arrow. An upward swipe of more than 200px reports
 * completion to the listener and closes the popup.
 */
public class DetailIntroPopupWindow extends PopupWindow {
    private Context mContext;
    /**
     * Gesture state shared between touch events: the mPos values come from ACTION_DOWN, the
     * mCurPos values from later events, and only the y values decide the outcome.
     */
    private float mPosX, mPosY, mCurPosX, mCurPosY;
    private final static int FLING_MIN_DISTANCE = 20;
    private final static int FLING_MIN_VELOCITY = 200;
    /**
     * Preference key for the show-once flag read by isIntroNeedShow.
     */
    private static final String IS_INTRO_NEED_SHOW = "detailIntroShow";
    private DetailIntroListener mListener;
    /**
     * Cached so the arrow drawable is looked up and cast only on the first startArrowAnim call.
     */
    private AnimationDrawable animationDrawable;

    @BindView(R.id.iv_dialog_detail_intro_popup_arrow)
    ImageView ivArrow;

    /**
     * The flag is checked, and cleared, right away, while construction waits for root's post, so
     * the stored value is already false before the popup exists.
     */
    public static void register(Context context, View root, DetailIntroListener listener) {
        if (isIntroNeedShow()) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    new DetailIntroPopupWindow(context).setDetailIntroListener(listener);
                }
            });
        }
    }

    /**
     * The first read with no stored value returns true and writes false; from then on it returns
     * false while that value remains.
     */
    private static boolean isIntroNeedShow() {
        boolean shouldTakeTurn = SpHelper.getBoolean(IS_INTRO_NEED_SHOW, true);
        if (shouldTakeTurn) {
            SpHelper.putValue(IS_INTRO_NEED_SHOW, false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Private: instances come only from register, and the constructor shows the popup itself.
     */
    private DetailIntroPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        RelativeLayout emptyView = (RelativeLayout) layoutInflater.inflate(R.layout.dialog_detail_intro_popup, null);
        setContentView(emptyView);
        // Must precede startArrowAnim, which reads ivArrow as filled in by this bind.
        ButterKnife.bind(this, emptyView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Turns on PopupWindow's private mLayoutInScreen field through reflection on API
                // 21 and later; if the field is missing or not accessible, the stack trace is
                // printed and setup continues without it.
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(this, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setClippingEnabled(true);

        // Casts mContext, so the popup must be created with an Activity context or the cast throws
        // ClassCastException.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

        emptyView.setOnClickListener(new View.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    // Only y matters at release: a swipe from y=1500 to y=1250 gives -250, which
                    // completes the guide, while one ending at y=1350 gives -150 and does nothing.
                    // With no listener set, even a long swipe leaves the popup open.
                    case MotionEvent.ACTION_UP:
                        mCurPosY = event.getY();
                        //向上滑动超过200像素时通知引导完成
                        if (mCurPosY - mPosY < 0
                                && (Math.abs(mCurPosY - mPosY) > 200) && mListener != null) {
                            // The event is posted before onSlide runs and before the popup is
                            // dismissed.
                            EventBus.getDefault().post("FRESH_MAN_GUIDE_DONE");
                            mListener.onSlide();
                            dismiss();
                        }
                        break;
                }
                // Consuming every event, ACTION_DOWN included, keeps MOVE and UP coming to this
                // listener.
                return true;
            }
        });

        startArrowAnim();

    }

    /**
     * ivArrow's drawable must be an AnimationDrawable, or the cast throws ClassCastException.
     */
    private void startArrowAnim(){
        if(animationDrawable == null){
            animationDrawable = (AnimationDrawable) ivArrow.getDrawable();
        }

        animationDrawable.start();
    }

    public void setDetailIntroListener(DetailIntroListener listener) {
        mListener = listener;
    }

    public interface DetailIntroListener {
        void onSlide();
    }
}
