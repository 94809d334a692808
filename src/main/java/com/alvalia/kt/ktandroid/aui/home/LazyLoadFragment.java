/*
 * Tracks visibility through setUserVisibleHint. Each time the fragment becomes visible, isLoaded
 * is set and the subclass's loadData runs, so data loads again on every show. Hiding the fragment
 * clears the flag.
 */
package com.alvalia.kt.ktandroid.aui.home;

import com.hazz.kotlinmvp.base.BaseFragment;

/**
 * @Description: 实现Fragment的懒加载
 */
public abstract class LazyLoadFragment extends BaseFragment {

    protected boolean isLoaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 最简单判断fragment是否可见的方法,结合懒加载实现
        if (isVisibleToUser) {
            isLoaded = true;
            loadData();
        } else {
            isLoaded = false;
        }
    }

    // 加载数据
    protected abstract void loadData();

}
