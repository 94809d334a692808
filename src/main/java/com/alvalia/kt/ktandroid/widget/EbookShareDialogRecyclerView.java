package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of share channels of the e-book share dialog, as in the other share dialogs.
 */
public class EbookShareDialogRecyclerView extends ShareDialogRecyclerView {

    public EbookShareDialogRecyclerView(Context context) {
        super(context);
    }

    public EbookShareDialogRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
