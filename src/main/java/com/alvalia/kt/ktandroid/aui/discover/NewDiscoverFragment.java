/*
 * Builds the discover screen. It has a header with a horizontal recommendation strip and one
 * banner ad, a search entry that shows a hot word, and swipeable tabbed feeds whose tabs come from
 * a server label list. onViewCreated wires the views and asks the presenter for labels, which come
 * back through the TaskCallback methods under the key "addList". It also fetches the header data
 * separately, showing a cached copy first. Labels and header data are both saved as JSON in
 * SpHelper, so a failed label request can still build the tabs from the cache. EventBus events
 * drive the hint text, tab selection, page refresh and the red dot on follow tabs, whose state
 * comes from a read-status request.
 */
package com.alvalia.kt.ktandroid.aui.discover;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.device.ProgressLoading;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper;
import com.alvalia.kt.corelibrary.widget.suspendedlayout.SuspendedLayout;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.discover.adapter.RecommendAdapter;
import com.alvalia.kt.ktandroid.aui.discover.adapter.ViewPagerPinterestAdapter;
import com.alvalia.kt.ktandroid.aui.discover.follow.FollowFragment;
import com.alvalia.kt.ktandroid.aui.discover.pinterest.PinterestFragment;
import com.alvalia.kt.ktandroid.aui.discover.recommend.RecommendFragment;
import com.alvalia.kt.ktandroid.aui.discover.request.presenter.DiscoverPresenter;
import com.alvalia.kt.ktandroid.aui.discover.request.presenter.impl.DiscoverPresenterImpl;
import com.alvalia.kt.ktandroid.aui.main.MainHomeDataLoader;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.aui.search.SearchModel;
import com.alvalia.kt.ktandroid.base.screenadapt.ScreenAdapter;
import com.alvalia.kt.ktandroid.eventbean.ChoseTabEvent;
import com.alvalia.kt.ktandroid.eventbean.DiscoverRedDotEvent;
import com.alvalia.kt.ktandroid.eventbean.DoubleClickRefreshEvent;
import com.alvalia.kt.ktandroid.eventbean.HeatSearchWordEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.helper.SpHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.discover.DiscoverResult;
import com.alvalia.kt.ktandroid.task.discover.NewDiscoverRecommendResult;
import com.alvalia.kt.ktandroid.task.discover.NewDiscoverRecommendTask;
import com.alvalia.kt.ktandroid.task.obtainreadstate.ReadStatusResult;
import com.alvalia.kt.ktandroid.task.obtainreadstate.ReadStatusTask;
import com.alvalia.kt.ktandroid.widget.RecyclerViewItemDecoration;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.ktandroid.widget.ViewWrapper;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View fields are filled in initViews, but tabLayout and viewPager are set only in setupViewPager,
 * so handlers that may run before the tabs exist check those two for null.
 */
public class NewDiscoverFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener, DataStateMaskView.StateShowListener, TaskCallback {
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;

    /**
     * Index i in this list matches tab i and fragments entry i. It is null until labels arrive and
     * again after onDestroyView, and that null state is what lets onTaskComplete build the tabs.
     */
    private List<DiscoverResult.DataBean.InformationBean> labelList;
    /**
     * One page fragment per label, appended in setupViewPager and cleared in onDestroyView.
     */
    private List<LazyFragment> fragments = new ArrayList<>();

    private DataStateMaskView stateMaskView;

    private View rootView;
    private SuspendedLayout suspendedLayout;

    private View statusBarView;
    private TextSemibold titleView;
    /**
     * Last offset reported by the suspended layout; animateTitle reads it to choose which way to
     * animate.
     */
    private int scrollOffset;

    /**
     * Index of the page last accepted in onPageSelected. A tap on the tab with this index
     * refreshes that page instead of switching. It is reset to 0 when the view is destroyed.
     */
    private int currentTab = 0;
    /**
     * Tab shown first, taken from the recommend-type labels found in setupViewPager; it stays 0
     * when none qualifies.
     */
    private int defaultTabIndex;

