package com.alvalia.kt.ktandroid.aui.mymessage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 懒加载 Fragment：布局由 getLayoutId（或 getLayoutResId）给出，视图建好后依次调用初始化回调，
 * 页面第一次可见时调用 lazyLoad（再转到 onLazyLoad）。可见判断沿用 corelibrary 的 LazyFragment。
 */
public abstract class LazyFragment extends com.alvalia.kt.corelibrary.fragment.LazyFragment
        implements com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper.ScrollableContainer {

    private View contentView;
    private CompositeDisposable disposables;

    /**
     * 页面布局，子类覆写这个或 getLayoutResId
     */
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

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
        onInitView(savedInstanceState, view);
        initData(savedInstanceState, view);
        initLazyData(savedInstanceState, view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 请求随视图一起取消：视图销毁时统一 dispose
     */
    @Override
    public void onDestroyView() {
        if (disposables != null) {
            disposables.clear();
        }
        super.onDestroyView();
        clearViewCache();
        contentView = null;
    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    protected void onFragmentCreated(Bundle savedInstanceState, View contentView) {
    }

    protected void onFragmentViewCreated(Bundle savedInstanceState, View contentView) {
    }

    protected void init(Bundle savedInstanceState, View contentView) {
    }

    protected void initView(Bundle savedInstanceState, View contentView) {
    }

    protected void onInitView(Bundle savedInstanceState, View contentView) {
    }

    protected void initData(Bundle savedInstanceState, View contentView) {
    }

    protected void initLazyData(Bundle savedInstanceState, View contentView) {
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
     * 自动刷新（显示刷新状态后重新请求），子类按需实现
     */
    protected void autoRefresh() {
    }

    /**
     * 再次点击当前 tab：刷新当前页
     */
    public void refresh() {
        onTabReselected();
    }

    /**
     * 当前 tab 被再次选中，子类在这里回到顶部并重新请求
     */
    public void onTabReselected() {
        scrollToTopAndRefresh();
        refreshToTop();
    }

    /**
     * 回到顶部并刷新，子类按需实现
     */
    public void scrollToTopAndRefresh() {
    }

    /**
     * 刷新到顶部，子类按需实现
     */
    public void refreshToTop() {
    }

    /**
     * 双击底部 tab 时的刷新，子类按需实现
     */
    public void doubleClickRefresh() {
    }

    /**
     * 列表回到顶部，子类按需实现
     */
    public void scrollToTop() {
    }

    /**
     * 与外层吸顶布局联动滚动的控件，默认是整个页面
     */
    @Override
    public View getScrollableView() {
        return contentView;
    }

    /**
     * 在页面布局中查找控件，视图未建好时返回 null
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) findViewById2(id);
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
