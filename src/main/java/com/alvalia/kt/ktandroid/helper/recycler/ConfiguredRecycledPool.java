/*
 * Lazily builds one RecycledViewPool and returns it to every RecyclerView that calls getPool().
 * That pool caches at most one view for each view type from 1 to 36.
 */
package com.alvalia.kt.ktandroid.helper.recycler;

import androidx.recyclerview.widget.RecyclerView;

public class ConfiguredRecycledPool {

    /**
     * 视图类型1~36每种最多缓存1个的缓存池
     */
    private static class PoolHolder {
        private static RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        static {
            // View types outside 1 to 36 keep the pool's default cap.
            for (int i = 1; i <= 36; i++) {
                pool.setMaxRecycledViews(i, 1);
            }
        }
    }

    /**
     * 获取共享的缓存池,用于多个RecyclerView之间复用
     */
    public static RecyclerView.RecycledViewPool getPool() {
        return PoolHolder.pool;
    }
}
