/*
 * A Fragment base that can inflate its content from a layout id and disposes collected Rx
 * subscriptions when its view is destroyed. Subclasses either override getLayoutId or override
 * onCreateView themselves. addDisposable may be called any time after the view exists, and the
 * collection is cleared in onDestroyView before the superclass runs.
 */
package com.hazz.kotlinmvp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment 基类：子类给出布局 id 时由它创建内容视图；自己实现 onCreateView 的子类不用给
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Created lazily on the first addDisposable, so fragments without requests never allocate it.
     */
    private CompositeDisposable disposables;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A null return means the fragment has no view, which is the Fragment default.
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : null;
    }

    /**
     * 请求随视图一起取消：视图销毁时统一 dispose
     */
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // The container is created even for a null argument, and nulls are never added.
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    public void onDestroyView() {
        if (disposables != null) {
            // clear, not dispose, so the same container keeps accepting new subscriptions after
            // the view is recreated.
            disposables.clear();
        }
        super.onDestroyView();
    }

    /**
     * 深色标题栏配浅色状态栏图标，浅色标题栏配深色图标
     */
    public void setDarkHeader(boolean dark) {
        if (getActivity() != null) {
            // Light mode, meaning dark icons, is used when the header is not dark.
            StatusBarUtil.setStatusBarLightMode(getActivity(), !dark);
        }
    }

    /**
     * 内容布局；0 表示没有
     */
    public int getLayoutId() {
        // 0 tells onCreateView to inflate nothing.
        return 0;
    }
}
