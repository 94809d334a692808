/*
 * Hosts the downloaded-content screen as three ViewPager tabs: course, audiobook and ebook, each a
 * BaseDownloadedTypeFragment subclass. onCreateView binds the views, then builds titles, child
 * fragments, the pager adapter, tab views and listeners. It then opens the tab matching the newest
 * record in the greenDAO store. Every child refresh and every page change is forwarded to the
 * LessonChangeListener, and the host's refresh and isCurrentPageReady calls act on the child at
 * currentPage.
 */
package com.alvalia.kt.ktandroid.aui.download.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.aui.download.adapter.DownloadedViewpagerAdapter;
import com.alvalia.kt.ktandroid.db.DownloadModelDao;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NewDownloadedFragment extends Fragment {

    /**
     * Child fragments in tab order; each index must match titles and the pager position.
     */
    private List<Fragment> fragments;

    private CourseDownloadedTypeFragment courseFragment;

    private AudiobookDownloadedTypeFragment audiobookFragment;

    private EbookDownloadedTypeFragment ebookFragment;

    TabLayout tabLayout;

    public ViewPager viewPager;

    private List<String> titles;

    /**
     * Selected page index, changed only in onPageSelected and used to pick the child for refresh
     * and isCurrentPageReady.
     */
    private int currentPage = 0;

    private LessonChangeListener listener;

    public static NewDownloadedFragment newInstance(LessonChangeListener listener) {
        NewDownloadedFragment fragment = new NewDownloadedFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews must run before setupViews, which uses tabLayout and viewPager.
        View view = inflater.inflate(R.layout.fragment_new_downloaded, container, false);
        bindViews(view);
        setupViews();
        onSetupFinished();
        return view;
    }

    public void setListener(LessonChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void bindViews(View view) {
        tabLayout = view.findViewById(R.id.downloaded_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.downloaded_view_pager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void setupViews() {
        // Titles for course, audiobook and ebook, in the same order as the fragments added below.
        titles = new ArrayList();
        titles.add("课程");
        titles.add("有声书");
        titles.add("电子书");
        fragments = new ArrayList<>();
        // All three children forward refresh to the listener, so a change in any tab tells the
        // host that lesson state may have changed.
        courseFragment = CourseDownloadedTypeFragment.newInstance(new BaseDownloadedTypeFragment.RefreshListener() {

            @Override
            public void refresh() {
                if (null != listener) {
                    listener.onHasLessonChange();
                }
            }
        });
        audiobookFragment = AudiobookDownloadedTypeFragment.newInstance(new BaseDownloadedTypeFragment.RefreshListener() {

            @Override
            public void refresh() {
                if (null != listener) {
                    listener.onHasLessonChange();
                }
            }
        });
        ebookFragment = EbookDownloadedTypeFragment.newInstance(new BaseDownloadedTypeFragment.RefreshListener() {

            @Override
            public void refresh() {
                if (null != listener) {
                    listener.onHasLessonChange();
                }
            }
        });

        fragments.add(courseFragment);
        fragments.add(audiobookFragment);
        fragments.add(ebookFragment);
        DownloadedViewpagerAdapter adapter = new DownloadedViewpagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
                currentPage = position;
                refreshCurrentPage();
                if (null != listener) {
                    listener.onHasLessonChange();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // setupWithViewPager creates the tabs from the adapter, so custom views can only be set
        // after it, and updateTabColors needs those custom views.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (null != tab) {
                tab.setCustomView(createTabView(i));
            }
        }
        // Requires the host to be NewDownloadActivity, whose openSelectTv is shown below.
        NewDownloadActivity activity = (NewDownloadActivity) getActivity();
        // Fetches only the newest downloaded record, by Id descending, to choose the opening tab.
        List<DownloadModel> list = GreenDaoUtil.getDaoSession().getDownloadModelDao().queryBuilder().orderDesc(DownloadModelDao.Properties.Id).limit(1).list();
        if (null != list && !list.isEmpty()) {
            DownloadModel model = list.get(0);
            // Audio with musicType 112 opens tab 1, and any other record opens tab 0; whenever a
            // record exists the select control is shown, and with no records tab 0 opens and
            // openSelectTv is left unchanged.
            if (model.isAudio) {
                if (model.musicType == 112) {
                    updateTabColors(1);
                    viewPager.setCurrentItem(1);
                    activity.openSelectTv.setVisibility(View.VISIBLE);
                } else {
                    updateTabColors(0);
                    viewPager.setCurrentItem(0);
                    activity.openSelectTv.setVisibility(View.VISIBLE);
                }
            } else {
                updateTabColors(0);
                viewPager.setCurrentItem(0);
                activity.openSelectTv.setVisibility(View.VISIBLE);
            }
        } else {
            updateTabColors(0);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * 刷新当前屏
     */
    private void refreshCurrentPage() {
        // Returns early when there are no children or currentPage is out of range; otherwise the
        // current child refreshes its select mode.
        if (null == fragments || fragments.size() <= 0 || currentPage >= fragments.size()) {
            return;
        }
        ((BaseDownloadedTypeFragment) fragments.get(currentPage)).updateSelectMode();
    }

    /**
     * Public twin of refreshCurrentPage for the host, with the same bounds check.
     */
    public void refresh() {
        if (null == fragments || fragments.size() <= 0 || currentPage >= fragments.size()) {
            return;
        }
        ((BaseDownloadedTypeFragment) fragments.get(currentPage)).updateSelectMode();
    }

    /**
     * Colors the tab at currentIndex with color_88aff1 and the rest with color_999999; each custom
     * view must hold rl_column with a name text view, as createTabView builds it.
     */
    private void updateTabColors(int currentIndex) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (null != tab) {
                RelativeLayout rlColumn = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_column);
                TextView tvName = (TextView) rlColumn.findViewById(R.id.name);
                if (i == currentIndex) {
                    tvName.setTextColor(getResources().getColor(R.color.color_88aff1));
                } else {
                    tvName.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }
        }
    }

    public View createTabView(int position) {
        // Inflated without a parent because setCustomView attaches it; titles must already be
        // filled for this position.
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_download_type_tab, null);
        TextView nameTextView = tabView.findViewById(R.id.name);
        nameTextView.setText(titles.get(position));
        return tabView;
    }

    /**
     * Reports whether the current child has lessons; before setupViews has created the children it
     * returns false.
     */
    public boolean isCurrentPageReady() {
        if (null != fragments) {
            return ((BaseDownloadedTypeFragment) fragments.get(currentPage)).hasLessons();
        }
        return false;
    }

    private void onSetupFinished() {
    }
    /**
     * Each lifecycle override below calls super first and then reports the event to SensorsData.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);

    }
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);

    }
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Host callback for any change that may affect whether the current tab has lessons.
     */
    public interface LessonChangeListener {

        void onHasLessonChange();
    }
}
