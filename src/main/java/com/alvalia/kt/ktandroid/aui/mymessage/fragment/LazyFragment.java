package com.alvalia.kt.ktandroid.aui.mymessage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 懒加载 Fragment：布局由 getLayoutId 给出，视图建好后依次调用初始化回调，
 * 页面第一次可见时调用 lazyLoad（再转到 onLazyLoad）。可见判断沿用 corelibrary 的 LazyFragment。
 */
public abstract class LazyFragment extends com.alvalia.kt.corelibrary.fragment.LazyFragment {

    private View contentView;

    /**
     * 页面布局
     */
    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    /**
     * The init callbacks run before super, so the views are bound before the first lazyLoad.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        contentView = view;
        onFragmentCreated(savedInstanceState, view);
        onFragmentViewCreated(savedInstanceState, view);
        init(savedInstanceState, view);
        initView(savedInstanceState, view);
        initData(savedInstanceState, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
    }

    protected void onFragmentCreated(Bundle savedInstanceState, View contentView) {
    }

    protected void onFragmentViewCreated(Bundle savedInstanceState, View contentView) {
    }

    protected void init(Bundle savedInstanceState, View contentView) {
    }

    protected void initView(Bundle savedInstanceState, View contentView) {
    }

    protected void initData(Bundle savedInstanceState, View contentView) {
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        onLazyLoad();
    }

    /**
     * 第一次可见时加载数据
     */
    protected void onLazyLoad() {
    }

    /**
     * 在页面布局中查找控件，视图未建好时返回 null
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    /**
     * 查找控件，子类可以加缓存（见 RefreshAndMoreFragment）
     */
    public View findViewById2(int id) {
        return findView(id);
    }

    /**
     * 清除子类的控件缓存
     */
    public void clearViewCache() {
    }
}
