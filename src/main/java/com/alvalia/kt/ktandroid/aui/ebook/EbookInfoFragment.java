/*
 * Hosts three child pages for one e-book (catalog, ideas and highlights, bookmarks) in a ViewPager
 * under a TabLayout with custom tab views. newInstance stores the book id, listener and detail in
 * fields, and onCreateView calls initTabs, which builds the children with them and forwards their
 * selections to the one OnEbookInfoListener; ideas and bookmarks both go to onIdeaSelected. Tab
 * text colours come from SkinCompatResources and are reapplied on each page change. Selecting page
 * 1 also posts EBookCatalogRefreshReadTime. The public refresh and set methods work on the
 * children and do nothing before initTabs has run.
 */
package com.alvalia.kt.ktandroid.aui.ebook;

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
import com.alvalia.kt.ktandroid.aui.download.adapter.DownloadedViewpagerAdapter;
import com.alvalia.kt.ktandroid.aui.ebook.bookmark.EBookmarkListFragment;
import com.alvalia.kt.ktandroid.aui.ebook.catalog.EbookCatalogFragment;
import com.alvalia.kt.ktandroid.aui.ebook.idea.EBookIdeaListFragment;
import com.alvalia.kt.ktandroid.aui.ebook.idea.IdeaItem;
import com.alvalia.kt.ktandroid.eventbean.EBookCatalogRefreshReadTime;
import com.alvalia.kt.ktandroid.model.ebook.catalog.EBookCatalogInfo;
import com.alvalia.kt.ktandroid.model.ebook.catalog.EbookDetailInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 电子书目录、想法/划线、书签页
 */
public class EbookInfoFragment extends Fragment {

    /**
     * Bound in bindViews; both must be set before initTabs, which uses them straight away.
     */
    TabLayout tabLayout;
    ViewPager viewPager;

    private List<String> tabTitles;
    private List<Fragment> fragments = new ArrayList<>();
    private EbookCatalogFragment catalogFragment;
    private EBookIdeaListFragment ideaFragment;
    private EBookmarkListFragment bookmarkFragment;
    /**
     * Kept up to date by the page listener so refreshCurrentTab can reapply colours to the shown
     * page.
     */
    private int currentPage = 0;

    private String bookId = "";

    /**
     * -1 until setCatalogPosition is called; the value at initTabs time is passed to the new
     * catalog page.
     */
    private int catalogPosition = -1;

    private EbookDetailInfo bookDetail;

    /**
     * The three values are set as fields, not arguments, so they must be set here before the
     * fragment's view is created.
     */
    public static EbookInfoFragment newInstance(String bookId, OnEbookInfoListener listener, EbookDetailInfo bookDetail) {
        EbookInfoFragment fragment = new EbookInfoFragment();
        fragment.bookId = bookId;
        fragment.listener = listener;
        fragment.bookDetail = bookDetail;
        return fragment;
    }

    public interface OnEbookInfoListener {
        void onIdeaSelected(IdeaItem idea);
        void onCatalogSelected(EBookCatalogInfo catalogInfo);
    }

    /**
     * May be null; every forward below checks it before calling.
     */
    OnEbookInfoListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ebook_info, container, false);
        bindViews(view);
        initTabs();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void bindViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes the current book id to the ideas page again; before initTabs the child is null and
     * nothing happens.
     */
    public void refreshIdeas() {
        if (ideaFragment != null) {
            ideaFragment.updateBookId(bookId);
        }
    }

    public void refreshBookmarks() {
        if (bookmarkFragment != null) {
            bookmarkFragment.setBookId(bookId);
        }
    }

    private void initTabs() {
        // Titles are added in the same order as the fragments below, so index 0 is the catalog, 1
        // ideas and 2 bookmarks.
        tabTitles = new ArrayList<>();
        tabTitles.add("目录");
        tabTitles.add("想法/划线");
        tabTitles.add("书签");

        fragments = new ArrayList<>();
        catalogFragment = EbookCatalogFragment.newInstance(bookId, catalogPosition, bookDetail);
        ideaFragment = EBookIdeaListFragment.newInstance(bookId);
        bookmarkFragment = EBookmarkListFragment.newInstance(bookId);
        fragments.add(catalogFragment);
        fragments.add(ideaFragment);
        fragments.add(bookmarkFragment);


        // Selection handlers are attached before the pages are given to the adapter.
        catalogFragment.setListener(new EbookCatalogFragment.OnCatalogSelectListener() {
            @Override
            public void onCatalogSelected(EBookCatalogInfo catalogInfo) {
                if (listener != null) {
                    listener.onCatalogSelected(catalogInfo);
                }
            }
        });

        ideaFragment.setSelectListener(new EBookIdeaListFragment.IdeaSelectListener() {
            @Override
            public void onSelect(IdeaItem idea) {
                if (listener != null) {
                    listener.onIdeaSelected(idea);
                }
            }
        });

        bookmarkFragment.setSelectedListener(new EBookmarkListFragment.OnBookmarkSelectedListener() {
            @Override
            public void onBookmarkSelected(IdeaItem idea) {
                if (listener != null) {
                    listener.onIdeaSelected(idea);
                }
            }
        });

        DownloadedViewpagerAdapter adapter = new DownloadedViewpagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // With three pages and a limit of 2, the ViewPager keeps every page alive, so switching
        // tabs does not rebuild the children.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                updateTabColors(i);
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // setupWithViewPager makes the tabs from the adapter titles, so the custom views can only
        // be set after this call.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(createTabView(i));
            }
        }
        // Must follow the loop, because updateTabColors reads each tab's custom view; page 0 is
        // coloured without posting the refresh event.
        updateTabColors(0);
    }

    /**
     * If the shown page is 1, the colour update posts EBookCatalogRefreshReadTime again; the ideas
     * page also rebuilds its params provider.
     */
    public void refreshCurrentTab() {
        updateTabColors(currentPage);
        if (ideaFragment != null) {
            ideaFragment.createParamsProvider();
        }
    }


    /**
     * The value is stored so a catalog page created later gets it, and is pushed at once to an
     * existing one.
     */
    public void setCatalogPosition(int position) {
        this.catalogPosition = position;
        if (catalogFragment != null) {
            catalogFragment.setPlayIndex(catalogPosition);
        }
    }

    /**
     * For selectedIndex 1, tab 1 gets the selected colour, tabs 0 and 2 get the unselected one,
     * and the refresh event is posted. Each tab needs a custom view with rl_column and name.
     */
    private void updateTabColors(int selectedIndex) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                View customView = tabAt.getCustomView();
                RelativeLayout rl = (RelativeLayout) customView.findViewById(R.id.rl_column);
                TextView tv = (TextView) rl.findViewById(R.id.name);
                if (i == selectedIndex) {
                    tv.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color
                            .ebook_info_tablayout_select_color));
                } else {
                    tv.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color
                            .ebook_info_tablayout_noselect_color));
                }
            }
        }
        if (selectedIndex == 1) {
            EventBus.getDefault().post(new EBookCatalogRefreshReadTime());
        }
    }


    /**
     * The argument is the index of the tab whose title is shown; the view is inflated with no
     * parent.
     */
    public View createTabView(int selectedIndex) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_ebook_info_tab, null);
        TextView tvTitle = view.findViewById(R.id.name);
        tvTitle.setText(tabTitles.get(selectedIndex));
        return view;
    }

    /**
     * Like the three overrides below, this only calls the superclass and reports the event to the
     * Sensors Data tracker.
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

}
