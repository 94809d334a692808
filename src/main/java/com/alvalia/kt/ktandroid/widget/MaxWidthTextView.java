/*
 * Text view whose width can be limited through setmMaxWidth; the initial value 0 means no limit.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MaxWidthTextView extends SDTextView {
    private int mMaxWidth = 0;

    public MaxWidthTextView(Context context) {
        super(context);
    }

    public MaxWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.AT_MOST);
        // Compares the packed measure specs as ints; when the parent also sends AT_MOST the sizes
        // decide, so a cap of 300 beats a parent limit of 500, while a parent limit of 200 is
        // kept.
        super.onMeasure(mMaxWidth > 0 && maxWidthMeasureSpec < widthMeasureSpec ? maxWidthMeasureSpec : widthMeasureSpec, heightMeasureSpec);
    }

    public int getmMaxWidth() {
        return mMaxWidth;
    }

    public void setmMaxWidth(int maxWidth) {
        this.mMaxWidth = maxWidth;
    }
}
