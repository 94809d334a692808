/*
 * Extends Material's BottomSheetBehavior with a way to find or install it on a view, plus one
 * replaceable callback. from reuses the behavior already attached to a CoordinatorLayout child or
 * installs a new one. setSheetCallback forwards the base class's state and slide events to a
 * SheetCallback and keeps at most one forwarder registered.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 课程详情、目录、下载等控制台面板的折叠展开行为。状态值同 BottomSheetBehavior：3 展开，4 折叠。
 */
public class ConsoleSheetBehavior extends BottomSheetBehavior<View> {

    /**
     * The forwarder currently registered with the base class, or null. It is kept so that the next
     * setSheetCallback can remove it before adding another.
     */
    private BottomSheetCallback bottomSheetCallback;

    public ConsoleSheetBehavior() {
        super();
    }

    /**
     * Used when the behavior is declared in layout XML, so the base class can read its attributes.
     */
    public ConsoleSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 取出（或装上）view 在 CoordinatorLayout 中的面板行为。view 不在 CoordinatorLayout 中时，
     * 返回的行为不附着在 view 上，只记录状态。
     */
    public static ConsoleSheetBehavior from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) params;
            if (layoutParams.getBehavior() instanceof ConsoleSheetBehavior) {
                return (ConsoleSheetBehavior) layoutParams.getBehavior();
            }
            // A behavior of any other type on the view is replaced, not wrapped.
            ConsoleSheetBehavior behavior = new ConsoleSheetBehavior();
            layoutParams.setBehavior(behavior);
            return behavior;
        }
        // Each call outside a CoordinatorLayout returns a brand-new instance, so state set on one
        // is not seen by the next call.
        return new ConsoleSheetBehavior();
    }

    /**
     * 设置面板滑动、状态变化回调，替换之前设置的回调
     */
    public void setSheetCallback(final SheetCallback callback) {
        // Removing the old forwarder first keeps only one registered; otherwise every call would
        // add another and each event would arrive several times.
        if (bottomSheetCallback != null) {
            removeBottomSheetCallback(bottomSheetCallback);
            bottomSheetCallback = null;
        }
        // Passing null just clears the current callback.
        if (callback == null) {
            return;
        }
        bottomSheetCallback = new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset);
            }
        };
        addBottomSheetCallback(bottomSheetCallback);
    }

    public interface SheetCallback {

        void onSlide(@NonNull View sheet, float slideOffset);

        void onStateChanged(@NonNull View sheet, int newState);
    }
}
