/*
 * Tracks a global-layout listener on the activity's content view and detaches it on request.
 */
package com.alvalia.kt.corelibrary.keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftInputWatcher {
    private boolean listening;
    private View contentView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private Activity activity;

    public void stopListening() {
        // Repeated stops are no-ops; activity must be set whenever listening is true, since the
        // content view is looked up again here.
        if (!listening) return;
        contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        listening = false;
    }


}
