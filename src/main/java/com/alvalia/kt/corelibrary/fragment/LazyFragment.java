/*
 * Calls lazyLoad once per created view, at the first moment all visibility conditions hold
 * together. Each callback that could complete those conditions re-checks them, and the loaded flag
 * keeps later checks from loading again.
 */
package com.alvalia.kt.corelibrary.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 懒加载 Fragment：视图建好且页面第一次真正可见（已 resume、未隐藏、在 ViewPager 中是当前页）时调用一次 lazyLoad。
 * A new view (after onDestroyView) loads again the next time it becomes visible.
 */
public abstract class LazyFragment extends Fragment {

    private boolean viewCreated;
    private boolean loaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes a rebuilt view load again on its next visible moment.
        viewCreated = false;
        loaded = false;
    }

    private void tryLazyLoad() {
        // setUserVisibleHint can arrive before onViewCreated; viewCreated keeps that early call
        // from loading, and the later onViewCreated or onResume check does it instead.
        if (viewCreated && !loaded && isResumed() && !isHidden() && getUserVisibleHint()) {
            loaded = true;
            lazyLoad();
        }
    }

    /**
     * 第一次可见时加载数据
     */
    protected void lazyLoad() {
    }
}
