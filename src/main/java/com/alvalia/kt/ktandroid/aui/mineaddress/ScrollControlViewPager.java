/*
 * Extends ViewPager so it can refuse to start a horizontal drag in one direction, chosen by
 * status. The touch-down position is recorded and compared with the x of each move.
 */
package com.alvalia.kt.ktandroid.aui.mineaddress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.corelibrary.util.AppLogger;

/**
 * Description : 锁定滑动的viewpager
 */
public class ScrollControlViewPager extends ViewPager {
    float downX;
    float downY;
    float moveX;
    float moveY;
    // 0 不限制，1 禁止往右滑，2 禁止往左滑
    private int status = 0;

    public ScrollControlViewPager(@NonNull Context context) {
        super(context);
    }

    public ScrollControlViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 allows both directions, 1 blocks rightward drags and 2 blocks leftward ones.
     */
    public void setStatus(int locked) {
        status = locked;
        AppLogger.log("bbb-" + status);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            downX = ev.getX();
            downY = ev.getY();
        }

        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            moveX = ev.getX();
            moveY = ev.getY();

            // Down at x = 300 and a move at x = 250 is leftward, so with status 2 the pager
            // returns false and leaves the gesture to its child.
            if(downX - moveX > 0){  // 往左滑
                if(status == 2){
                    return false;
                }
            }else if(moveX - downX >0){  // 往右边滑
                if(status == 1){
                    return false;
                }
            }
        }
        // Unrestricted directions, and events other than down and move, get the normal ViewPager
        // handling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
