/*
 * Hosts the search results screen: a ViewPager of five result pages (all, course, audiobook,
 * ebook, user) with a TabLayout of custom tab views, a relevance/newest sort toggle and a
 * total-count label. onCreateView registers with EventBus and then must run initViews,
 * initFragments and setupViewPager in that order, because the pager needs the fragment list and
 * titles, and the tab highlighting needs the custom tab views. The keyword lives in searchName and
 * is pushed to each child page. A child fetches only when told to load: for the visible page on
 * refresh, and on tab selection when that tab's last-loaded keyword differs. Children report
 * totals back through onCountChanged, which stores them per tab and shows the count for the
 * current page.
 */
package com.alvalia.kt.ktandroid.aui.search;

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
import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.JumpSearchAudioBookTabEvent;
import com.alvalia.kt.util.util.InputMethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements TabCountListener so the Pinterest pages, the audiobook page and the user page can all
 * report their totals to onCountChanged.
 */
public class SearchResultFragment extends LazyFragment implements SearchPinterestFragment.TabCountListener {

    private TabLayout tabLayout;
    private TextView resultCountView;
    private TextView relativeButton;
    private TextView newestButton;
    private ViewPager viewPager;
    private List<String> tabTitles;
    private SearchPinterestFragment allResultFragment;
    private SearchPinterestFragment courseResultFragment;
    private SearchPinterestFragment ebookResultFragment;
    private SearchAudioBookFragment audioBookFragment;
    private SearchUserResultFragment userFragment;

    private List<SearchModel> searchResults = new ArrayList<>();

    /**
     * Current keyword shared by all tabs; replaced from the arguments in initFragments and by
     * setSearchKeyword or refreshSearchKeyword.
     */
    private String searchName = "";
    private String tagId;
    private String resource;
    /**
     * Keyword each tab last loaded on selection. onTabSelected compares it to searchName so that
     * reselecting a tab with an unchanged keyword does not refetch. They start empty, so the first
     * handled selection with a non-empty keyword loads.
     */
    private String lastAllKeyword = "";
    private String lastCourseKeyword = "";
    private String lastAudioBookKeyword = "";
    private String lastEbookKeyword = "";
    private String lastUserKeyword = "";
    /**
     * Latest totals reported per tab by onCountChanged, in the same order as tabTitles.
     */
    private int allCount;
    private int courseCount;
    private int ebookCount;
    private int audioBookCount;
    private int userCount;

    /**
     * Set true in initViews for tabs 1 to 4. The first onTabSelected for each of these tabs only
     * clears its flag, without loading or changing currentTabIndex; from the next selection on,
     * the tab is handled normally. Tab 0 has no such flag.
     */
    private boolean skipAudioBookSwitch;
    private boolean skipEbookSwitch;
    private boolean skipCourseSwitch;
    private boolean skipUserSwitch;

    private boolean sortByNewest = false; //false按照相关度 true 按照最新
    /**
     * Tab the sort buttons treat as visible. It only changes on selections that are not skipped,
     * so it can differ from viewPager.getCurrentItem().
     */
    private int currentTabIndex = 0;


