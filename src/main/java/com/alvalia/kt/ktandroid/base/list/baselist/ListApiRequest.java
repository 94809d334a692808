/*
 * Base request for paged list calls: it keeps the business params map given at construction, lets
 * a subclass turn it into name-value pairs, and then tells an optional callback whether the
 * finished parameter list looks paged. The callback must be set before the request builds its
 * params, or no paging state is reported.
 */
package com.alvalia.kt.ktandroid.base.list.baselist;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;

import java.util.List;
import java.util.Map;

public abstract class ListApiRequest<T> extends SDHttpRequest {
    //分页参数名
    public static final String START = "pageNum";
    public static final String COUNT = "pageCount";
    public static final String SIZE = "pageSize";
    public static final String LAST_SORT_VALUE = "lastSortValue";

    protected Map<String, Object> params;
    private PagingStateCallback onListApiPagingStateConfirmedCallback;

    public ListApiRequest(Context mContext, TaskListener<T> listener, Class<T> clazz, Map<String, Object> params) {
        super(mContext, listener, clazz);
        this.params = params;
    }

    public void setOnListApiPagingStateConfirmedCallback(PagingStateCallback onListApiPagingStateConfirmedCallback) {
        this.onListApiPagingStateConfirmedCallback = onListApiPagingStateConfirmedCallback;
    }

    @Override
    protected final void addParam(List abRequestParams) {
        // The subclass fills the list first; the paging check below must run after this, since it
        // inspects what was just added.
        addParam(abRequestParams, params);

        // 通知外部本次请求是否使用分页
        if (onListApiPagingStateConfirmedCallback != null) {
            onListApiPagingStateConfirmedCallback.onPagingStateConfirmed(isPagingEnabled(abRequestParams));
        }
    }

    /**
     * Counts entries named pageNum, pageCount, pageSize, lastSortValue or pageNo and returns true
     * only when exactly two match; e.g. pageNum, pageSize and keyword leave size 3-2=1, equal to
     * 3-2, so true, while pageNum alone gives false.
     */
    public boolean isPagingEnabled(List abRequestParams) {
        int size = abRequestParams.size();
        for (Object abRequestParam : abRequestParams) {
            AbNameValuePair nameValuePair = (AbNameValuePair) abRequestParam;
            boolean isPagingParam = nameValuePair.getName().equals(START) ||
                    nameValuePair.getName().equals(COUNT) ||
                    nameValuePair.getName().equals(SIZE) ||
                    nameValuePair.getName().equals(LAST_SORT_VALUE) ||
                    nameValuePair.getName().equals("pageNo");
            if (abRequestParam instanceof AbNameValuePair && isPagingParam) {
                size--;
            }
        }
        return size == abRequestParams.size() - 2;
    }

    /**
     * 将 {@code params} 中的参数添加到请求参数列表 {@code requestParams} 中
     *
     * @param requestParams 网络请求参数列表
     * @param params        业务参数
     */
    protected abstract void addParam(List<AbNameValuePair> requestParams, Map<String, Object> params);
}
