/*
 * Drives a list screen: refresh asks the paged loader for a full load and loadMore appends the
 * next page, each mapping loader callbacks onto view calls. The hasLoaded flag, kept across
 * refreshes, decides whether a failure replaces the list with an error page or only shows a toast.
 * loadMore does nothing once the loader reports no more pages.
 */
package com.alvalia.kt.ktandroid.base.list.baselist;

import android.content.Context;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListPresenter {

    private Context context;
    private ListContract.ListDisplay view;
    public ListContract.DataLoader pagedLoader;
    /**
     * True once any refresh has delivered data; cleared only when a refresh starts with
     * clearOnSuccess set.
     */
    private boolean hasLoaded;

    public ListPresenter(Context context, ListContract.ListDisplay view, ListApiConfig defaultApiConfig, List<ListApiConfig> additionalApiSolutions, ParamsProvider paramsProvider) {
        this.context = context;
        this.view = view;
        // The loader is built from the configs and params provider; the presenter only calls
        // loadAll, loadMore and hasMore on it.
        pagedLoader = new PagedListLoader(context, defaultApiConfig, additionalApiSolutions, paramsProvider);
    }

    public final void refresh(final boolean resetFooter, final boolean clearOnSuccess) {
        pagedLoader.loadAll(new ListContract.DataLoader.LoadCallback() {
            @Override
            public void onStart() {
                view.finishRefreshNoMore();
                if (resetFooter) {
                    view.finishLoadMore(true);
                }
                view.showError(false);
                // Clearing here also resets hasLoaded, so if this refresh then fails, the error
                // page is shown instead of a toast.
                if (hasLoaded && clearOnSuccess) {
                    view.clearData();
                    hasLoaded = false;
                }
            }

            @Override
            public void onSuccess(final List data, Map<String, Object> extra) {
                view.finishLoadMore(false);
                view.showEmpty(false);
                view.setListVisible(true);
                view.setRefreshEnabled(true);
                view.showData(data, extra);
                hasLoaded = true;
            }

            @Override
            public void onFinish() {
                view.finishLoadMore(false);
                // With nothing shown yet, the whole list is swapped for the error state and
                // pull-to-refresh is disabled; otherwise the existing rows stay and only a toast
                // appears.
                if (!hasLoaded) {
                    view.showError(true);
                    view.setRefreshEnabled(false);
                    view.setListVisible(false);
                } else {
                    ToastUtil.show(context, context.getString(R.string.network_error_tips));
                }

            }

            @Override
            public void onError(Exception o) {
                view.finishLoadMore(false);
                // Same split as onFinish, but the toast carries the exception's message.
                if (!hasLoaded) {
                    view.showError(true);
                    view.setRefreshEnabled(false);
                    view.setListVisible(false);
                } else {
                    ToastUtil.show(context, o.getMessage());
                }

            }

            @Override
            public void onCancel() {
                view.finishLoadMore(false);
            }

            @Override
            public void onUpdate(Map<String, Object> extra) {
                view.finishLoadMore(false);
                view.setRefreshEnabled(true);
                // An update delivers extras with no rows: an empty list is shown, and the list
                // stays visible only when the view has no empty state enabled.
                view.showData(new ArrayList(), extra);
                view.setListVisible(!view.isEmptyEnabled());
                view.showEmpty(true);
            }
        });
    }

    public final void loadMore() {
        if (!pagedLoader.hasMore()) {
            return;
        }
        pagedLoader.loadMore(new ListContract.DataLoader.LoadCallback() {
            @Override
            public void onStart() {
                view.finishRefreshDelayed();
            }

            @Override
            public void onSuccess(List data, Map<String, Object> moreData) {
                view.finishRefreshNoMore();
                // Rows are appended, not replaced, so earlier pages stay in the view.
                view.appendData(data);
            }

            @Override
            public void onFinish() {
                view.setNoMoreData();
            }

            @Override
            public void onError(Exception o) {
                view.finishRefreshNoMore();
                ToastUtil.show(context, o.getMessage());
            }

            @Override
            public void onCancel() {
                view.finishRefreshNoMore();
            }

            @Override
            public void onUpdate(Map<String, Object> moreData) {
                view.finishRefresh();
            }
        });
    }
}
