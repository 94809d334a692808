/*
 * Shows a three-page swipeable pager whose pages are test fragments labelled by their index. The
 * adapter is built when the activity object is created, and onCreate attaches it to the pager
 * found in the layout.
 */
package com.alvalia.kt.ktandroid.aui.testviewpager;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.testviewpager.fragment.TestFragment;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

public class ViewPagerActivity extends BaseActivity {

    private ViewPager viewPager;

    /**
     * Each page is a fresh TestFragment whose title is the page position turned into a string, so
     * the pages read "0", "1" and "2".
     */
    private androidx.fragment.app.FragmentPagerAdapter pagerAdapter = new androidx.fragment.app.FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return TestFragment.newInstance(position +"");
        }

        @Override
        public int getCount() {
            return 3;
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_viewpager;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
    }
}
