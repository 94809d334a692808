/*
 * Shows the hours, minutes and seconds left until a set value runs out. Each constructor inflates
 * the layout and wires an ElapsedTimer whose callback subtracts the reported value from
 * countDownTime and formats the rest into the three text fields. Callers set countDownTime,
 * optionally a CountDownListenner, then call startTime. Once the reported value passes
 * countDownTime, the listener fires and the timer is stopped through onDestroy.
 */
package com.alvalia.kt.ktandroid.widget.grouppurchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.ElapsedTimer;
import com.alvalia.kt.util.util.TimeFormatUtil;

/**
 * 拼团倒计时控件
 */

public class GrouppurChaseCountDownView extends FrameLayout {
    private TextView mTvHour;
    private TextView mTvMinute;
    private TextView mTvSecond;
    private ElapsedTimer chaseCountDownUtil;
    /**
     * Stays 0 until setCountDownTime is called, so starting earlier ends the count on the first
     * callback whose value is above 0.
     */
    private long countDownTime=0;
    private CountDownListenner countDownListenner;


    public GrouppurChaseCountDownView(@NonNull Context context) {
        super(context);
        initView(context);
        initListenner();
    }

    /**
     * Every constructor inflates the layout and creates the timer. Views built from XML come
     * through here.
     */
    public GrouppurChaseCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListenner();
    }

    public GrouppurChaseCountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initListenner();
    }

    private void initView(Context context){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_grouppurchase_countdown, this);
        mTvHour = (TextView) findViewById(R.id.tv_hour);
        mTvMinute = (TextView) findViewById(R.id.tv_minute);
        mTvSecond = (TextView) findViewById(R.id.tv_second);
    }

    private void initListenner(){
        chaseCountDownUtil = new ElapsedTimer();
        chaseCountDownUtil.setCallback(new ElapsedTimer.TimerCallback() {
            @Override
            public void onCountDownCallBackListenner(long time) {
                // Equality still counts as running: with countDownTime 100 and a reported 100, all
                // three fields show the formatting of 0, and only 101 would end it.
                if(countDownTime >= time){
                    mTvHour.setText(TimeFormatUtil.formatHours(countDownTime -time));
                    mTvMinute.setText(TimeFormatUtil.formatMinutes(countDownTime -time));
                    mTvSecond.setText(TimeFormatUtil.formatSeconds(countDownTime - time));
                }else{
                    // The listener is told before the timer stops; with no listener set, the
                    // notice is skipped and the timer still stops.
                    if(countDownListenner!=null){//计时结束
                        countDownListenner.CountDownEnd();
                    }
                    onDestroy();
                }
            }
        });


    }

    public void startTime(){
        chaseCountDownUtil.start();
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    /**
     * Also reached from the timer callback when the count ends; hosts tearing the view down can
     * call it to stop the timer.
     */
    public void onDestroy() {
        chaseCountDownUtil.stop();
    }

    public void setCountDownListenner(CountDownListenner countDownListenner) {
        this.countDownListenner = countDownListenner;
    }

    public  interface  CountDownListenner{
        void CountDownEnd();
    }
}
