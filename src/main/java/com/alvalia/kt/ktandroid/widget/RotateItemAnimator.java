package com.alvalia.kt.ktandroid.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a changed item over about its vertical axis, so an item refreshed in place (notifyItemChanged)
 * flips to its new content. Other changes animate as in DefaultItemAnimator.
 */
public class RotateItemAnimator extends DefaultItemAnimator {

    private static final long FLIP_DURATION = 400L;

    /**
     * Reusing the holder gives animateChange the same holder before and after, which is what gets
     * flipped.
     */
    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        if (oldHolder != newHolder) {
            return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
        }
        final RecyclerView.ViewHolder holder = newHolder;
        final View view = holder.itemView;
        view.animate().cancel();
        view.setRotationY(90f);
        dispatchChangeStarting(holder, false);
        view.animate().rotationY(0f).setDuration(FLIP_DURATION).setListener(new AnimatorListenerAdapter() {
            private boolean finished;

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setRotationY(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (finished) {
                    return;
                }
                finished = true;
                view.animate().setListener(null);
                dispatchChangeFinished(holder, false);
            }
        }).start();
        return false;
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        item.itemView.animate().cancel();
        item.itemView.setRotationY(0f);
        super.endAnimation(item);
    }
}
