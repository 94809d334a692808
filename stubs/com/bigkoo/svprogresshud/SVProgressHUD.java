// Stand-in for SVProgressHUD (not served by any registry): a loading view laid over the activity's content.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SVProgressHUD {
    /**
     * Only two mask types exist here; the library also has None, Gradient and cancelable variants.
     */
    public enum SVProgressHUDMaskType {
        Clear, Black
    }

    private final FrameLayout rootView;
    private View loadingView;

    public SVProgressHUD(Context context) {
        rootView = new FrameLayout(context);
        rootView.setClickable(true);
        loadingView = new ProgressBar(context);
    }

    // The view shown in the middle while loading, in place of the default spinner.
    public void setCustomView(View view) {
        loadingView = view;
    }

    public void show() {
        showWithMaskType(SVProgressHUDMaskType.Black);
    }

    public void showWithMaskType(SVProgressHUDMaskType maskType) {
        // Black dims the page; both masks keep touches away from it.
        rootView.setBackgroundColor(maskType == SVProgressHUDMaskType.Black ? 0x66000000 : Color.TRANSPARENT);
        if (loadingView.getParent() != rootView) {
            if (loadingView.getParent() != null) ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            rootView.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (!isShowing() && rootView.getContext() instanceof Activity) {
            ViewGroup content = ((Activity) rootView.getContext()).findViewById(android.R.id.content);
            content.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        rootView.animate().alpha(0f).setDuration(200).withEndAction(() -> {
            dismissImmediately();
            rootView.setAlpha(1f);
        });
    }

    public void dismissImmediately() {
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
