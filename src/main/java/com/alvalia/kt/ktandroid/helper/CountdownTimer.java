/*
 * Delivers MSG_TICK messages on the main thread to a TimeoutCallback and tears everything down in
 * stop(). The handler calls onTimeout only for messages whose what equals MSG_TICK. stop() cancels
 * the task and timer when they are set, removes pending ticks and nulls the handler, so no queued
 * tick reaches the callback afterwards.
 */
package com.alvalia.kt.ktandroid.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时辅助类
 */
public class CountdownTimer {

    private TimerTask timerTask; //定时任务
    private Timer timer;        //计时器

    private long intervalMillis = 1000; //1 秒的间隔
    private long elapsedMillis = 0; //逝去时长，单位毫秒
    private TimeoutCallback listener; //超时回调
    public void setTimeoutCallback(TimeoutCallback listener){
        this.listener = listener;
    }

    /**
     * 本类自定义的Handler，用于通知时间更新
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    // onTimeout is called without a null check, so the callback must be set before
                    // any tick arrives.
                    listener.onTimeout();
                    break;

            }
        }
    };

    public final int MSG_TICK = 0x02;

    /**
     * 回调函数
     */
    public interface TimeoutCallback{
        public void  onTimeout();
    }

    /**
     * 停止计时并释放对象
     */
    public void stop() {
        if( timerTask!=null){
            timerTask.cancel();
        }

        if(timer!=null){
            timer.cancel();
        }
        timerTask = null;
        timer = null;

        if(handler!=null){
            handler.removeMessages(MSG_TICK);
            handler = null;
        }

    }

}
