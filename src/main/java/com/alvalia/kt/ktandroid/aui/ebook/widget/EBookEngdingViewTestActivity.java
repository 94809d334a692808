/*
 * Shows the activity_ebook_engding_view_test layout with no standard toolbar and no title.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget;

import android.os.Bundle;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

public class EBookEngdingViewTestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set directly in onCreate, while getContentView below returns 0 instead of
        // this layout id.
        setContentView(R.layout.activity_ebook_engding_view_test);


    }

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }
}