    /**
     * recommend
     */
    private RecyclerView recommendRecycler;
    private RecommendAdapter recommendAdapter;

    /**
     * ad
     */
    private LinearLayout adLayout;
    private ImageView adImage;
    /**
     * First advert from the header data, kept for the click handler; null until bindHeadInfo sees
     * a non-empty advert list.
     */
    private NewDiscoverRecommendResult.DataBean.InformationBean.AdvertisingsBean adBean;
    private TextView searchText;

    /**
     * Full pixel width the title grows to and shrinks from, set in initTitleWidth.
     */
    private int titleWidth;

    private DiscoverPresenter presenter;

    private ProgressLoading loadingDialog;
    private LinearLayout searchLayout;
    private List<SearchModel> hotWords = new ArrayList<>();
    /**
     * Last red-dot state from DiscoverRedDotEvent, remembered so tabs built later in
     * setupViewPager can apply it.
     */
    private boolean redDotShown;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover_new;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept because initViews and setupViewPager look up their views from it.
        rootView = view;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter must exist before requestLabelList uses it. initViews must run before
        // updateSearchHint, loadHeadCache and initScrollListener, because they touch the views it
        // finds.
        presenter = new DiscoverPresenterImpl(this);
        initViews();
        updateSearchHint();
        requestLabelList();
        initScrollListener();

