/*
 * Home screen that shows a row of tag tabs above a swipeable pager with one child fragment per
 * tag. When the view is created it registers with EventBus and binds its views. It then restores
 * tags from a JSON cache in preferences and also asks the server for fresh tags. Both paths go
 * through setupTabs, which rebuilds the tag, name and fragment lists, rewrites the cache and
 * attaches a new adapter. Header clicks open search, sign-in, history or scan screens and record
 * click events, while EventBus messages change the hot word, the header background and light or
 * dark styling, with the shared whiteText flag deciding tab text colors.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.FunctionEntryClickArgs;
import com.alvalia.ds.sdtrace.eventbean.HomeFragmentViewArgs;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.eventbean.SearchEntryClickArgs;
import com.alvalia.ds.sdtrace.eventbean.ViewPageInfo;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.history.HistoryActivity;
import com.alvalia.kt.ktandroid.aui.qrcode.QRCodeActivity;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.eventbean.ChangeBgColorEvent;
import com.alvalia.kt.ktandroid.eventbean.ChangeHeadColorEvent;
import com.alvalia.kt.ktandroid.eventbean.HeatSearchWordEvent;
import com.alvalia.kt.ktandroid.eventbean.ShowDaySignPopEvent;
import com.alvalia.kt.ktandroid.helper.AudioPlayerHelper;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.ViewColorUtil;
import com.alvalia.kt.ktandroid.task.home.HomeTagListResult;
import com.alvalia.kt.ktandroid.task.home.HomeTagListTask;
import com.alvalia.kt.ktandroid.task.home.TagBean;
import com.alvalia.kt.ktandroid.widget.HomeHeaderView;
import com.alvalia.kt.ktandroid.widget.NoScrollViewPager;
import com.alvalia.kt.ktandroid.widget.TextSemibold;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment passes itself as the state mask's listener and the header's click listener in
 * initViews, so the go* handlers run on header clicks.
 */
public class HomeFragment extends BaseFragment implements DataStateMaskView.StateShowListener, HomeHeaderView.HeadClickListener {

    private View bgHead;
    private View maskView;
    private View tabBorder;
    private HomeHeaderView headerView;
    private DataStateMaskView stateMaskView;

    TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private ColumnsPagerAdapter pagerAdapter;

    /**
     * tagNames, tags and fragments run in parallel: index i in each list is tab i and pager page
     * i, so they must always be rebuilt together.
     */
    List<String> tagNames = new ArrayList<>();
    List<TagBean> tags = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Set by onPause so that onResume only resumes audio after a real pause.
     */
    boolean paused = false;
    /**
     * When true, a failed server load keeps the cached tabs on screen instead of showing the
     * broken-network mask.
     */
    private boolean hasCache = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers only run
        // while this view exists.
        EventBus.getDefault().register(this);

        initViews(view);

        //先从本地获取缓存的标签数据
        String homeTagCache = PrefUtils.getString("home_label_cache");
        // A missing or empty cache skips straight to the server request.
        if (!TextUtils.isEmpty(homeTagCache)) {
            HomeTagListResult.InformationBean informationBean = null;
            // Parse failures are swallowed and leave informationBean null, so a corrupt cache
            // behaves like no cache.
            try {
                informationBean = GsonUtils.getGson().fromJson(homeTagCache, HomeTagListResult.InformationBean.class);
            } catch (Exception e) {
            }
            if (informationBean != null) {
                //存在缓存，直接加载并设置
                hasCache = true;
                setupTabs(informationBean);
            }
        }

