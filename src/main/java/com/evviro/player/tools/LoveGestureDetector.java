/*
 * Turns raw touch events from a container into down, double-tap, scroll and single-tap
 * notifications. Each ACTION_DOWN either completes a double tap, when the previous down was at
 * most 300 ms earlier, or queues a copy of the event for 310 ms. If no second down or scroll
 * cancels that message first, ChildClickHandler clicks every clickable child under the touch
 * point. When no child is hit, it reports a touch-up to the GestureListener instead. lastDownEvent
 * is shared between the touch path and that delayed handler, which is why its recycling depends on
 * whether a tap is still pending.
 */
package com.evviro.player.tools;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A small detector for double tap event.
 */
public class LoveGestureDetector {

    private final Handler delayHandler;//用于延时处理单击,避免与双击冲突
    /**
     * Ring of the two most recent down times from SystemClock.uptimeMillis(). Index 0 is the
     * previous tap and index 1 is the current one.
     */
    private long[] tapTimes = new long[2];
    private boolean isDoubleTap;
    private float lastX;
    private float lastY;
    // touch down时当前触发的event
    private MotionEvent lastDownEvent;
    private GestureListener listener;

    private ViewGroup container;

    public LoveGestureDetector(ViewGroup container, GestureListener listener) {
        this.container = container;
        this.listener = listener;
        delayHandler = new ChildClickHandler();
    }

    /**
     * 向外层分发TouchUp事件
     */
    private void notifyTouchUp() {
        // Passes the saved down event, not the up event. ACTION_UP keeps that event alive while a
        // tap message is still pending for this reason.
        listener.onTouchUp(lastDownEvent);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean hasConsume = false;
        final float curX = event.getX();
        final float curY = event.getY();
        float deltaX;
        float deltaY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A double tap cancels the pending single-tap message so the first tap never
                // reaches a child view.
                if (isDoubleTapDetected()) {
                    if (delayHandler.hasMessages(1)) {
                        delayHandler.removeMessages(1);
                    }
                    isDoubleTap = true;
                    hasConsume = listener.onDoubleTap(event);
                } else {
                    //此处延迟,相当于等待是否发生第2次点击事件
                    //将消息从handler发出,检查是否为子控件是否需要点击事件
                    Message message = Message.obtain();
                    // The delayed message needs its own copy because the framework may reuse the
                    // original event after dispatch. The handler recycles this copy.
                    message.obj = MotionEvent.obtain(event);
                    message.what = 1;
                    // 310 ms is just longer than the 300 ms double-tap window, so a qualifying
                    // second down always arrives while the single tap is still queued.
                    delayHandler.sendMessageDelayed(message, 310);
                }
                hasConsume |= listener.onDown(event);
                lastX = curX;
                lastY = curY;
                // Copied for later use by onScroll and notifyTouchUp. It is replaced on every
                // down.
                lastDownEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_UP:
                // If the single-tap message is still queued, the handler will read lastDownEvent
                // later, so it is only recycled here when nothing is pending.
                if (lastDownEvent != null && !delayHandler.hasMessages(1)) {
                    lastDownEvent.recycle();
                    lastDownEvent = null;
                }
                isDoubleTap = false;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = lastX - curX;
                deltaY = lastY - curY;
                // Scrolling is suppressed during the rest of a double-tap gesture. The anchor
                // point moves only after a 10 px step, so smaller moves add up until one axis
                // reaches 10 px.
                if (!isDoubleTap && (Math.abs(deltaX) >= 10 || Math.abs(deltaY) >= 10)) {
                    //发生了滑动,取消延迟的单击处理
                    if (delayHandler.hasMessages(1)) {
                        delayHandler.removeMessages(1);
                    }
                    // Deltas are last minus current. Moving a finger right by 12 px gives deltaX =
                    // -12.
                    hasConsume = listener.onScroll(lastDownEvent, event, deltaX, deltaY);
                    lastX = curX;
                    lastY = curY;
                }
                break;
        }
        return hasConsume;
    }

    /**
     * Shifts the older time out and appends now. Example: a previous down at 1000 and a new one at
     * 1250 gives 1000 >= 950, which counts as a double tap. A third down at 1400 also matches
     * against 1250.
     */
    private boolean isDoubleTapDetected() {
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
        return tapTimes[0] >= tapTimes[tapTimes.length - 1] - 300;
    }

    /**
     * 点击事件,需要向外部分发处理
     */
    private class ChildClickHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //延迟成功,那么就说明,不是双击事件
                    boolean hit = false;
                    // Every child containing the point gets performClick, so overlapping clickable
                    // children are all clicked.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        final View view = container.getChildAt(i);
                        final MotionEvent event = ((MotionEvent) msg.obj);
                        if (isTouchInsideView(view, event)) {
                            //执行singleTap点击事件
                            view.performClick();
                            Log.e("LoveGestureDetector", "包含view");
                            hit = true;
                        } else {
                            Log.e("LoveGestureDetector", "不包含view");
                        }
                    }
                    if (!hit) {
                        notifyTouchUp();
                    }
                    ((MotionEvent) msg.obj).recycle();
                    break;
                default:
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }

    /**
     * 判断点击的点是否落在view里
     *
     * @param view
     * @param event
     * @return
     */
    private boolean isTouchInsideView(View view, MotionEvent event) {
        //计算左上角的位置
        int left, top;
        // The child's screen position minus the container's screen position gives the child's
        // offset inside the container, so the event must be in container coordinates. Edges count
        // as inside, and only children with click listeners match.
        int[] location = new int[2];
        int[] containerLocation = new int[2];
        view.getLocationOnScreen(location);
        container.getLocationOnScreen(containerLocation);
        left = location[0] - containerLocation[0];
        top = location[1] - containerLocation[1];
        //不在范围内或者没有点击监听
        return !(event.getX() < left || event.getX() > left + view.getWidth() || event.getY() < top || event.getY() > top + view.getHeight()) && view.hasOnClickListeners();
    }

    /**
     * onDown is called on every down, including the second down of a double tap. The boolean
     * results are combined into onTouchEvent's return value, except onTouchUp, whose result is
     * ignored.
     */
    public interface GestureListener {
        boolean onDown(MotionEvent e);

        boolean onTouchUp(MotionEvent event);

        boolean onDoubleTap(MotionEvent e);

        boolean onScroll(MotionEvent firstEvent, MotionEvent moveEvent, float xSpacing, float ySpacing);
    }
}