        // Cached header data is bound first so the header appears at once; requestRecommend then
        // rebinds it with fresh data if the request succeeds.
        loadHeadCache();
        requestRecommend();
        initTitleWidth();
    }

    private void loadHeadCache() {
        String string = SpHelper.getString("new_discover_head_cache");
        if (!TextUtils.isEmpty(string)) {
            NewDiscoverRecommendResult.DataBean.InformationBean informationBean;
            // Any parse error or a null result returns early, leaving the header hidden as
            // initViews set it.
            try {
                informationBean = GsonUtils.getGson().fromJson(string, NewDiscoverRecommendResult.DataBean.InformationBean.class);
                if (informationBean == null) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            bindHeadInfo(informationBean);
        }
    }

    private void initTitleWidth() {
        titleView.getLayoutParams();
        // A fixed 50 dp converted to pixels; the layout params fetched above are not used for the
        // value.
        titleWidth = DensityUtil2.toPx(50f);
    }

    private void updateSearchHint() {
        // Reuses the hot words already loaded by MainHomeDataLoader and shows the first one as the
        // hint; later changes arrive through HeatSearchWordEvent.
        hotWords = MainHomeDataLoader.heatWords;
        if (!hotWords.isEmpty() && searchText != null) {
            searchText.setText(hotWords.get(0).getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHeatSearchList(HeatSearchWordEvent event) {
        if (searchText != null) {
            searchText.setText(event.heatWord);
        }
    }

    private void setupViewPager() {
        // The label response can arrive after the fragment is detached, and building child
        // fragments then would need a host that is gone, so nothing is built unless the fragment
        // is added.
        if (isAdded()) {
            tabLayout = rootView.findViewById(R.id.tab_layout_pinterest);
            viewPager = rootView.findViewById(R.id.view_pager_content);
            LazyFragment pagerFragment;
            for (int i = 0; i < labelList.size(); i++) {
                DiscoverResult.DataBean.InformationBean infoBean = labelList.get(i);
                // Tag type 1 gives the follow feed, type 2 a recommend feed, and any other value a
                // pinterest-style feed.
                switch (infoBean.getTagType()) {
                    case 1:
                        pagerFragment = new FollowFragment();
                        break;
                    case 2:
                        //记录默认选中tab
                        if (defaultTabIndex == 0) {
                            defaultTabIndex = i;
                        }
                        pagerFragment = RecommendFragment.newInstance(infoBean.getContent(), infoBean.getLabelId(), infoBean.getContent());
                        break;
                    default:
                        pagerFragment = PinterestFragment.newInstanceWithTopPadding(infoBean.getContent(), "dicover_home_page", infoBean.getLabelId(), false, infoBean.getContent());
                        break;

                }
                fragments.add(pagerFragment);
            }
            AppLogger.logInfo("DiscoverFragment", "will set adapter:" + labelList.size());
            // The adapter gets the fragments and labels in the same order, so page i, tab i and
            // label i all match.
            viewPager.setAdapter(new ViewPagerPinterestAdapter(getChildFragmentManager(), fragments, labelList));

            tabLayout.setViewPager(viewPager);
            setupTabClickListener(tabLayout);
            // The listener starts with previous 0 and current at the default tab. It only records
            // positions; currentTab decides whether a selection counts as a switch.
            tabLayout.setOnPageChangeListener(new PageChangeListener(0, defaultTabIndex));
            updateTabTitles(defaultTabIndex);

            // Applies any red-dot state that arrived before the tabs existed.
            setRedDotVisible(redDotShown);
            viewPager.setCurrentItem(defaultTabIndex);
        }
    }

    /**
     * The tab count comes from the first child of the tab layout, the strip that holds the tab
     * views, and the method returns early if that strip is missing. The selected tab gets
     * fake-bold text at 18 sp and the others plain text at 15 sp. For example, selecting tab 2 of
     * 4 bolds tab 2 and resets tabs 0, 1 and 3.
     */
    private void updateTabTitles(int currentPosition) {
        if (tabLayout == null) {
            return;
        }
        if (tabLayout.getChildCount() <= 0) {
            return;
        }
        if (!(tabLayout.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        int tabCount = ((ViewGroup)(tabLayout.getChildAt(0))).getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View itemView = tabLayout.getTabAt(i);
            if (itemView == null) {
                continue;
            }
            // Each tab view must contain tv_title, and labelList.get(i) relies on there being no
            // more tabs than labels.
            TextMedium titleView = itemView.findViewById(R.id.tv_title);
            if (i == currentPosition) {
                titleView.setFakeBoldTextStr(labelList.get(i).getContent());
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                titleView.setText(labelList.get(i).getContent());
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        }
    }

    private void setupTabClickListener(SmartTabLayout layout) {
        layout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Only a repeat tap on the current tab acts here: it refreshes that page and
                // rechecks read status. Taps on other tabs are handled by the pager's page change.
                if (position == currentTab) {
                    if (fragments != null && viewPager != null && fragments.size() > 0) {
                        AppLogger.logError("DiscoverFragment", "changeTab");
                        fragments.get(position).refresh();
                        requestReadStatus();
                    }
                }
            }
        });
    }

    private void initViews() {
        adLayout = rootView.findViewById(R.id.ll_ad);
        // The ad and the recommendation strip start hidden; bindHeadInfo only ever makes them
        // visible.
        adLayout.setVisibility(View.GONE);
        adImage = rootView.findViewById(R.id.iv_ad);
        adImage.setOnClickListener(this);
        searchLayout = rootView.findViewById(R.id.ll_search_discover);
        searchLayout.setOnClickListener(this);
        searchText = rootView.findViewById(R.id.tv_search_discover);
        statusBarView = rootView.findViewById(R.id.view_status_bar);
        titleView = rootView.findViewById(R.id.tv_title_new_discover);
        suspendedLayout = rootView.findViewById(R.id.id_stick);

        // On API 23 and up, the placeholder view is sized to the status bar height so the content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight();
        }
        stateMaskView = rootView.findViewById(R.id.data_state_mask_view_discover);
        stateMaskView.setStateShowListener(this);
        loadingDialog = new ProgressLoading(getActivity());
        recommendRecycler = rootView.findViewById(R.id.rv_recommend);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(layoutManager);
        recommendRecycler.addItemDecoration(new RecyclerViewItemDecoration(DensityUtil2.toPx(10f)));
        recommendAdapter = new RecommendAdapter();
        recommendRecycler.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(this);
        recommendRecycler.setVisibility(View.GONE);
    }

    private void initScrollListener() {
        // Every scroll report from the suspended layout goes to onTitleScroll.
        suspendedLayout.setOnScrollListener(position -> onTitleScroll(position));
    }

    private void onTitleScroll(int position) {
        scrollOffset = position;
        // Animates only at the two ends: fully collapsed, where the offset equals the head height,
        // or fully expanded at 0. Offsets in between only update scrollOffset.
        if (scrollOffset == suspendedLayout.getHeadHeight() || scrollOffset == 0) {
            animateTitle();
        }
    }

    /**
     * At offset 0 the title widens from 0 to titleWidth and then fades in. Otherwise it fades out
     * first and then narrows to 0. Each animator in the set runs 300 ms with an accelerating
     * curve.
     */
    private void animateTitle() {
        // The width animator targets the wrapper through a property named width.
        ViewWrapper wrapper = new ViewWrapper(titleView);
        ObjectAnimator oa, oa1;
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.setInterpolator(new AccelerateInterpolator());
        if (scrollOffset == 0) {
            AppLogger.logInfo("DiscoverFragment", "titleWidth:" + titleWidth);
            oa = ObjectAnimator.ofInt(wrapper, "width", 0, titleWidth);
            oa1 = ObjectAnimator.ofFloat(titleView, "alpha", 0, 1);
            // play(oa1).after(oa) starts the fade only once the widening has finished.
            set.play(oa1).after(oa);
        } else {
            oa = ObjectAnimator.ofInt(wrapper, "width", titleWidth, 0);
            oa1 = ObjectAnimator.ofFloat(titleView, "alpha", 1, 0);
            // The reverse order hides the text before its width collapses.
            set.play(oa).after(oa1);
        }
        set.start();
    }

    private void requestLabelList() {
        HashMap<String, String> params = new HashMap<>();
        // The tag "addList" is passed back as the from key to the TaskCallback methods below.
        presenter.loadDiscover(getActivity(), "addList", params);
    }

    @Override
    public void onTaskStart(String from) {
        switch (from) {
            case "addList":
                loadingDialog.dismissLoading();
                break;
        }
    }

    /**
     * Hides the loading dialog and any error mask for every source. For addList it builds tabs
     * only when none exist, so a later success after the tabs are set up changes nothing. The new
     * list is also cached as JSON for loadLabelCache.
     */
    @Override
    public void onTaskComplete(String from, Object jsonResult) {
        loadingDialog.hideLoading();
        stateMaskView.hideAll();
        switch (from) {
            case "addList":
                if (labelList == null || labelList.size() <= 0) {
                    DiscoverResult result = (DiscoverResult)jsonResult;
                    labelList = result.getData().getInformation();
                    SpHelper.putValue("new_discover_label_cache", GsonUtils.getGson().toJson(labelList));
                    setupViewPager();
                }
                break;
        }
    }

    @Override
    public void onCancel(String from) {
        loadingDialog.hideLoading();
    }

    @Override
    public void onTaskFailure(String from, String errorMsg) {
        switch (from) {
            case "addList":
                loadingDialog.hideLoading();
                loadLabelCache();
                break;
        }
    }

    /**
     * Shows the network-broken mask when the cache is empty, cannot be parsed, or parses to null;
     * otherwise it builds the tabs from the cached list.
     */
    private void loadLabelCache() {
        String cacheStr = SpHelper.getString("new_discover_label_cache");
        if (!TextUtils.isEmpty(cacheStr)) {
            List<DiscoverResult.DataBean.InformationBean> labelCaches;
            try {
                labelCaches = GsonUtils.getGson().fromJson(cacheStr, new TypeToken<List<DiscoverResult.DataBean.InformationBean>>() {}.getType());
            } catch (Exception e) {
                stateMaskView.showNetworkBroken();
                return;
            }
            if (labelCaches != null) {
                labelList = labelCaches;
                setupViewPager();
            } else {
                stateMaskView.showNetworkBroken();
            }
        } else {
            stateMaskView.showNetworkBroken();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.logInfo("DiscoverFragment", "new discover fragment on destroy view");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing fragments and labelList lets the next onViewCreated rebuild the tabs from
        // scratch, because onTaskComplete builds only when labelList is empty.
        fragments.clear();
        labelList = null;
        currentTab = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void reloadData() {
        requestLabelList();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void doubleClickReceive(DoubleClickRefreshEvent event) {
        if (fragments != null && viewPager != null && fragments.size() > 0) {
            int currentItem = viewPager.getCurrentItem();
            fragments.get(currentItem).refresh();
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.logInfo("DiscoverFragment", "new discover fragment on destroy in");
        super.onDestroy();
    }

    /**
     * A successful response that has information is cached under new_discover_head_cache and then
     * bound. A failure, cancel or empty data leaves the current header in place, even when it came
     * from the cache.
     */
    private void requestRecommend() {
        new NewDiscoverRecommendTask(getActivity(), new TaskListener<NewDiscoverRecommendResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
            }

            @Override
            public void onTaskComplete(TaskListener listener, NewDiscoverRecommendResult result, Exception exception) {
                handleResult(listener, result, exception);
            }

            public void handleResult(TaskListener<NewDiscoverRecommendResult> listener, NewDiscoverRecommendResult result, Exception exception) {
                if (result != null && result.isSuccess()) {
                    if (result.getData() != null && result.getData().getInformation() != null) {
                        SpHelper.putValue("new_discover_head_cache", GsonUtils.getGson().toJson(result.getData().getInformation()));
                        bindHeadInfo(result.getData().getInformation());
                    }
                }
            }


            @Override
            public void onCancel() {

            }
        }, NewDiscoverRecommendResult.class).execute();
    }

    /**
     * The strip is shown only for a non-empty recommend list, and only the first advert is used.
     * Empty lists hide nothing, so earlier cached content stays on screen.
     */
    private void bindHeadInfo(NewDiscoverRecommendResult.DataBean.InformationBean data) {
        if (data != null) {
            List<NewDiscoverRecommendResult.DataBean.InformationBean.RecommendsBean> recommends = data.getRecommends();
            if (recommends != null && recommends.size() > 0) {
                recommendRecycler.setVisibility(View.VISIBLE);
                recommendAdapter.setList(recommends);
            }
            List<NewDiscoverRecommendResult.DataBean.InformationBean.AdvertisingsBean> advertisings = data.getAdvertisings();
            if (advertisings != null && advertisings.size() > 0) {
                adBean = advertisings.get(0);
                adLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = adImage.getLayoutParams();
                int adContentWidth = ScreenUtil.getScreenWidth();
                // Ad width is the screen width minus 30 dp. Height keeps a 686:180 ratio using
                // integer division, so a 1000 px width gives 1000 * 180 / 686 = 262 px.
                layoutParams.width = adContentWidth - DensityUtil2.toPx(30);
                layoutParams.height = layoutParams.width * 180 / 686;
                adImage.setLayoutParams(layoutParams);
                ImageLoaderUtils.loadTransformedRounded(adImage.getContext(), adBean.getImgUrl(), DensityUtil2.toPx(8), adImage);
                // Records an ad impression each time header data is bound, so binding from the
                // cache and from the network each count.
                SensorsEventTracker.trackAdView(1, adBean.getBannerId(), "发现页中通", "0301");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readStatus(DiscoverRedDotEvent event) {
        // The state is stored before it is applied, because the tabs may not exist yet.
        redDotShown = event.isShow;
        setRedDotVisible(event.isShow);
    }

    /**
     * Only tabs whose label has tag type 1 carry the dot. The method returns without doing
     * anything before the tabs and labels exist, and skips any index with no tab view.
     */
    private void setRedDotVisible(boolean isShow) {
        if (tabLayout == null || labelList == null || labelList.size() < 1) {
            return;
        }
        for (int i = 0; i < labelList.size(); i++) {
            if (labelList.size() > i) {
                DiscoverResult.DataBean.InformationBean infoBean = labelList.get(i);
                if (infoBean.getTagType() == 1) {
                    View redDotParent = tabLayout.getTabAt(i);
                    if (redDotParent != null) {
                        ImageView viewDiscoverDot = redDotParent.findViewById(R.id.iv_dot);
                        if (isShow) {
                            viewDiscoverDot.setVisibility(View.VISIBLE);
                            viewDiscoverDot.setImageResource(R.drawable.dot_unread);
                        } else {
                            viewDiscoverDot.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped, but the tracking call after this block still runs for
        // every click.
        if (!ClickFilter.isRapidClick()) {
            switch (v.getId()) {
                case R.id.iv_ad:
                    if (adBean == null)
                        break;
                    // Opens the target given by the advert's skip type, then records the ad click.
                    HomeJumpUtils.jump(getActivity(), adBean.getSkipType(), adBean.getSkipTarget());
                    SensorsEventTracker.trackAdClick(1, adBean.getBannerId(), "发现页中通", "0301");
                    break;
                case R.id.ll_search_discover:
                    SearchActivity.launch(getActivity(), searchLayout, true, 2);
                    SensorsEventTracker.trackSearchClick("发现页");
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, which bindHeadInfo sets from the recommend
        // list.
        if (!ClickFilter.isRapidClick()) {
            NewDiscoverRecommendResult.DataBean.InformationBean.RecommendsBean recommendsBean = recommendAdapter.getData().get(position);
            HomeJumpUtils.jump(getActivity(), recommendsBean.getSkipType(), recommendsBean.getSkipTarget());
            EventReporter.getInstance(BaseApplication.mAppContext).saveModuleClickWithUser(String.valueOf(UserInfoUtil.getUid()), "discovery", "1", null, recommendsBean.getBannerId());
        }
    }

    /**
     * Does not touch views. It posts a DiscoverRedDotEvent, showing the dot when the state is 1,
     * and readStatus receives it on the main thread. Failed or empty responses change nothing.
     */
    private void requestReadStatus() {
        new ReadStatusTask(getActivity(), new TaskListener<ReadStatusResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, ReadStatusResult result, Exception exception) {
                handleResult(listener, result, exception);
            }

            public void handleResult(TaskListener<ReadStatusResult> listener, ReadStatusResult result, Exception exception) {
                if (result != null && result.isSuccess()) {
                    if (result.getData() != null && result.getData().getInformation() != null) {
                        int state = result.getData().getInformation().getState();
                        EventBus.getDefault().post(new DiscoverRedDotEvent(state == 1 ? true : false));
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, ReadStatusResult.class).execute();
    }

    @Subscribe
    public void loginNotification(LoginEvent loginEvent) {
        requestReadStatus();
    }

    @Subscribe
    public void choseTab(ChoseTabEvent choseTabEvent) {
        if (!TextUtils.isEmpty(choseTabEvent.getTagName())) {
            if (labelList != null && labelList.size() > 0 && viewPager != null && fragments.size() > 0) {
                for (int i = 0; i < labelList.size(); i++) {
                    if (labelList.get(i).getContent().equals(choseTabEvent.getTagName())) {
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        } else {
            if (choseTabEvent.isChose() && viewPager != null && fragments.size() > 0) {
                viewPager.setCurrentItem(defaultTabIndex);
            }
        }
    }

    /**
     * Keeps the previous and current page positions; the outer currentTab decides whether a
     * selection is a real switch.
     */
    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        public int previousPosition;
        public int currentPosition;

        public PageChangeListener(int previousPosition, int currentPosition) {
            this.previousPosition = previousPosition;
            this.currentPosition = currentPosition;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            updateTabTitles(position);
            if (currentTab != position) {
                DiscoverResult.DataBean.InformationBean infoBean = labelList.get(position);
                suspendedLayout.getHelper().setCurrentScrollableContainer((MultiScrollableViewHelper.ScrollableContainer)fragments.get(position));
                requestReadStatus();
                currentTab = position;

                if (ScreenAdapter.isAdaptRequired(getActivity())) {
                    ScreenAdapter.adaptScreen(getActivity());
                }

                EventReporter.getInstance(BaseApplication.mAppContext).saveModuleClickEvent("discovery", "2", labelList.get(position).getLabelId());
            }
            // The positions move forward on every selection, including repeats of the same page.
            previousPosition = currentPosition;
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }
}
