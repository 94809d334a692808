/*
 * Builds a TabLayout above a ViewPager in code and fills the pager with one TabListFragment per
 * title. Each fragment keeps only its tab position in its arguments and passes that position to
 * the hosting activity's hooks whenever the list needs a request config, list config, adapter or
 * request params. onCreate needs the views to exist already, and it reads the titles once, so the
 * number of tabs is fixed for the activity's lifetime.
 */
package com.alvalia.kt.ktandroid.base.list.basetab;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListFragment;
import com.alvalia.kt.ktandroid.base.list.baselist.EmptyViewConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListRequestConfig;
import com.google.android.material.tabs.TabLayout;

import java.util.Map;

/**
 * A page of tabs over a ViewPager, one list per tab (getTabTitles gives the tabs in order). Each tab's
 * list takes its adapter, request, config and request params from the hooks below, by tab position.
 * Subclasses answer either getAdapter/createTaskInfo/getConfiguration/fillRequestParams or
 * createAdapter/createListRequestConfig/createEmptyViewConfig/putTypeParam; the first set falls back
 * to the second.
 */
public abstract class BaseTabActivity extends BaseActivity {

    /**
     * Bundle key for a fragment's tab index, written by newInstance and read back by position().
     */
    private static final String ARG_POSITION = "tab_position";

    /**
     * Both stay null until getContentViewInstance creates them.
     */
    protected TabLayout tabLayout;
    protected ViewPager viewPager;

    protected abstract String[] getTabTitles();

    protected BaseListAdapter getAdapter(int page) {
        return createAdapter(page);
    }

    protected BaseListAdapter createAdapter(int position) {
        return null;
    }

    /**
     * A ListRequestConfig is handed out as the ListApiConfig the fragment asks for; by default
     * this is null.
     */
    protected ListApiConfig createTaskInfo(int page) {
        return createListRequestConfig(page);
    }

    protected ListRequestConfig createListRequestConfig(int position) {
        return null;
    }

    /**
     * The default returns a new EmptyViewConfig on every call, and showEmpty applies its text size
     * only when it gets one.
     */
    public ListConfig getConfiguration(int page) {
        return createEmptyViewConfig(page);
    }

    public EmptyViewConfig createEmptyViewConfig(int position) {
        return new EmptyViewConfig();
    }

    protected void fillRequestParams(int page, Map<String, Object> params) {
        putTypeParam(page, params);
    }

    protected void putTypeParam(int position, Map<String, Object> params) {
    }

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected View getContentViewInstance() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new TabLayout(this);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_333333));
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_999999),
                getResources().getColor(R.color.color_333333));
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(this);
        // A pager built in code has no id, and FragmentPagerAdapter adds its fragments by the
        // container's id, so a unique id is generated.
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager exists only if getContentViewInstance has run by the time super.onCreate
        // returns; if it has not, the tabs are left unset.
        if (viewPager == null) {
            return;
        }
        // The adapter captures this array, so getCount and getPageTitle agree on the count even if
        // getTabTitles later returns another array.
        final String[] titles = getTabTitles();
        // A limit of titles.length on each side keeps every created tab alive: with 3 tabs the
        // limit is 3, more than any page's 2 neighbours. Only the visible tab is resumed.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return TabListFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The list of one tab; it reads everything from the hosting BaseTabActivity by its position.
     */
    public static final class TabListFragment extends BaseListFragment {

        public static TabListFragment newInstance(int position) {
            Bundle args = new Bundle();
            args.putInt(ARG_POSITION, position);
            TabListFragment fragment = new TabListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Without arguments, as when the fragment was not made through newInstance, the tab is 0.
         */
        private int position() {
            return getArguments() == null ? 0 : getArguments().getInt(ARG_POSITION);
        }

        /**
         * Valid only while attached to a BaseTabActivity: detached, this yields null, and any
         * other host makes the cast throw.
         */
        private BaseTabActivity host() {
            return (BaseTabActivity) getActivity();
        }

        @Override
        protected ListApiConfig getItemModel() {
            return host().createTaskInfo(position());
        }

        @Override
        protected ListConfig createConfig() {
            return host().getConfiguration(position());
        }

        @Override
        protected BaseListAdapter createAdapter() {
            return host().getAdapter(position());
        }

        @Override
        protected void buildParams(Map map) {
            host().fillRequestParams(position(), map);
        }

        @Override
        public void showEmpty(boolean show) {
            super.showEmpty(show);
            // The config is fetched from the host again on each call, so with the default hooks it
            // is a new object every time.
            ListConfig config = createConfig();
            View root = getView();
            // Text changes only when the empty view is shown and the size is positive: size 16
            // sets no_data_text to 16 sp, while 0 or less keeps its own size.
            if (show && root != null && config instanceof EmptyViewConfig && ((EmptyViewConfig) config).getSize() > 0) {
                TextView emptyText = root.findViewById(R.id.no_data_text);
                if (emptyText != null) {
                    emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ((EmptyViewConfig) config).getSize());
                }
            }
        }
    }
}
