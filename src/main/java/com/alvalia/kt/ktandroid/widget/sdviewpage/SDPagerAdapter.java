package com.alvalia.kt.ktandroid.widget.sdviewpage;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the adapters that fill an SDViewPager (or any ViewPager).
 */
public abstract class SDPagerAdapter extends PagerAdapter {
}