        //再从服务器获取数据更新
        loadTags();
    }

    @Override
    public void goSearch(View view) {
        SearchActivity.launch(getActivity(), view, false, 1);
        //保存点击事件
        SearchEntryClickArgs searchEntryClickArgs = new SearchEntryClickArgs();
        // The event arguments are serialized to JSON and stored as a searchEntryClick event under
        // the page key home.
        searchEntryClickArgs.tid = "0";
        searchEntryClickArgs.tp = "home";
        String args = GsonUtils.getGson().toJson(searchEntryClickArgs);
        EventReporter.getInstance(getContext()).saveCommonClickEvent("home", "searchEntryClick", "1", args);
        //神策事件
        SensorsEventTracker.trackSearchClick("首页");
    }

    @Override
    public void goDaySign() {
        EventBus.getDefault().post(new ShowDaySignPopEvent());
    }

    @Override
    public void goHistory() {
        // A user who is not logged in is sent to login instead, and no history click event is
        // recorded.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(getActivity(), false);
        } else {
            HistoryActivity.launch(getActivity());
            EventReporter.getInstance(getActivity()).saveCommonClickEvent("home", "home_history_click", "1", "");
        }
    }

    @Override
    public void goScan() {
        QRCodeActivity.launch(getActivity());

        FunctionEntryClickArgs functionEntryClickArgs = new FunctionEntryClickArgs();
        // Fixed et and ft codes mark this entry in the stored functionEntryClick event.
        functionEntryClickArgs.et = "1";
        functionEntryClickArgs.ft = "4";
        String args1 = GsonUtils.getGson().toJson(functionEntryClickArgs);
        EventReporter.getInstance(getActivity()).saveCommonClickEvent("home", "functionEntryClick", "1", args1);
    }

    private void initViews(View view) {
        bgHead = view.findViewById(R.id.bg_head);
        maskView = view.findViewById(R.id.mask);
        tabBorder = view.findViewById(R.id.tab_border);
        ViewColorUtil.setBackgroundView(bgHead);

        headerView = view.findViewById(R.id.head_view);
        stateMaskView = view.findViewById(R.id.mask_view);
        stateMaskView.setStateShowListener(this);
        // Starts the header in its unchanged state, which matches whiteText starting as true.
        headerView.changeColorAndIcon(false);
        headerView.setHeadClickListener(this);

        // Shows the last stored hot word until a HeatSearchWordEvent replaces it.
        String word = PrefUtils.getString("heat_word");
        headerView.setHotWord(word);

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.vp_home);
        // Keeps up to 9 pages alive on each side of the current one, so with 10 or fewer tags no
        // channel fragment is torn down while swiping.
        viewPager.setOffscreenPageLimit(9);

        viewPager.setScroll(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Restyles the tabs, then records a page view for tags.get(i), which only lines up
                // because setupTabs builds pages and tags from the same list.
                selectTab(i);
                //保存切换页面事件
                ViewPageInfo viewPageInfo = new ViewPageInfo();

                //EventReporter保存信息
                PageInfo pageInfo = new PageInfo();
                pageInfo.pageId = "HomeLabelChannelFragment";
                pageInfo.pageEvent = "首页";
                // The previously stored page trace is attached as lastPageInfo so the view event
                // carries where the user came from.
                PageInfo lastPageInfo = (PageInfo) PrefUtils.getObject("last_page_trace_info", PageInfo.class);
                viewPageInfo.pageInfo = pageInfo;
                viewPageInfo.lastPageInfo = lastPageInfo;
                HomeFragmentViewArgs homeFragmentViewArgs = new HomeFragmentViewArgs();
                homeFragmentViewArgs.tagId = String.valueOf(tags.get(i).id);
                homeFragmentViewArgs.tagName = tags.get(i).tagName;
                viewPageInfo.args = GsonUtils.getGson().toJson(homeFragmentViewArgs);
                EventReporter.getInstance(getContext()).savePageViewEvent(viewPageInfo);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void loadTags() {
        new HomeTagListTask(getActivity(), new TaskListener<HomeTagListResult>() {
            @Override
            public void onTaskStart(TaskListener<HomeTagListResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<HomeTagListResult> listener, HomeTagListResult result, Exception error) {
                // A null result counts as a network failure: toast first, and the mask only when
                // there is no cache, so cached tabs stay usable.
                if (result == null) {
                    ToastUtil.showToast(getActivity(), "网络连接错误");
                    if(!hasCache){
                        stateMaskView.showNetworkBroken();
                    }
                    return;
                }
                // A server-side failure or missing payload follows the same cache rule but shows
                // the server's message.
                if (!result.isSuccess() || result.data == null || result.data.information == null) {
                    if(!hasCache){
                        stateMaskView.showNetworkBroken();
                    }
                    ToastUtil.showToast(getActivity(), result.getMessage());
                    return;
                }
                HomeTagListResult.InformationBean information = result.data.information;

                setupTabs(information);
            }

            @Override
            public void onCancel() {

            }
        }, HomeTagListResult.class).execute();
    }


    private void setupTabs(HomeTagListResult.InformationBean information) {
        // The mask is hidden first, even when indexTags is empty and the method returns leaving
        // the current tabs unchanged.
        stateMaskView.hideAll();
        ArrayList<TagBean> indexTags = information.indexTags;
        if (indexTags == null || indexTags.isEmpty()) {
            return;
        }

        // Only non-empty tag lists reach the cache, saved as the whole information object, which
        // is the type onViewCreated parses back.
        PrefUtils.putValue("home_label_cache", GsonUtils.getGson().toJson(information));

        // All three lists are cleared because this runs twice on a cached start (cache, then
        // server), and stale entries would shift the indexes.
        tags.clear();
        fragments.clear();
        tagNames.clear();

        tags.addAll(indexTags);
        HomeRecommendFragment recommendFragment;
        HomeLabelChannelFragment labelChannelFragment;
        for (TagBean tag : tags) {
            // Id 0 gets the recommend fragment and every other id gets a channel fragment built
            // from its id and name; for example ids 0 and 12 give [HomeRecommendFragment,
            // HomeLabelChannelFragment("12", name)].
            if (tag.id == 0) {
                //推荐Tag ItemId已定为0
                recommendFragment = new HomeRecommendFragment();
                fragments.add(recommendFragment);
            } else {
                labelChannelFragment = HomeLabelChannelFragment.newInstance(String.valueOf(tag.id), tag.tagName);
                fragments.add(labelChannelFragment);
            }
            tagNames.add(tag.tagName);
        }

        FragmentManager fragmentManager = getFragmentManager();
        // Without a fragment manager the lists are already rebuilt but the pager keeps its old
        // adapter.
        if (fragmentManager == null) {
            return;
        }
        pagerAdapter = new ColumnsPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager creates one tab per adapter page, and each tab's default view is then
        // replaced by a custom view built from tagNames at the same index.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
        // Styles the first tab as selected and reports it, then forces whiteText back to true and
        // repaints, so new tabs always start with white text whatever the header state was.
        selectTab(0);
        whiteText = true;
        updateTabTextColors();
    }

    /**
     * The selected tab gets 20sp bold text and a visible underline, and the others get 14sp normal
     * text with no underline. Text color is set here only in dark mode; in white mode
     * updateTabTextColors keeps it white. The tracker call uses tags.get(position), so position
     * must be a valid tag index.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ConstraintLayout tabLayout_i = null;

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Relies on every tab having been given a custom view in setupTabs.
                tabLayout_i = (ConstraintLayout) tab.getCustomView().findViewById(R.id.cl_column);
                TextSemibold textView = (TextSemibold) tabLayout_i.findViewById(R.id.tv_column_name);
                View lineView = tabLayout_i.findViewById(R.id.line);
                if (i == position) {
                    textView.setTextSize(20);
                    textView.setTextBold();
                    if (!whiteText) {
                        textView.setTextColor(getResources().getColor(R.color.color_333333));
                    }
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextSize(14);
                    textView.setTextNormal();
                    if (!whiteText) {
                        textView.setTextColor(getResources().getColor(R.color.color_555555));
                    }
                    lineView.setVisibility(View.GONE);
                }
            }
        }
        
        //神策事件
        SensorsEventTracker.trackHomeView(tags.get(position).tagName);
    }

    /**
     * true means white text and a white underline over the colored header, and false means gray
     * text with a gradient underline. It is set by setupTabs and changeHeadColor and read by both
     * tab-styling methods.
     */
    boolean whiteText = true;

    private void updateTabTextColors() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                //获取自定义View
                ConstraintLayout tabLayout_i = (ConstraintLayout) tab.getCustomView().findViewById(R.id.cl_column);
                //获取控件
                TextView textView = (TextView) tabLayout_i.findViewById(R.id.tv_column_name);
                View lineView = tabLayout_i.findViewById(R.id.line);
                // The underline drawable follows whiteText: a white shape in light mode and a
                // gradient in dark mode.
                lineView.setBackground(getResources().getDrawable(whiteText ? R.drawable.shape_home_label_line_white : R.drawable.gradient_home_label_line));
                //设置样式
                textView.setTextColor(getResources().getColor(whiteText ? R.color.white : R.color.black));
                // In dark mode the selected position gets color_333333 and the rest get
                // color_555555, the same colors selectTab uses.
                if (whiteText) {
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    if (i == tabLayout.getSelectedTabPosition()) {
                        textView.setTextColor(getResources().getColor(R.color.color_333333));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.color_555555));
                    }
                }
            }
        }
    }

    /**
     * 这个方法主要是用来显示每一个tabLayout的view,我们需要自定定义tabLayout的样式
     */
    public View createTabView(int position) {
        // Inflated with a null parent, so the layout's root parameters are not applied; TabLayout
        // sets its own when the view becomes the tab's custom view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_home_label_tab, null);
        TextView tv = view.findViewById(R.id.tv_column_name);
        // position stays below tagNames.size() because the tab count equals the number of
        // fragments built alongside the names.
        tv.setText(tagNames.get(position));
        return view;
    }

    /**
     * MAIN mode delivers on the UI thread, so views can be touched directly; the null check covers
     * an event arriving before views are bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHeatSearchWord(HeatSearchWordEvent heatSearchWordEvent) {
        if (headerView == null) {
            return;
        }
        headerView.setHotWord(heatSearchWordEvent.heatWord);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChangeBgColor(ChangeBgColorEvent colorEvent) {
        if (bgHead == null) {
            return;
        }
        // bgColor must be a string Color.parseColor accepts, such as #RRGGBB; otherwise it throws
        // IllegalArgumentException.
        bgHead.setBackgroundColor(Color.parseColor(colorEvent.bgColor));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeHeadColor(ChangeHeadColorEvent changeHeadColorEvent) {
        if (headerView == null || maskView == null) {
            return;
        }
        headerView.changeColorAndIcon(changeHeadColorEvent.isChange);
        // isChange true switches to dark status bar icons and dark tab text, hides the mask and
        // shows the tab border; false reverses each step.
        if (changeHeadColorEvent.isChange) {
            //设置颜色暗
            applyDarkStatusBar();
            whiteText = false;
            updateTabTextColors();
            maskView.setVisibility(View.GONE);
            tabBorder.setVisibility(View.VISIBLE);
        } else {
            //设置颜色亮
            applyLightStatusBar();
            whiteText = true;
            updateTabTextColors();
            maskView.setVisibility(View.VISIBLE);
            tabBorder.setVisibility(View.GONE);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses audio that is playing; showing again reapplies the light status bar and
        // resumes only when the helper reports playback.
        if (hidden) {
            if (AudioPlayerHelper.isPlaying()) {
                AudioPlayerHelper.pause();
            }
        } else {
            // The light status bar is restored even if the header had been switched to its dark
            // state.
            applyLightStatusBar();
            if (AudioPlayerHelper.isPlaying()) {
                AudioPlayerHelper.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (AudioPlayerHelper.isPlaying()) {
            AudioPlayerHelper.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is cleared only when a resume actually happens, so it stays set if nothing was
        // playing.
        if (paused && AudioPlayerHelper.isPlaying()) {
            AudioPlayerHelper.resume();
            paused = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    public void applyDarkStatusBar() {
        // Status bar mode is left unchanged below API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setDarkMode(getActivity());
        }
    }

    public void applyLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setLightMode(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void reloadData() {
        loadTags();
    }
}