    /**
     * Page order set by initFragments: 0 all, 1 course, 2 audiobook, 3 ebook, 4 user. Tab indices,
     * count slots and every switch in this class rely on this order.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Sets only the keyword; tagId and resource read back as null in initFragments.
     */
    public static SearchResultFragment newInstance(String searchInfo) {
        Bundle args = new Bundle();
        SearchResultFragment fragment = new SearchResultFragment();
        args.putString("search_name", searchInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These argument keys are the ones initFragments reads, so they must stay in sync.
     */
    public static SearchResultFragment newInstance(String searchInfo, String tagId, String resource) {
        Bundle args = new Bundle();
        SearchResultFragment fragment = new SearchResultFragment();
        args.putString("search_name", searchInfo);
        args.putString("TAG_ID", tagId);
        args.putString("resource", resource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        // The isRegistered check keeps a recreated view from registering the same subscriber
        // twice, which EventBus rejects; onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews binds the widgets, and initFragments builds the pages and tabTitles;
        // setupViewPager needs both.
        initViews(rootView);
        initFragments();
        setupViewPager();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads the arguments and creates the five pages in the fixed order. Each page gets the
     * keyword without loading (loadData false). This relies on arguments set by newInstance.
     */
    private void initFragments() {
        Bundle bundle = getArguments();
        searchName = bundle.getString("search_name");
        tagId = bundle.getString("TAG_ID");
        resource = bundle.getString("resource");
        tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("课程");
        tabTitles.add("听书");
        tabTitles.add("电子书");
        tabTitles.add("用户");
        allResultFragment = SearchPinterestFragment.newInstance(tabTitles.get(0), "search_page", "0");
        courseResultFragment = SearchPinterestFragment.newInstance(tabTitles.get(1), "search_page", "1");
        audioBookFragment = SearchAudioBookFragment.newInstance(tabTitles.get(2), "");
        ebookResultFragment = SearchPinterestFragment.newInstance(tabTitles.get(3), "search_page", "6");
        // The user page takes no factory arguments; its listener, empty text and keyword are set
        // after the loop.
        userFragment = new SearchUserResultFragment();
        fragments.clear();
        fragments.add(allResultFragment);
        fragments.add(courseResultFragment);
        fragments.add(audioBookFragment);
        fragments.add(ebookResultFragment);
        fragments.add(userFragment);
        // Stops one short of the end so that the user page, which has a different API, is set up
        // separately below. Among the first four pages, any page that is not a
        // SearchPinterestFragment is cast to the audiobook page.
        for (int i = 0; i < fragments.size() - 1; i++) {
            if (fragments.get(i) instanceof SearchPinterestFragment) {
                ((SearchPinterestFragment) fragments.get(i)).setTabCountListener(this);
                ((SearchPinterestFragment) fragments.get(i)).setEmptyText(getString(R.string.search_result_fragment_empty_content));
                ((SearchPinterestFragment) fragments.get(i)).setSearchContent(searchName, false, tagId,resource);
            } else {
                ((SearchAudioBookFragment) fragments.get(i)).setSearchContent(searchName, false, tagId);
                ((SearchAudioBookFragment) fragments.get(i)).setTotalCountListener(this);
            }
        }
        ((SearchUserResultFragment) fragments.get(fragments.size() - 1)).setResultListener(this);
        ((SearchUserResultFragment) fragments.get(fragments.size() - 1)).onSearchNameChanged(getString(R.string.search_result_fragment_empty_content));
        ((SearchUserResultFragment) fragments.get(fragments.size() - 1)).search(searchName, false, tagId, resource);
    }

    /**
     * Binds the widgets and arms the skip flags; the count label stays hidden until the first
     * count arrives in onCountChanged.
     */
    private void initViews(View rootView) {
        tabLayout = rootView.findViewById(R.id.search_tab_layout);
        resultCountView = rootView.findViewById(R.id.search_result_count);
        relativeButton = rootView.findViewById(R.id.search_relative_btn);
        newestButton = rootView.findViewById(R.id.search_newest_btn);
        viewPager = rootView.findViewById(R.id.search_result_viewpager);
        resultCountView.setVisibility(View.INVISIBLE);
        skipCourseSwitch = true;
        skipAudioBookSwitch = true;
        skipEbookSwitch = true;
        skipUserSwitch = true;
    }

    /**
     * Stores the keyword in every page without loading any of them. The last*Keyword fields are
     * not touched, so the next handled selection of a tab whose recorded keyword differs will
     * fetch. Before onCreateView the page fields are null and only searchName changes, and
     * initFragments later overwrites it from the arguments.
     */
    public void setSearchKeyword(String searchKeyword) {
        searchName = searchKeyword;
        if (allResultFragment != null) allResultFragment.setSearchContent(searchKeyword, false, tagId, resource);
        if (courseResultFragment != null)
            courseResultFragment.setSearchContent(searchKeyword, false, tagId, resource);
        if (ebookResultFragment != null)
            ebookResultFragment.setSearchContent(searchKeyword, false, tagId, resource);
        if (audioBookFragment != null) audioBookFragment.setSearchContent(searchKeyword, false, tagId);
        if (userFragment != null) userFragment.search(searchKeyword, false, tagId, resource);
    }

    /**
     * Like setSearchKeyword, but loadData is true only for the page currently shown, so just that
     * page fetches now; the others wait for onTabSelected. viewPager is read directly, so the view
     * must already exist.
     */
    public void refreshSearchKeyword(String searchKeyword) {
        searchName = searchKeyword;
        if (allResultFragment != null)
            allResultFragment.setSearchContent(searchKeyword, viewPager.getCurrentItem() == 0 ? true : false, tagId, resource);
        if (courseResultFragment != null)
            courseResultFragment.setSearchContent(searchKeyword, viewPager.getCurrentItem() == 1 ? true : false, tagId, resource);
        if (audioBookFragment != null)
            audioBookFragment.setSearchContent(searchKeyword, viewPager.getCurrentItem() == 2 ? true : false, tagId);
        if (ebookResultFragment != null)
            ebookResultFragment.setSearchContent(searchKeyword, viewPager.getCurrentItem() == 3 ? true : false, tagId, resource);
        if (userFragment != null)
            userFragment.search(searchKeyword, viewPager.getCurrentItem() == 4 ? true : false, tagId, resource);
    }

    private void setupViewPager() {
        // The adapter holds this same fragments list, so the list must be filled before this call.
        SearchViewpagerAdapter pagerAdapter = new SearchViewpagerAdapter(getActivity().getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 5 keeps every page alive, so keywords and sort types set on
        // off-screen pages stay on those instances.
        viewPager.setOffscreenPageLimit(5);
        // Creates the tabs from the adapter's page titles; this must run before the custom views
        // are attached below.
        tabLayout.setupWithViewPager(viewPager);

        relativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps when relevance is already active; otherwise it switches to type
                // "0".
                if (!sortByNewest) {
                    return;
                }
                sortByNewest = false;
                relativeButton.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                newestButton.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                // Covers pages 0 to 3 only, because the user page takes no sort. Only
                // currentTabIndex reloads now; the other pages just store the type.
                for (int i = 0; i < 4; i++) {
                    if (i == currentTabIndex) {
                        setFragmentSort(fragments.get(i), "0", true);
                    } else {
                        setFragmentSort(fragments.get(i), "0", false);
                    }
                }
            }
        });
        newestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the relevance button: it switches the first four pages to type "1" and
                // reloads only currentTabIndex.
                if (sortByNewest) {
                    return;
                }
                sortByNewest = true;
                relativeButton.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                newestButton.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                for (int i = 0; i < 4; i++) {
                    if (i == currentTabIndex) {
                        setFragmentSort(fragments.get(i), "1", true);
                    } else {
                        setFragmentSort(fragments.get(i), "1", false);
                    }
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager calls this for swipes, tab taps and setCurrentItem calls that change
                // the page.
                onTabSelected(position);
            }

        });

        // Replaces each tab's default view with the inflated item layout. updateTabHighlight looks
        // up name and line inside it, so it can only run after this loop.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
        updateTabHighlight(0); // 初始设置第一个Tab为选中状态
    }

