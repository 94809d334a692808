/*
 * Defines both sides of a list screen. ListDisplay is what the screen offers for showing data,
 * errors, the empty state and refresh status. DataLoader and its LoadCallback describe fetching
 * everything or the next page and reporting start, success, cancel, error, extra-data updates and
 * finish.
 */
package com.alvalia.kt.ktandroid.base.list.baselist;

import java.util.List;
import java.util.Map;

/**
 * 列表协议
 */
public interface ListContract {
    /**
     * The base list fragment implements this and passes itself to its presenter, which then drives
     * the screen through these methods.
     */
    interface ListDisplay<T> {
        /**
         * 显示数据
         */
        void showData(List<T> data, Map<String,Object> extraData);

        /**
         * 显示错误页面
         */
        void showError(boolean show);

        /**
         * 加载更多
         */
        void appendData(List<T> data);

        /**
         * 是否加载完成
         */
        void finishLoadMore(boolean more);

        /**
         * 是否显示空
         */
        void showEmpty(boolean show);

        void setListVisible(boolean show);

        void setRefreshEnabled(boolean enabled);

        boolean isEmptyEnabled();

        /**
         * In the base fragment this ends the refresh animation after 3000 ms.
         */
        void finishRefreshDelayed();

        void setNoMoreData();

        void finishRefresh();

        void finishRefreshNoMore();

        void clearData();
    }


    interface DataLoader {
        /**
         * 是否有更多数据
         * @return 是否有更多数据
         */
        boolean hasMore();

        /**
         * 加载所有数据
         */
        void loadAll(LoadCallback calback);

        /**
         * 加载更多数据
         */
        void loadMore(LoadCallback callback);

        /**
         * Receives the outcome of one loadAll or loadMore call, including extra data that comes
         * with or after the list.
         */
        interface LoadCallback {

            void onStart();

            /**
             * 加载成功
             */
            void onSuccess(List data, Map<String,Object> extraData);

            /**
             * 取消加载
             */
            void onCancel();

            /**
             * 加载失败
             */
            void onError(Exception e);

            /**
             * 更新附加数据
             */
            void onUpdate(Map<String,Object> extraData);

            /**
             * 加载结束
             */
            void onFinish();
        }
    }

}
