/*
 * A PagerSnapHelper attached at construction makes flings settle with one item snapped in place,
 * and a scroll listener runs each time scrolling comes to rest. It reports a position only when it
 * differs from the last one reported, and calls the load-more listener while the last item is
 * fully visible. Both callbacks need a LinearLayoutManager; with any other layout manager the
 * listener returns at once.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list that stops on one card at a time, as a pager does. It reports each card it
 * stops on, and a pull past the last card asks for more.
 */
public class VpRecyView extends RecyclerView {

    private onPagerChageListener pagerChageListener;
    private onLoadMoreListener loadMoreListener;
    /**
     * -1 means nothing reported yet, so the first settled position, 0 included, is reported.
     */
    private int currentPosition = -1;

    public interface onPagerChageListener {
        void onPagerChage(int position);
    }

    public interface onLoadMoreListener {
        void moreListenner();
    }

    public VpRecyView(Context context) {
        this(context, null);
    }

    public VpRecyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != SCROLL_STATE_IDLE || !(getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                // Prefers a fully visible item; when none fits completely, as with an item wider
                // than the list, it falls back to the first partly visible one.
                int position = manager.findFirstCompletelyVisibleItemPosition();
                if (position == NO_POSITION) {
                    position = manager.findFirstVisibleItemPosition();
                }
                if (position != NO_POSITION && position != currentPosition) {
                    currentPosition = position;
                    if (pagerChageListener != null) {
                        pagerChageListener.onPagerChage(position);
                    }
                }
                // Runs on every stop while the last item is fully visible, not once: with 10
                // items, each rest on index 9 asks again. With no items both sides are -1
                // (NO_POSITION), so the listener is called as well.
                if (getAdapter() != null && manager.findLastCompletelyVisibleItemPosition() == getAdapter().getItemCount() - 1
                        && loadMoreListener != null) {
                    loadMoreListener.moreListenner();
                }
            }
        });
    }

    public void setOnPagerChageListener(onPagerChageListener listener) {
        this.pagerChageListener = listener;
    }

    public void setLoadMoreListener(onLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }
}
