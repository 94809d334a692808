/*
 * Implements the display side of a paged list. A ListPresenter, built in onCreate with the item
 * model, initial items and a params provider, loads pages and calls back into the ListDisplay
 * methods here. Those methods fill the BaseListAdapter, show or hide the error and empty stubs,
 * and finish the refresh layout's pull and load-more states. A ListConfig from createConfig drives
 * padding, refresh switches, lazy loading, background, the empty and error layouts and an optional
 * scroll-to-top button. The first load starts in onActivityCreated, or for lazy configs when the
 * fragment becomes visible after its view exists. Every data change is passed to an optional
 * DataChangedListener.
 */
package com.alvalia.kt.ktandroid.base.list.baselist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.dialog.PageController;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.CourseChangeEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is the item type the presenter passes to showData and appendData.
 */
public abstract class BaseListFragment<T> extends Fragment implements ListContract.ListDisplay<T> {

    protected Context context;

    /**
     * Null until onCreate; loadData checks this so early calls are ignored.
     */
    public ListPresenter loader;
    protected BaseListAdapter adapter;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private ViewGroup rootView;
    private View errorView;
    private View emptyView;
    private View reloadButton;
    private View scrollToTopButton;
    /**
     * Set only at the end of onCreateView, so a lazy load never runs against missing views.
     */
    private boolean viewCreated;
    /**
     * Records the state the button is moving to, updated when the animation starts rather than
     * when it ends.
     */
    private boolean scrollToTopShown;

    /**
     * Shared empty placeholders that clearData hands to the adapter and the listener.
     */
    private static final Map<Object, Object> EMPTY_DATA = new HashMap<>(0);
    private static final List EMPTY_LIST = new ArrayList(0);

    private DataChangedListener dataChangedListener;

    public void setOnDataChangedListener(DataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    /**
     * Subclasses override this. Returning null falls back to a default ListConfig in onCreate.
     */
    protected ListConfig createConfig() {
        return new ListConfig();
    }

    /**
     * One map reused for every params request: it is cleared and rebuilt each time, and the same
     * instance is returned.
     */
    private Map<String, Object> dataMap = new HashMap<>();
    private ListConfig config = new ListConfig();
    /**
     * Stays true until a first-page load has been started, either from onActivityCreated or from
     * the lazy visibility path.
     */
    private boolean initialLoadPending = true;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null config is replaced here, so later code can read config without checking.
        config = createConfig() == null ? new ListConfig() : createConfig();
        List<ListApiConfig> items = new ArrayList<>();
        // Lets a subclass add starting items before the presenter takes the list.
        initItems(items);
        // The presenter exists before any view does. Its callbacks touch recyclerView and
        // refreshLayout, which is why the first load waits until after onCreateView.
        loader = new ListPresenter(getContext(), this, getItemModel(), items, createDataMapProvider());
    }

