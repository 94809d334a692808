/*
 * Image view that plays drawable resources as a frame animation. startAnim posts a runnable that
 * reschedules itself every intervalTime and sends a message each time. The handler shows
 * imgs[order] and advances order, wrapping back to zero.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 帧动画
 */
public class AnimImageView extends AppCompatImageView {

    /**
     * The handler is created with no looper argument, so it is bound to the thread that constructs
     * the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With three images, order runs 0, 1, 2, and on reaching 3 it wraps back to 0.
            if (order >= imgs.length) {
                order = 0;
            }
            if (order < imgs.length) {
                AnimImageView.this.setImageResource(imgs[order]);
            }

            // With one image or none the frame never changes, so the pending repeat is removed and
            // the loop ends after this message.
            if (imgs.length <= 1) {
                handler.removeCallbacks(frameRunnable);
            }
            order++;
        }
    };

    /**
     * 发送消息runnable
     */
    private Runnable frameRunnable = new Runnable() {

        @Override
        public void run() {
            //第一次进入播放第一桢，不延毕
            handler.postDelayed(frameRunnable, intervalTime);
            handler.sendEmptyMessage(0);
        }
    };

    private long intervalTime = 1000;

    private int order = 0;

    //图片数组
    private int[] imgs = {};
    //默认图片
    private int defaultImg;

    public AnimImageView(Context context) {
        super(context);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置时间间隔
     */
    public AnimImageView setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
        return this;
    }

    /**
     * 设置图片
     */
    public AnimImageView setImages(int[] imgs) {
        this.imgs = imgs;
        return this;
    }

    /**
     * 设置默认图片
     */
    public AnimImageView setDefaultImg(int img) {
        this.defaultImg = img;
        return this;
    }

    /**
     * start
     */
    public void startAnim() {
        handler.post(frameRunnable);
    }

    /**
     * stop
     */
    public void stopAnim() {
        handler.removeCallbacks(frameRunnable);
        // Zero means no default was set. order is not reset, so a later startAnim resumes from the
        // next frame.
        if (defaultImg !=0 ){
            this.setImageResource(defaultImg);
        }
    }
}