    /**
     * Gives the selected tab the darker title color and a visible accent line. Other tabs get the
     * lighter color and an invisible line that still keeps its space. Every tab must already have
     * the custom view from createTabView.
     */
    private void updateTabHighlight(int selectedPosition) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                RelativeLayout customView = tab.getCustomView().findViewById(R.id.rl_column);
                TextView textView = customView.findViewById(R.id.name);
                View indicator = customView.findViewById(R.id.line);
                // Change tab text color based on selection
                if (i == selectedPosition) {
                    textView.setTextColor(getResources().getColor(R.color.color_333333));
                    indicator.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    indicator.setVisibility(View.VISIBLE); // Show indicator
                } else {
                    textView.setTextColor(getResources().getColor(R.color.color_999999));
                    indicator.setVisibility(View.INVISIBLE); // Hide indicator
                }
            }
        }
    }

    /**
     * Inflates without a parent, so the layout's root parameters are not applied until TabLayout
     * adds the view.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_search_tab, null);
        TextView textView = view.findViewById(R.id.name);
        textView.setText(tabTitles.get(position));
        return view;
    }

    @Override
    public void onCountChanged(String tabTitle, int totalCount) {
        // Stores the total under the tab whose title matches; a title not in tabTitles gives -1
        // and stores nothing. The label then shows the count of the visible page, not the
        // reporting one. For example, if the user page reports 12 while page 1 is shown, userCount
        // becomes 12 and the label still shows courseCount.
        switch (tabTitles.indexOf(tabTitle)) {
            case 0:
                allCount = totalCount;
                break;
            case 1:
                courseCount = totalCount;
                break;
            case 2:
                audioBookCount = totalCount;
                break;
            case 3:
                ebookCount = totalCount;
                break;
            case 4:
                userCount = totalCount;
                break;
        }
        switch (viewPager.getCurrentItem()) {
            case 0:
                resultCountView.setText(String.format(getResources().getString(R.string.search_result_fragment_count), Integer.valueOf(allCount)));
                break;
            case 1:
                resultCountView.setText(String.format(getResources().getString(R.string.search_result_fragment_count), Integer.valueOf(courseCount)));
                break;
            case 2:
                resultCountView.setText(String.format(getResources().getString(R.string.search_result_fragment_count), Integer.valueOf(audioBookCount)));
                break;
            case 3:
                resultCountView.setText(String.format(getResources().getString(R.string.search_result_fragment_count), Integer.valueOf(ebookCount)));
                break;
            case 4:
                resultCountView.setText(String.format(getResources().getString(R.string.search_result_fragment_count), Integer.valueOf(userCount)));
                break;
        }
        // The label becomes visible on any report, even one from a page that is not shown.
        resultCountView.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the sort type as a string to the Pinterest pages and as an int (0 or 1) to the
     * audiobook page; any other fragment, such as the user page, is left alone.
     */
    private void setFragmentSort(Fragment fragment, String type, boolean load) {
        if (fragment instanceof SearchPinterestFragment) {
            ((SearchPinterestFragment) fragment).setType(type, load);
        } else if (fragment instanceof SearchAudioBookFragment) {
            ((SearchAudioBookFragment) fragment).setType(Integer.parseInt(type), load);
        }
    }

    @Subscribe
    public void jumpAudioBookTabEvent(JumpSearchAudioBookTabEvent listenBooksFragmentEvent) {
        // Switches to the audiobook page without animation. The page listener then runs
        // onTabSelected(2), which on its first run only clears skipAudioBookSwitch. If page 2 is
        // already shown, no callback fires.
        viewPager.setCurrentItem(2, false);
    }

    /**
     * Updates the highlight and sort buttons, then lazily loads the newly shown page. A page
     * fetches only when its recorded keyword differs from searchName, and the count label is
     * hidden until onCountChanged shows it again. For example, after setSearchKeyword("java"),
     * lastCourseKeyword still holds the old value, so selecting the course tab (once its skip flag
     * is cleared) fetches and records "java"; selecting it again does not fetch.
     */
    private void onTabSelected(int position) {
        updateTabHighlight(position);
        relativeButton.setVisibility(View.VISIBLE);
        newestButton.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                currentTabIndex = 0;
                if (!lastAllKeyword.equals(searchName)) {
                    resultCountView.setVisibility(View.INVISIBLE);
                    allResultFragment.setSearchContent(searchName, true, tagId, resource);
                    lastAllKeyword = searchName;
                }
                // Set from the stored total right away; when a fetch started above, the label
                // stays hidden until the new total arrives.
                resultCountView.setText(String.format(getResources().getString(R.string.search_result_fragment_count), Integer.valueOf(allCount)));
                break;
            case 1:
                if (!skipCourseSwitch) {
                    currentTabIndex = 1;
                    if (!lastCourseKeyword.equals(searchName)) {
                        resultCountView.setVisibility(View.INVISIBLE);
                        courseResultFragment.setSearchContent(searchName, true, tagId, resource);
                        lastCourseKeyword = searchName;
                    }
                    resultCountView.setText(String.format(getResources().getString(R.string.search_result_fragment_count), Integer.valueOf(courseCount)));
                }
                // Cleared after the check, so only the first selection of this tab is skipped.
                skipCourseSwitch = false;
                break;
            case 2:
                if (!skipAudioBookSwitch) {
                    currentTabIndex = 2;
                    if (!lastAudioBookKeyword.equals(searchName)) {
                        resultCountView.setVisibility(View.INVISIBLE);
                        audioBookFragment.setSearchContent(searchName, true, tagId);
                        lastAudioBookKeyword = searchName;
                    }
                    resultCountView.setText(String.format(getResources().getString(R.string.search_result_fragment_count), Integer.valueOf(audioBookCount)));
                }
                skipAudioBookSwitch = false;
                break;
            case 3:
                if (!skipEbookSwitch) {
                    currentTabIndex = 3;
                    if (!lastEbookKeyword.equals(searchName)) {
                        resultCountView.setVisibility(View.INVISIBLE);
                        ebookResultFragment.setSearchContent(searchName, true, tagId, resource);
                        lastEbookKeyword = searchName;
                    }
                    resultCountView.setText(String.format(getResources().getString(R.string.search_result_fragment_count), Integer.valueOf(ebookCount)));
                }
                skipEbookSwitch = false;
                break;
            case 4:
                // The user page has no sort, so the buttons are hidden. Unlike the other pages,
                // the count label is not hidden before the fetch here.
                relativeButton.setVisibility(View.INVISIBLE);
                newestButton.setVisibility(View.INVISIBLE);
                if (!skipUserSwitch) {
                    currentTabIndex = 4;
                    if (!lastUserKeyword.equals(searchName)) {
                        userFragment.search(searchName, true, tagId, resource);
                        lastUserKeyword = searchName;
                    }
                    resultCountView.setText(String.format(getResources().getString(R.string.search_result_fragment_count), Integer.valueOf(userCount)));
                }
                skipUserSwitch = false;
                break;
        }
        // Hides the soft keyboard on every page change.
        InputMethodUtil.hideSoftInput(viewPager);
    }
}
