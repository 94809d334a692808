/*
 * Implements DataLoader by building one request per page, created by reflection from
 * defaultApiConfig. load merges the provider's parameters with the page number and PAGE_SIZE,
 * cancels any running request, registers the paging-state callback and executes. The response
 * decides the callback: rows go to onSuccess, an empty first page to onUpdate, an empty later page
 * to onFinish, and errors to onError. pageNum only moves on a response with rows.
 */
package com.alvalia.kt.ktandroid.base.list.baselist;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.SDException;
import com.alvalia.kt.corelibrary.net.TaskListener;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a list page by page with the request class of a ListApiConfig. Each request gets the
 * business parameters of the ParamsProvider plus pageNum and pageCount; the result's convert()
 * gives the rows of the page. A page shorter than PAGE_SIZE, or a request that turned out not to
 * page, ends the list.
 */
public class PagedListLoader implements ListContract.DataLoader {

    /**
     * Every request asks for 20 rows; a page with fewer rows ends the list.
     */
    public static final int PAGE_SIZE = 20;

    private final Context context;
    private final ListApiConfig defaultApiConfig;
    private final List<ListApiConfig> additionalApiSolutions;
    private final ParamsProvider paramsProvider;

    /**
     * The last page loaded, counted from 1; loadMore asks for the page after it.
     */
    private int pageNum = 1;
    private boolean hasMore;
    /**
     * Starts false and is set only by the request's paging callback, so until paging is confirmed
     * hasMore stays false.
     */
    private boolean pagingEnabled;
    private ListApiRequest currentRequest;

    public PagedListLoader(Context context, ListApiConfig defaultApiConfig, List<ListApiConfig> additionalApiSolutions, ParamsProvider paramsProvider) {
        this.context = context;
        this.defaultApiConfig = defaultApiConfig;
        this.additionalApiSolutions = additionalApiSolutions;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void loadAll(LoadCallback callback) {
        // Requests page 1. pageNum itself is reset only when that response arrives.
        load(1, callback);
    }

    @Override
    public void loadMore(LoadCallback callback) {
        load(pageNum + 1, callback);
    }

    public int getPageNum() {
        return pageNum;
    }

    private void load(final int page, final LoadCallback callback) {
        // A request still running is dropped: its answer would belong to an older page.
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        final Map<String, Object> params = new HashMap<>();
        Map<String, Object> business = paramsProvider == null ? null : paramsProvider.getParams();
        if (business != null) {
            params.putAll(business);
        }
        // Put in after the business parameters, so they override any provider entries with the
        // same keys.
        params.put(ListApiRequest.START, String.valueOf(page));
        params.put(ListApiRequest.COUNT, String.valueOf(PAGE_SIZE));

        ListApiRequest request;
        try {
            request = createRequest(defaultApiConfig, params, new TaskListener<ListHttpResult>() {
                @Override
                public void onTaskStart(TaskListener<ListHttpResult> listener) {
                    callback.onStart();
                }

                @Override
                public void onTaskComplete(TaskListener<ListHttpResult> listener, ListHttpResult result, Exception e) {
                    // Cleared so that the next load does not cancel a request that has already
                    // finished.
                    currentRequest = null;
                    if (result != null && result.isSuccess()) {
                        Object converted = result.convert();
                        // A convert result that is not a List is treated as an empty page.
                        List data = converted instanceof List ? (List) converted : null;
                        // The callback gets a copy of the request parameters, including the page
                        // and count.
                        Map<String, Object> extra = new HashMap<>(params);
                        if (data == null || data.isEmpty()) {
                            hasMore = false;
                            // An empty first page still counts as a load: pageNum goes back to 1
                            // and onUpdate receives only the parameters.
                            if (page == 1) {
                                pageNum = 1;
                                callback.onUpdate(extra);
                            } else {
                                callback.onFinish();
                            }
                            return;
                        }
                        pageNum = page;
                        // Example: with paging confirmed, 20 rows means more pages and 13 rows
                        // means the end. Without confirmation, even 20 rows ends the list.
                        hasMore = pagingEnabled && data.size() >= PAGE_SIZE;
                        callback.onSuccess(data, extra);
                    } else if (e instanceof SDException || (result != null && result.getMessage().length() > 0)) {
                        callback.onError(e != null ? e : new Exception(result.getMessage()));
                    } else {
                        callback.onFinish();
                    }
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
        } catch (Exception e) {
            // Reflection failures, such as a missing constructor or one that throws, reach the
            // callback as errors and no request runs.
            callback.onError(e);
            return;
        }
        // Registered before execute, so the request can report its paging state while it runs.
        // onTaskComplete reads whatever value was set last.
        request.setOnListApiPagingStateConfirmedCallback(new PagingStateCallback() {
            @Override
            public void onPagingStateConfirmed(boolean paging) {
                pagingEnabled = paging;
            }
        });
        // Stored before execute, so a later load can cancel it while it is still running.
        currentRequest = request;
        request.execute();
    }

    /**
     * Request classes are built through their (Context, TaskListener, Class, Map) constructor.
     */
    @SuppressWarnings("unchecked")
    private ListApiRequest createRequest(ListApiConfig config, Map<String, Object> params, TaskListener listener) throws Exception {
        // getConstructor finds only a public constructor with exactly these parameter types.
        // Otherwise NoSuchMethodException reaches the catch in load.
        Constructor<? extends ListApiRequest> constructor = config.getListApiClass()
                .getConstructor(Context.class, TaskListener.class, Class.class, Map.class);
        return constructor.newInstance(context, listener, config.getResultClass(), params);
    }
}
