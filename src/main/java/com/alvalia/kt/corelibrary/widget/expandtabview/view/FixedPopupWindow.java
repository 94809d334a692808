/*
 * A PopupWindow whose drop-down display, on API 24 and later, limits a height that is not
 * WRAP_CONTENT to the screen space under the anchor when the content belongs to an Activity; in
 * every other case it shows as the base class does.
 */
package com.alvalia.kt.corelibrary.widget.expandtabview.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class FixedPopupWindow extends PopupWindow {

    private Context context;

    public FixedPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public FixedPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * @param contentView the popup's content
     * @param width       the popup's width
     * @param height      the popup's height
     */
    public FixedPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        context = contentView.getContext();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.getHeight() != ViewGroup.LayoutParams.WRAP_CONTENT){
            if (this.getContentView().getContext() instanceof Activity) {
                // 计算到底部还有多远
                Activity context = (Activity) this.getContentView().getContext();
                int contentHeight = OsUtils.getContentHeight(context);
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                // Space from the anchor's bottom edge to the bottom of the content: with a content
                // height of 1800, an anchor top of 300 and an anchor height of 100, left is 1400.
                int left = contentHeight - location[1] - anchor.getHeight();

                // Heights that are not positive, such as MATCH_PARENT, or that reach left are
                // replaced by left, so a height of 2000 becomes 1400.
                if (this.getHeight() > 0 && this.getHeight() < left) {
                    showCompatSuper(anchor);
                } else {
                    this.setHeight(left);
                    showCompatSuper(anchor);
                }
            } else {
                showCompatSuper(anchor);
            }
        } else {
            showCompatSuper(anchor);
        }
    }

    /**
     * Calls the base showAsDropDown directly, skipping the height check above.
     */
    private void showCompatSuper(View anchor) {
        super.showAsDropDown(anchor);
    }

}
