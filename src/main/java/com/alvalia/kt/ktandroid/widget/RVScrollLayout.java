/*
 * Wraps a single RecyclerView and turns a horizontal drag past either end of its list into a toast
 * and an analytics event. onInterceptTouchEvent measures the drag from the press point and takes
 * over the gesture at the first or last item. onTouchEvent then acts on the release using the
 * mStatus value set during the drag.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.ToastUtil;

public class RVScrollLayout extends LinearLayout {
    private final String TAG = getClass().getSimpleName();
    private View convertView;
    /**
     * -1 means no edge drag; 1 means x grew while the first item was fully visible; 2 means x
     * shrank while the last item was fully visible.
     */
    private int mStatus = -1;
    private int mLastX;
    private RecyclerView recyclerView;



    public RVScrollLayout(Context context) {
        this(context, null);
    }

    public RVScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RVScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With no child, recyclerView stays unset and no drag is ever intercepted.
        if (getChildCount() > 1)
            throw new RuntimeException(RVScrollLayout.class.getSimpleName() + "只能有一个子控件");
        convertView = getChildAt(0);
        if (convertView instanceof RecyclerView) {
            recyclerView = (RecyclerView) convertView;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mStatus == 1) {
                    ToastUtil.showToast(getContext(),"这是第一本书哦");
                    SensorsEventTracker.trackNewBookPageClick("左滑");
                } else if (mStatus == 2) {
                    ToastUtil.showToast(getContext(),"这是最后一本，更多书籍敬请期待");
                    SensorsEventTracker.trackNewBookPageClick("右滑");
                }
                break;
            default:
                break;
        }
        // Consumes every event that reaches this view.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mLastX is set only on press, so each move compares against the press point. For
                // example, a press at x=100 and a move to x=130 gives +30.
                mLastX = x;
                mStatus = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (convertView instanceof RecyclerView) {
                    // The child's layout manager must be a LinearLayoutManager for this cast to
                    // succeed.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (x - mLastX > 0 && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        mStatus = 1;
                        return true;
                    } else if (x - mLastX < 0 && linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                        mStatus = 2;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

}
