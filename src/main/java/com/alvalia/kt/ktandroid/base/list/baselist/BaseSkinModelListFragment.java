/*
 * Provides an abstract fragment that shows a list in a RecyclerView inside a pull-to-refresh
 * layout. It has error and empty views that are inflated on first use and an optional animated
 * scroll-to-top button. In onCreate it builds a ListPresenter from the subclass's main request,
 * any extra requests, and a params provider that rebuilds a shared map through fillParams on each
 * call. The presenter, which gets this fragment as its ListDisplay, drives the screen: showData,
 * appendData and clearData update the adapter and notify an optional listener, while the other
 * display methods adjust views and the refresh layout. The first load runs in onActivityCreated,
 * or with lazy loading, from setUserVisibleHint once the view exists and the fragment is visible.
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

import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.CourseChangeEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 基础列表Fragment
 * 实现常规的 列表界面展示，下拉刷新、加载更多等功能
 */
public abstract class BaseSkinModelListFragment<T> extends Fragment implements ListContract.ListDisplay<T> {
    /**
     * Empty collections shared by all instances, which clearData hands to both the adapter and the
     * data-changed listener.
     */
    private static final Map<Object, Object> EMPTY_MAP = new HashMap<>(0);
    private static final List EMPTY_LIST = new ArrayList<>(0);
    protected BaseListAdapter adapter;
    protected Context context;
    private RecyclerView recyclerView;
    private com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;
    private ViewGroup rootView;
    private View errorView;
    private View reloadButton;
    private View emptyView;
    private View scrollTopButton;
    private ListPresenter presenter;
    /**
     * Set at the end of onCreateView; setUserVisibleHint checks it so a lazy first load cannot run
     * before the list views exist.
     */
    private boolean viewCreated;
    /**
     * Last requested state of the scroll-to-top button. It is updated when an animation starts
     * rather than when it ends, so showScrollTop compares against the requested state.
     */
    private boolean scrollTopVisible;

    /**
     * Reused map that the params provider clears and refills through fillParams on every request,
     * so the presenter always receives this same instance.
     */
    private Map<String, Object> params = new HashMap<>();
    private OnDataChangedListener dataChangedListener;

    /**
     * Replaced in onCreate by the subclass's config; this default only serves calls made before
     * that.
     */
    private ListConfig config = new ListConfig();
    /**
     * True until onActivityCreated or setUserVisibleHint has triggered the first load, which keeps
     * the lazy path from reloading on every later visibility change.
     */
    private boolean firstLoad = true;

    /**
     * Hook for subclasses to supply list settings such as paddings, empty and error layouts, and
     * refresh behaviour.
     */
    protected ListConfig createConfig() {
        return new ListConfig();
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.dataChangedListener = onDataChangedListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null from createConfig falls back to defaults; config has to be ready here because
        // onCreateView reads it.
        config = createConfig() == null ? new ListConfig() : createConfig();
        // Extra requests gathered from addRequests go to the presenter alongside the main one from
        // createRequest. Params are not captured now but read through the provider each time a
        // request is made.
        ArrayList<ListApiConfig> apis = new ArrayList<>();
        addRequests(apis);
        presenter = new ListPresenter(getContext(), this, createRequest(), apis, createParamsProvider());
    }

