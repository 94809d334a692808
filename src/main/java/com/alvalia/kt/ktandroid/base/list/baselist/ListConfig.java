/*
 * Holds the settings that the base list fragment reads when it builds and updates its views. These
 * cover paddings, background, refresh and load-more switches, lazy loading, scroll-to-top, an item
 * divider, and the empty and error layouts with their text, image and button. Negative paddings
 * and a background of -1 mean unset, and layout or image ids of 0 mean the default layout or no
 * image. A subclass returns one from createConfig and sets it up through the setters.
 */
package com.alvalia.kt.ktandroid.base.list.baselist;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil2;

public class ListConfig {

    /**
     * When true, the default, finishRefresh puts the refresh layout into no-more-data; when false
     * it posts a CourseChangeEvent instead.
     */
    private boolean noMoreEnabled = true;

    /**
     * 是否显示
     */
    private boolean listVisible;
    /**
     * list上下边距
     */
    private int paddingBottom = -1;
    /**
     * Both paddings default to -1, which the fragment treats as 0.
     */
    private int paddingTop = -1;

    /**
     * 背景颜色
     */
    @ColorRes
    private int backgroundColorRes = -1;
    /**
     *  空数据文字的颜色
     */
    @ColorRes
    private int emptyColorRes;

    /**
     * 空数据时的文字提示内容
     */
    private CharSequence emptyText;

    /**
     * 空数据时的图片
     */
    @DrawableRes
    private int emptyImageRes;

    /**
     * 是否允许滚动到顶部
     */
    private boolean scrollTopEnabled = true;

    /**
     * 是否自动加载更多
     */
    private boolean loadMoreEnabled;

    /**
     * 是否展示空视图
     */
    private boolean emptyEnabled = true;

    /**
     * 是否可刷新
     */
    private boolean refreshDisabled;

    /**
     * 是否可加载更多
     */
    private boolean loadMoreDisabled;

    /**
     * 空数据View
     */
    @LayoutRes
    private int emptyLayoutRes;

    /**
     * 错误页面
     */
    @LayoutRes
    private int errorLayoutRes;

    /**
     * 空数据时的按钮文字提示
     */
    private CharSequence emptyButtonText;

    /**
     * 空数据时的按钮事件
     */
    private View.OnClickListener emptyButtonListener;

    /**
     * 标题、正文文字颜色
     */
    @ColorRes
    private int titleColorRes = R.color.color_333333;

    /**
     * 文字提示颜色
     */
    @ColorRes
    private int hintColorRes = R.color.color_999999;

    /**
     * Added to the RecyclerView only when non-null.
     */
    private ItemDivider itemDecoration;

    /**
     * When true, the first load waits until the fragment is visible instead of running in
     * onActivityCreated.
     */
    private boolean lazyLoad;

    public int getPaddingBottom() {
        return paddingBottom;
    }

    /**
     * Stored as given and applied as pixels, while setPaddingTop converts its argument from dp.
     */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    /**
     * Takes dp and stores the pixel value from DensityUtil2.dpToPx, so getPaddingTop returns
     * pixels.
     */
    public void setPaddingTop(int paddingTop) {
        this.paddingTop = DensityUtil2.dpToPx(paddingTop);
    }

    public int getHintColorRes() {
        return this.hintColorRes;
    }

    public int getEmptyColorRes() {
        return this.emptyColorRes;
    }

    public int getBackgroundColorRes() {
        return this.backgroundColorRes;
    }

    /**
     * Takes a colour resource id; the default -1 leaves the list background unchanged.
     */
    public void setBackgroundColorRes(@ColorRes int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }

    public void setEmptyColorRes(@ColorRes int emptyColorRes) {
        this.emptyColorRes = emptyColorRes;
    }

    public boolean isLazyLoad() {
        return lazyLoad;
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    public boolean isNoMoreEnabled() {
        return noMoreEnabled;
    }

    public void setNoMoreEnabled(boolean noMoreEnabled) {
        this.noMoreEnabled = noMoreEnabled;
    }

    public boolean isLoadMoreDisabled() {
        return loadMoreDisabled;
    }

    /**
     * When true, the fragment turns off load-more when it builds the refresh layout.
     */
    public void setLoadMoreDisabled(boolean loadMoreDisabled) {
        this.loadMoreDisabled = loadMoreDisabled;
    }

    public boolean isRefreshDisabled() {
        return refreshDisabled;
    }

    /**
     * When true, the fragment never enables pull to refresh, not even through
     * setRefreshEnabled(true).
     */
    public void setRefreshDisabled(boolean refreshDisabled) {
        this.refreshDisabled = refreshDisabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public CharSequence getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(CharSequence emptyText) {
        this.emptyText = emptyText;
    }

    public int getEmptyImageRes() {
        return emptyImageRes;
    }

    public CharSequence getEmptyButtonText() {
        return emptyButtonText;
    }

    public View.OnClickListener getEmptyButtonListener() {
        return emptyButtonListener;
    }

    /**
     * The listener is attached to the empty-view button only when button text is set and the
     * default empty layout is used.
     */
    public void setEmptyBtnClickListener(View.OnClickListener emptyButtonListener) {
        this.emptyButtonListener = emptyButtonListener;
    }

    public boolean isEmptyEnabled() {
        return emptyEnabled;
    }

    /**
     * When false, showEmpty returns early, so no empty view is inflated or shown.
     */
    public void setEmptyEnabled(boolean emptyEnabled) {
        this.emptyEnabled = emptyEnabled;
    }

    /**
     * A non-zero id replaces the default empty layout, which then gets none of the configured
     * text, button or image.
     */
    public void setEmptyLayoutRes(@LayoutRes int emptyLayoutRes) {
        this.emptyLayoutRes = emptyLayoutRes;
    }

    public int getEmptyLayoutRes() {
        return emptyLayoutRes;
    }

    /**
     * A non-zero id replaces the default error layout; a reload button in it is wired only if it
     * uses the reload_btn id.
     */
    public void setErrorLayoutRes(@LayoutRes int errorLayoutRes) {
        this.errorLayoutRes = errorLayoutRes;
    }

    public int getErrorLayoutRes() {
        return errorLayoutRes;
    }

    /**
     * Defaults to true; when false, the fragment adds no scroll listener and the button never
     * appears.
     */
    public boolean isScrollTopEnabled() {
        return scrollTopEnabled;
    }

    @ColorRes
    public int getTitleColorRes() {
        return titleColorRes;
    }

    /**
     * Defaults to false, and the fragment sets the list's initial visibility from it, so the list
     * starts hidden until setListVisible(true).
     */
    public boolean isListVisible() {
        return listVisible;
    }

    public ItemDivider getItemDecoration() {
        return itemDecoration;
    }
}
