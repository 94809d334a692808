/*
 * RecyclerView whose rows can be dragged left to reveal an extra view. ViewHolder builds each row
 * either as the plain content layout or, when an extra layout id is given, as a SwipeItemView: a
 * horizontal scroll view holding the content and then the extra. SwipeItemView stretches the
 * content to the row width so the extra starts off screen, and it snaps open or closed on release.
 * Adapter closes a row on every bind, so recycled rows start closed.
 */
package com.alvalia.kt.corelibrary.widget.dragrecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可左滑的列表：每行由内容布局和右侧的附加布局（如删除按钮）组成，向左拖动露出附加布局。
 * A row without an extra layout (id 0 or less) is the plain content view. Binding a row closes it.
 */
public class DragRecyclerView extends RecyclerView {

    public DragRecyclerView(@NonNull Context context) {
        super(context);
    }

    public DragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract static class Adapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> {

        /**
         * Subclasses implement this one; the framework entry point below is final and forwards to
         * it.
         */
        public abstract VH onCreateViewHolder(DragRecyclerView parent, int viewType);

        @NonNull
        @Override
        public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The cast requires the adapter to be attached to a DragRecyclerView; any other parent
            // throws a ClassCastException here.
            return onCreateViewHolder((DragRecyclerView) parent, viewType);
        }

        /**
         * 复用的行先收起附加布局
         */
        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // An override that skips super loses this reset.
            holder.closeExtra();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(DragRecyclerView parent, int layoutResId, int extraLayoutResId) {
            super(createItemView(parent, layoutResId, extraLayoutResId));
        }

        private static View createItemView(DragRecyclerView parent, int layoutResId, int extraLayoutResId) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (extraLayoutResId <= 0) {
                // attachToRoot is false because RecyclerView adds item views itself.
                return inflater.inflate(layoutResId, parent, false);
            }
            SwipeItemView swipeView = new SwipeItemView(parent.getContext());
            LinearLayout row = swipeView.row;
            // Order matters: SwipeItemView's measuring and snapping take child 0 as the content
            // and child 1 as the extra.
            row.addView(inflater.inflate(layoutResId, row, false));
            row.addView(inflater.inflate(extraLayoutResId, row, false));
            // Full width, so the visible part of the row spans the list.
            swipeView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return swipeView;
        }

        /**
         * 收起附加布局
         */
        public void closeExtra() {
            if (itemView instanceof SwipeItemView) {
                // scrollTo jumps at once, without animation, so a rebound row never shows a
                // closing slide.
                itemView.scrollTo(0, 0);
            }
        }
    }

    /**
     * One row: the content is as wide as the row, the extra view sits to its right. On release
     * the row snaps open when more than half of the extra view shows, otherwise closed.
     */
    static class SwipeItemView extends HorizontalScrollView {

        final LinearLayout row;

        SwipeItemView(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // The row wraps its children, so it is wider than the scroll view by the extra view's
            // width; that overflow is the swipe distance.
            addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (row.getChildCount() > 0 && width > 0) {
                View content = row.getChildAt(0);
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                // Only written when it differs, because setLayoutParams requests a new layout
                // every time it is called.
                if (lp.width != width) {
                    lp.width = width;
                    content.setLayoutParams(lp);
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            int action = ev.getActionMasked();
            // The scroll view handles the drag itself first; the snap below only sets the end
            // position.
            boolean handled = super.onTouchEvent(ev);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int extraWidth = row.getChildCount() > 1 ? row.getChildAt(1).getWidth() : 0;
                // Half the extra width is the cut-off: with an extra view 200 px wide, releasing
                // at scrollX 120 opens to 200, while releasing at 80 closes to 0.
                smoothScrollTo(getScrollX() > extraWidth / 2 ? extraWidth : 0, 0);
            }
            return handled;
        }

        @Override
        public void fling(int velocityX) {
            // Flings are replaced by the open/close snap in onTouchEvent.
        }
    }
}