    private ParamsProvider createDataMapProvider() {
        return new ParamsProvider() {
            @Override
            public Map<String, Object> getParams() {
                // Clearing first drops params left from the previous request, so each request
                // carries only what buildParams adds now.
                dataMap.clear();
                buildParams(dataMap);
                return dataMap;
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root must be a FrameLayout, because the scroll-to-top button is placed with
        // FrameLayout.LayoutParams gravity.
        rootView = (FrameLayout) inflater.inflate(R.layout.fragment_base_list, null);
        adapter = createAdapter();

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Negative padding values from the config become 0.
        int paddingTop = config.getPaddingTop() >= 0 ? config.getPaddingTop() : 0;
        int paddingBottom = config.getPaddingBottom() >= 0 ? config.getPaddingBottom() : 0;
        recyclerView.setPadding(0, paddingTop, 0, paddingBottom);

        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(!config.isRefreshDisabled());
        refreshLayout.setEnableLoadMore(!config.isLoadMoreDisabled());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads page one while keeping the current rows. Clearing the no-more
                // flag then lets load-more run again after an earlier end of data.
                reloadFirstPage();
                refreshLayout.setNoMoreData(false);
            }
        });
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loader.loadMore();
            }
        });

        if (config.getItemDecoration() != null) {
            recyclerView.addItemDecoration(config.getItemDecoration());
        }
        recyclerView.setAdapter(adapter);
        // The presenter can change this later through setListVisible.
        recyclerView.setVisibility(config.isListVisible() ? View.VISIBLE : View.GONE);

        if (config.isScrollTopEnabled()) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Scroll callbacks with no movement are ignored. Otherwise the button shows
                    // once the first visible row is past position 0. For example, top row 3 gives
                    // 3 > 0 and the button shows; scrolling back so row 0 is on top hides it.
                    if (dy != 0 || dx != 0) {
                        RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
                        // Only a LinearLayoutManager can report the first visible position here;
                        // other managers leave the button unchanged.
                        if (layout instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layout;
                            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                            toggleScrollToTop(firstVisiblePosition > 0);
                        }
                    }
                }
            });
        }

        if (config != null) {
            if(config.getBackgroundColorRes() != -1){
                recyclerView.setBackgroundColor(getResources().getColor(config.getBackgroundColorRes()));
            }
        }

        viewCreated = true;
        return rootView;
    }

    private void toggleScrollToTop(boolean show) {
        // XOR makes this act only when the requested state differs from the current one.
        // shown=false with show=true animates in, while a repeated show=true does nothing.
        if (scrollToTopShown ^ show) {
            if (scrollToTopButton == null) {
                createScrollToTopButton();
            }
            // The visibility change waits until the animation ends, so the dismiss animation can
            // play before the button is hidden.
            final Animation animation = AnimationUtils.loadAnimation(getContext(), show ? R.anim.anim_fab_button_show : R.anim.anim_fab_button_dismiss);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scrollToTopButton.setVisibility(show ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            scrollToTopButton.startAnimation(animation);
            scrollToTopShown = show;
        }
    }

    private void createScrollToTopButton() {
        // Built lazily on the first toggle and added to the root, bottom-right, 30dp from the
        // bottom and 15dp from the right.
        scrollToTopButton = new ImageView(getContext());
        scrollToTopButton.setBackgroundResource(R.drawable.ic_scroll_to_top);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = DensityUtils.dp2px(getContext(), 30.0);
        params.rightMargin = DensityUtils.dp2px(getContext(), 15.0);
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                toggleScrollToTop(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rootView.addView(scrollToTopButton, params);
    }

    /**
     * Loads the first page with keepData true and loadMore false.
     */
    private final void reloadFirstPage() {
        refresh2(true);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view exists. The lazy load therefore also needs
        // viewCreated, and it runs only while the initial load is still pending.
        if (config.isLazyLoad() && isVisibleToUser && viewCreated && initialLoadPending) {
            reloadFirstPage();
            initialLoadPending = false;
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A lazy fragment that is not visible skips loading and leaves initialLoadPending true, so
        // the load happens on the later visibility change.
        if (config.isLazyLoad() && !getUserVisibleHint()) {
            return;
        }
        reloadFirstPage();
        initialLoadPending = false;
    }

    @Override
    public void showError(boolean show) {
        // A ViewStub inflates only once, so the error view is inflated on its first show and
        // cached; later calls only toggle its visibility.
        if (show && errorView == null && rootView != null) {
            ViewStub stub = rootView.findViewById(R.id.error_view_stub);
            // A non-zero config layout replaces the stub's own layout.
            if (config.getErrorLayoutRes() != 0) {
                stub.setLayoutResource(config.getErrorLayoutRes());
                errorView = stub.inflate();
            } else {
                errorView = stub.inflate();
            }
            // Looked up in the whole root because a custom error layout may lack the button;
            // without it the error view has no reload action.
            reloadButton = rootView.findViewById(R.id.reload_btn);
            if (reloadButton != null) {
                reloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        reloadFirstPage();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
        if (errorView != null) {
            errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // The scroll-to-top button is hidden whenever the error state changes.
        toggleScrollToTop(false);
    }

    @Override
    public void finishLoadMore(boolean error) {
        // Load-more progress is reported through the host activity's PageController: retry on
        // error, otherwise hide its loading state. This applies only when the config enables it
        // and the host is a BaseActivity.
        if (config.isLoadMoreEnabled() && getActivity() instanceof BaseActivity) {
            PageController vh = ((BaseActivity) getActivity()).getViewHelper();
            if (error) {
                vh.retry();
            } else {
                vh.hideLoading();
            }
        }
    }

    protected abstract ListApiConfig getItemModel();

    protected void initItems(List<ListApiConfig> items) {
    }

    protected abstract void buildParams(Map<String, Object> map);

    protected abstract BaseListAdapter createAdapter();

    @Override
    public boolean isEmptyEnabled() {
        return config.isEmptyEnabled();
    }

    @Override
    public void showEmpty(boolean show) {
        toggleScrollToTop(false);

        // With the empty state disabled, only the button hiding above takes effect.
        if (!config.isEmptyEnabled()) {
            return;
        }

        if (show && emptyView == null) {
            ViewStub stub = rootView.findViewById(R.id.empty_view_stub);
            if (config.getEmptyLayoutRes() != 0) {
                stub.setLayoutResource(config.getEmptyLayoutRes());
                emptyView = stub.inflate();
            } else {
                emptyView = stub.inflate();
                // Binding is done only for the default layout, whose ids bindEmptyView looks up; a
                // custom layout is shown as inflated.
                bindEmptyView();
            }
        }

        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void bindEmptyView() {
        // Each part is changed only when configured, so unset text or an image id of 0 keeps the
        // layout's own content.
        if (!TextUtils.isEmpty(config.getEmptyText())) {
            TextView emptyText = emptyView.findViewById(R.id.no_data_text);
            emptyText.setText(config.getEmptyText());
        }
        if (!TextUtils.isEmpty(config.getEmptyButtonText())) {
            TextView emptyButtonText = emptyView.findViewById(R.id.no_data_btn_text);
            // The button label is made visible only when a label is configured. A click listener
            // is attached only if one is also configured.
            emptyButtonText.setVisibility(View.VISIBLE);
            emptyButtonText.setText(config.getEmptyButtonText());
            if (config.getEmptyButtonListener() != null) {
                emptyButtonText.setOnClickListener(config.getEmptyButtonListener());
            }
        }
        int emptyImageRes = config.getEmptyImageRes();
        if (emptyImageRes != 0) {
            Drawable drawable = getResources().getDrawable(emptyImageRes);
            if (drawable != null) {
                ImageView image = emptyView.findViewById(R.id.no_data_image);
                image.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void setListVisible(boolean visible) {
        recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // The presenter can switch pull-to-refresh off, but a config that disables refresh always
        // wins.
        refreshLayout.setEnableRefresh(enabled && !config.isRefreshDisabled());
    }

    @Override
    public void finishRefreshDelayed() {
        // Ends the pull-to-refresh animation after a 3000 ms delay.
        refreshLayout.finishRefresh(3000);
    }

    @Override
    public void setNoMoreData() {
        // Ends both refresh and load-more with the success flag false.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void finishRefresh() {
        // Ends load-more first. Then either marks the list as having no more data or, when the
        // config doesn't enable that, posts a CourseChangeEvent on the default EventBus.
        refreshLayout.finishLoadMore();
        if (null != config) {
            if (config.isNoMoreEnabled()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                EventBus.getDefault().post(new CourseChangeEvent());
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void finishRefreshNoMore() {
        refreshLayout.finishLoadMore();
        // Ends load-more with the success flag true.
        refreshLayout.finishLoadMore(true);
    }

    @Override
    public void showData(List<T> data, Map<String, Object> dataMap) {
        // The data map is set before the items, and a full notify follows. The listener then gets
        // the adapter's own list and map.
        adapter.setDataMap(dataMap);
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
        notifyDataChanged(adapter.getItems(), adapter.getDataMap());
    }

    @Override
    public void appendData(List<T> moreData) {
        // Appends in place to the adapter's current list, then redraws the whole list.
        adapter.getItems().addAll(moreData);
        adapter.notifyDataSetChanged();
        notifyDataChanged(adapter.getItems(), adapter.getDataMap());
    }

    @Override
    public void clearData() {
        adapter.setItems(EMPTY_LIST);
        adapter.setDataMap((Map) EMPTY_DATA);
        adapter.notifyDataSetChanged();
        notifyDataChanged(EMPTY_LIST, EMPTY_DATA);
    }

    protected void notifyDataChanged(List items, Map dataMap) {
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged(items, dataMap);
        }
    }

    /**
     * Forwards keepData to the presenter as a first-page load.
     */
    public final void refresh2(boolean keepData) {
        loadData(keepData, false);
    }

    public void loadData(boolean keepData, boolean loadMore) {
        if (null != loader) {
            loader.refresh(keepData, loadMore);
        }
    }

    /**
     * Called after every showData, appendData and clearData with the rows and data map the adapter
     * now shows.
     */
    public interface DataChangedListener {
        void onDataChanged(List items, Map dataMap);
    }

    /**
     * The lifecycle overrides here only add analytics tracking calls after the framework's own
     * handling.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden);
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
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }
}
