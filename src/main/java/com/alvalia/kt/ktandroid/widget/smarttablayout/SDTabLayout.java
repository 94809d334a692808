package com.alvalia.kt.ktandroid.widget.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * The tab strip of the app's paged screens, bound to a ViewPager as SmartTabLayout is.
 */
public class SDTabLayout extends SmartTabLayout {

    public SDTabLayout(Context context) {
        super(context);
    }

    public SDTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