    private ParamsProvider createParamsProvider() {
        return new ParamsProvider() {
            @Override
            public Map<String, Object> getParams() {
                // Cleared first so keys from an earlier request do not linger when fillParams
                // leaves them out.
                params.clear();
                fillParams(params);
                return params;
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The root is cast to FrameLayout, which createScrollTopButton
        // relies on when it adds the button with FrameLayout params.
        rootView = (FrameLayout) inflater.inflate(R.layout.fragment_base_list_skin_model, null);
        adapter = createAdapter();
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Negative paddings mean unset (ListConfig defaults both to -1) and become 0; for example
        // top -1 and bottom 24 give padding (0, 0, 0, 24).
        int paddingTop = config.getPaddingTop() >= 0 ? config.getPaddingTop() : 0;
        int paddingBottom = config.getPaddingBottom() >= 0 ? config.getPaddingBottom() : 0;
        recyclerView.setPadding(0, paddingTop, 0, paddingBottom);
        refreshLayout = (com.scwang.smart.refresh.layout.api.RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // The config decides the initial switches; setRefreshEnabled can later turn refresh on
        // only if the config does not disable it.
        refreshLayout.setEnableRefresh(!config.isRefreshDisabled());
        refreshLayout.setEnableLoadMore(!config.isLoadMoreDisabled());
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Pull to refresh reloads from the start and clears the no-more-data flag, so
                // load-more works again after an earlier end of list.
                reload();
                refreshLayout.setNoMoreData(false);
            }
        });
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Paging state lives in the presenter; this only asks it for the next page.
                presenter.loadMore();
            }
        });
        if (config.getItemDecoration() != null) {
            recyclerView.addItemDecoration(config.getItemDecoration());
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(config.isListVisible() ? View.VISIBLE : View.GONE);
        if (config.isScrollTopEnabled()) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Callbacks with no movement are ignored. The button shows whenever the first
                    // visible item is past position 0: first visible item 3 shows it, and 0 hides
                    // it.
                    if (dy == 0 && dx == 0) {
                        return;
                    }
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager ll = (LinearLayoutManager) layoutManager;
                        int firstItemPosition = ll.findFirstVisibleItemPosition();
                        showScrollTop(firstItemPosition > 0);
                    }
                }
            });
        }
        // -1 is the unset value, so the list keeps its layout background unless a colour resource
        // is configured.
        if (config != null && config.getBackgroundColorRes() != -1) {
            recyclerView.setBackgroundColor(getResources().getColor(config.getBackgroundColorRes()));
        }
        viewCreated = true;
        return rootView;
    }

    /**
     * The XOR means only a change of state does anything, so repeated calls with the same value
     * start no new animation. The button is created when first needed, and its visibility is
     * applied only when the show or dismiss animation ends.
     */
    private void showScrollTop(boolean show) {
        if (scrollTopVisible ^ show) {
            if (scrollTopButton == null) {
                createScrollTopButton();
            }
            Animation anim = AnimationUtils.loadAnimation(getContext(), show ?
                    R.anim.anim_fab_button_show : R.anim.anim_fab_button_dismiss);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scrollTopButton.setVisibility(show ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            scrollTopButton.startAnimation(anim);
            scrollTopVisible = show;
        }
    }

    /**
     * Builds the button in code and pins it to the bottom-right of the root with 30dp bottom and
     * 15dp right margins. A tap jumps the list to position 0 without smooth scrolling and hides
     * the button.
     */
    private void createScrollTopButton() {
        scrollTopButton = new ImageView(getContext());
        scrollTopButton.setBackgroundResource(R.drawable.ic_scroll_to_top);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = DensityUtils.dpToPx(getContext(), 30.0);
        params.rightMargin = DensityUtils.dpToPx(getContext(), 15.0);
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                showScrollTop(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rootView.addView(scrollTopButton, params);
    }

    /**
     * Always a full refresh that skips the cache. Pull to refresh, the error view's reload button
     * and the first load all come through here.
     */
    private final void reload() {
        loadData(true);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A lazy first load needs all three conditions: the hint says visible, the view exists,
        // and no load has run yet.
        if (config.isLazyLoad() && isVisibleToUser && viewCreated && firstLoad) {
            reload();
            firstLoad = false;
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With lazy loading on and the fragment not yet visible, the first load is left to
        // setUserVisibleHint; otherwise it happens here.
        if (config.isLazyLoad() && !getUserVisibleHint()) {
            return;
        }
        reload();
        firstLoad = false;
    }

    @Override
    public void showError(boolean show) {
        // The error view is inflated from its stub only the first time it is shown and only once
        // the root exists; a configured layout replaces the stub's default. Hiding it before that
        // first show does nothing.
        if (show && errorView == null && rootView != null) {
            ViewStub viewStub = rootView.findViewById(R.id.error_view_stub);
            if (config.getErrorLayoutRes() != 0) {
                viewStub.setLayoutResource(config.getErrorLayoutRes());
                errorView = viewStub.inflate();
            } else {
                errorView = viewStub.inflate();
            }
            // Looked up by id across the whole root, so a custom error layout gets the reload
            // handler only if it contains a view with this id.
            reloadButton = rootView.findViewById(R.id.reload_btn);
            if (reloadButton != null) {
                reloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        reload();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
        if (errorView != null) {
            errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // The scroll-to-top button is hidden on every error-state change, whether shown or hidden.
        showScrollTop(false);
    }

    @Override
    public void finishLoadMore(boolean more) {
        config.isLoadMoreEnabled();
    }

    @Override
    public boolean isEmptyEnabled() {
        return config.isEmptyEnabled();
    }

    @Override
    public void showEmpty(boolean show) {
        // Hidden before the enabled check, so the button goes away even when empty views are
        // turned off.
        showScrollTop(false);
        if (!config.isEmptyEnabled()) {
            return;
        }

        // Inflated once, on first show. Only the default layout is bound with the configured text,
        // button and image; a custom layout is used as inflated.
        if (show && emptyView == null) {
            final ViewStub viewStub = rootView.findViewById(R.id.empty_view_stub);
            if (config.getEmptyLayoutRes() != 0) {
                viewStub.setLayoutResource(config.getEmptyLayoutRes());
                emptyView = viewStub.inflate();
            } else {
                emptyView = viewStub.inflate();
                bindEmptyView();
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void bindEmptyView() {
        // Each part is applied only when configured. Text and button text need to be non-empty,
        // the listener non-null, and the image id non-zero. The button text view is made visible
        // only when it has text.
        if (!TextUtils.isEmpty(config.getEmptyText())) {
            TextView textView = emptyView.findViewById(R.id.no_data_text);
            textView.setText(config.getEmptyText());
        }
        if (!TextUtils.isEmpty(config.getEmptyButtonText())) {
            TextView textView = emptyView.findViewById(R.id.no_data_btn_text);
            textView.setVisibility(View.VISIBLE);
            textView.setText(config.getEmptyButtonText());
            if (config.getEmptyButtonListener() != null) {
                textView.setOnClickListener(config.getEmptyButtonListener());
            }
        }
        int emptyImageRes = config.getEmptyImageRes();
        if (emptyImageRes != 0) {
            Drawable drawable = getResources().getDrawable(emptyImageRes);
            if (drawable != null) {
                ImageView imageView = emptyView.findViewById(R.id.no_data_image);
                imageView.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void setListVisible(boolean show) {
        // Needs onCreateView to have run, since recyclerView is null before it.
        recyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // Refresh stays off while the config disables it, whatever the caller asks.
        refreshLayout.setEnableRefresh(enabled && !config.isRefreshDisabled());
    }

    @Override
    public void finishRefreshDelayed() {
        // Ends the refresh animation after a 3000 ms delay.
        refreshLayout.finishRefresh(3000);
    }

    @Override
    public void setNoMoreData() {
        // Ends both refresh and load-more, passing false as their result.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void finishRefresh() {
        // Ends load-more. With noMoreEnabled, which is the default, or with no config, the layout
        // goes into no-more-data; otherwise a CourseChangeEvent is posted on the default EventBus
        // instead.
        refreshLayout.finishLoadMore();
        if (config != null) {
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
        // Ends load-more, and the second call reports it as successful.
        refreshLayout.finishLoadMore(true);
    }

    @Override
    public void showData(List<T> data, Map<String, Object> extraData) {
        // The extra data is set before the items, so the listener receives the adapter's new list
        // and map together; the whole list is replaced and redrawn.
        adapter.setDataMap(extraData);
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
        notifyDataChanged(adapter.getItems(), adapter.getDataMap());
    }

    @Override
    public void appendData(List<T> data) {
        // Adds directly to the adapter's items list and keeps the extra data from the last
        // showData. The whole list is redrawn.
        adapter.items.addAll(data);
        adapter.notifyDataSetChanged();
        notifyDataChanged(adapter.getItems(), adapter.getDataMap());
    }

    @Override
    public void clearData() {
        // Resets items and extra data to the shared empty collections and passes those same
        // objects to the listener.
        adapter.setItems(EMPTY_LIST);
        adapter.setDataMap((Map) EMPTY_MAP);
        adapter.notifyDataSetChanged();
        notifyDataChanged(EMPTY_LIST, EMPTY_MAP);
    }

    private void notifyDataChanged(List items, Map dataMap) {
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged(items, dataMap);
        }
    }

    /**
     * Public entry that always bypasses the cache; requestData allows a cache read.
     */
    public final void loadData(boolean refresh) {
        requestData(refresh, false);
    }

    public void requestData(boolean refresh, boolean fromCache) {
        // Does nothing before onCreate has built the presenter.
        if (presenter != null) {
            presenter.refresh(refresh, fromCache);
        }
    }

    /**
     * Main request handed to the presenter in onCreate.
     */
    protected abstract ListApiConfig createRequest();

    /**
     * Optional hook for extra requests passed to the presenter; the default adds none.
     */
    protected void addRequests(List<ListApiConfig> requests) {
    }

    /**
     * Puts the request params into the given map, which arrives cleared on each request.
     */
    protected abstract void fillParams(Map<String, Object> params);

    /**
     * Called on every onCreateView, so a recreated view gets a new adapter.
     */
    protected abstract BaseListAdapter createAdapter();

    /**
     * Receives the adapter's items and extra data after every show, append or clear.
     */
    public interface OnDataChangedListener {
        void onDataChanged(List data, Map dataMap);
    }

    /**
     * These overrides keep the default behaviour and add only analytics tracking calls.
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
}
