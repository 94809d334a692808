package com.alvalia.kt.corelibrary.widget.suspendedlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The collapsing-head layout of {@link SuspendedLayout}, for the check-in detail page.
 */
public class SuspendedPunchLayout extends SuspendedLayout {

    public SuspendedPunchLayout(Context context) {
        super(context);
    }

    public SuspendedPunchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
