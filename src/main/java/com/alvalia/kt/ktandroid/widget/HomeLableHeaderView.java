/*
 * Home page header with search, history, gift and scan buttons, each forwarded to a
 * HeadClickListener that must be set before any tap. On construction it compares a stored date
 * string with today's date and, if they differ or none is stored, starts a looping wobble of the
 * gift icon. While attached the view is subscribed to EventBus: one event shows the scan intro
 * over the scan icon, another stops the wobble. Detaching cancels a running wobble and sets a flag
 * so the next attach starts it again.
 */
package com.alvalia.kt.ktandroid.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.DaySignDialogShowEvent;
import com.alvalia.kt.ktandroid.event.ScanIntroNextEvent;
import com.alvalia.kt.ktandroid.event.ScanIntroShowEvent;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.widget.introview.ScanQRCodeIntroView;
import com.alvalia.kt.util.util.DateUtils;

import java.text.DateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeLableHeaderView extends LinearLayout {

    private FrameLayout flTitle;
    private LinearLayout llSearch;
    private ImageView ivHistory;
    private ImageView ivGift;
    private ImageView ivSearch;
    private TextView tvSearch;
    private ImageView ivScan;

    Context mContext;

    HeadClickListener mHeadClickListener;

    public void setHeadClickListener(HeadClickListener headClickListener) {
        this.mHeadClickListener = headClickListener;
    }

    public HomeLableHeaderView(Context context) {
        super(context);
        this.mContext = context;
        init(context);
    }

    public HomeLableHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        String inflaterString = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(inflaterString);
        layoutInflater.inflate(R.layout.layout_home_label_head, this);

        flTitle = (FrameLayout) findViewById(R.id.fl_title);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);

        ivHistory = (ImageView) findViewById(R.id.iv_history);
        ivGift = (ImageView) findViewById(R.id.iv_gift);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        ivScan = (ImageView) findViewById(R.id.iv_scan);

        findViewById(R.id.rl_gift).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the gift hands off to the listener first and then records a trace entry
                // through TraceRecorder with two fixed string codes.
                mHeadClickListener.goDaySign();
                //记录轨迹
                TraceRecorder.getInstance(BaseApplication.instance).record("3", "1");

            }
        });


        //浏览记录跳转
        findViewById(R.id.rl_history).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadClickListener.goHistory();
            }
        });

        //搜索
        findViewById(R.id.ll_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadClickListener.goSearch(llSearch);
            }
        });

        //扫码
        findViewById(R.id.iv_scan).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadClickListener.goScan();
            }
        });

        //领取礼物的动画
        String savedDate = PreferenceUtil.getString("DaySignInstanceData", "");
        // Today's date is formatted with the default-locale date format, so the check matches only
        // if the stored value was written in the same format; after a locale change the strings
        // differ and the wobble runs again.
        DateFormat instance = DateFormat.getDateInstance();
        String today = DateUtils.formatDate(System.currentTimeMillis(),instance);
        // Wobble when nothing is stored or the stored day is not today: a value saved yesterday
        // differs from today's string, so the gift animates.
        if (savedDate == null || savedDate.equals("") || !today.equals(savedDate)) {
            // Each cycle rotates from -5 to 5 and back to -5 degrees over 500 ms; 10000 repeats
            // give 10001 cycles, about 83 minutes, unless cancelled.
            daySingAnim = ObjectAnimator.ofFloat(ivGift, "rotation", -5, 5, -5).setDuration(500);
            daySingAnim.setInterpolator(new LinearInterpolator());
            daySingAnim.setRepeatCount(10000);
            daySingAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // cancel() also ends the animator, so both the dialog event and a detach land
                    // here and put the icon back upright instead of leaving it tilted.
                    ivGift.setRotation(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            daySingAnim.start();
        }
    }

    @Subscribe
    public void onScanQRCodeShow(ScanIntroShowEvent event) {
        // Shows the scan intro anchored on the scan icon; its next button posts ScanIntroNextEvent
        // for whichever subscriber handles the following step.
        ScanQRCodeIntroView.register(getContext(), findViewById(R.id.iv_scan), new ScanQRCodeIntroView.IntroViewClickListener() {
            @Override
            public void onNextClick() {
                EventBus.getDefault().post(new ScanIntroNextEvent());
            }
        });
    }

    @Subscribe
    public void onDaySignDialogShowEvent(DaySignDialogShowEvent daySignDialogShowEvent) {
        // Cancelling here does not set restartDaySingAnim, so once the dialog has stopped the
        // wobble it stays stopped across later detach and attach.
        if (daySingAnim != null)
            daySingAnim.cancel();
        if (ivGift != null)
            ivGift.animate().rotation(0).setDuration(0).start();
    }

    public void setHotWord(String hotWord) {
        //默认搜索热词文本
        tvSearch.setText(hotWord);
    }

    /**
     * true gives the light look, a white title bar with dark icons and grey hint text; false gives
     * the gradient bar with white icons and text.
     */
    public void changeColorAndIcon(Boolean aBoolean) {
        if (aBoolean) {
            flTitle.setBackgroundColor(Color.parseColor("#ffffff"));
            llSearch.setBackground(getResources().getDrawable(R.drawable.shape_home_label_search_black));
            ivHistory.setImageDrawable(getResources().getDrawable(R.drawable.selector_ic_home_label_history));
            ivGift.setImageDrawable(getResources().getDrawable(R.drawable.selector_ic_home_gift));
            ivSearch.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_label_search));
            tvSearch.setTextColor(getResources().getColor(R.color.color_cbc9c9));
            ivScan.setImageDrawable(getResources().getDrawable(R.drawable.icon_scan_black));
        } else {
            flTitle.setBackground(getResources().getDrawable(R.drawable.bg_gradient_top_video_pinterest));
            llSearch.setBackground(getResources().getDrawable(R.drawable.shape_home_label_search));
            ivHistory.setImageDrawable(getResources().getDrawable(R.drawable.selector_ic_home_label_history_white));
            ivGift.setImageDrawable(getResources().getDrawable(R.drawable.selector_ic_home_gift_white));
            ivSearch.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_label_search_white));
            tvSearch.setTextColor(getResources().getColor(R.color.white));
            ivScan.setImageDrawable(getResources().getDrawable(R.drawable.icon_scan_white));
        }
    }

    /**
     * Created in init only when today's wobble is due and stays null otherwise, which every later
     * use checks.
     */
    ObjectAnimator daySingAnim;

    /**
     * Set when the gift animation was stopped on detach, so it can start again on the next attach.
     */
    private boolean restartDaySingAnim;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is guarded because a view can be attached more than once, and EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Resume a wobble that a detach interrupted; start() runs it from the beginning with the
        // full repeat count.
        if (restartDaySingAnim && daySingAnim != null) {
            restartDaySingAnim = false;
            daySingAnim.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Only a wobble still running is remembered; one that was cancelled or finished stays off
        // after reattach.
        if (daySingAnim != null && daySingAnim.isStarted()) {
            restartDaySingAnim = true;
            daySingAnim.cancel();
        }
    }

    public interface HeadClickListener {
        void goHistory();

        void goSearch(View view);

        void goDaySign();

        void goScan();
    }

}
