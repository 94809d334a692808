/*
 * Returns one RecycledViewPool, with default per-type limits, to every caller. The nested holder
 * class defers creating it until the first getPool() call.
 */
package com.alvalia.kt.ktandroid.helper.recycler;

import androidx.recyclerview.widget.RecyclerView;

public class RecycledPoolHolder {

    /**
     * 共享的缓存池，首次使用时创建
     */
    private static class PoolHolder {
        private static RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
    }

    /**
     * 获取共享的缓存池,用于多个RecyclerView之间复用
     */
    public static RecyclerView.RecycledViewPool getPool() {
        return PoolHolder.pool;
    }
}
