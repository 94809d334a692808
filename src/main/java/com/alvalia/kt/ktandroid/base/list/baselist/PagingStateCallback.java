/*
 * Receives whether a list request's parameters turned out to be paged.
 */
package com.alvalia.kt.ktandroid.base.list.baselist;

/**
 * 分页状态确定回调
 */
public interface PagingStateCallback {
    void onPagingStateConfirmed(boolean paging);
}
