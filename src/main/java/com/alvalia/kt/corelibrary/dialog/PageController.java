/*
 * Gives an Activity one helper for common page chores: keyboard and focus, status bar style,
 * toolbar title and buttons, the data-state mask (loading, empty, network error, content) and a
 * loading indicator. Each call delegates to the toolbar, mask view or LoadingController passed in,
 * and toolbar and mask calls do nothing when those are null. The lower block maps many alternative
 * names onto the same few actions, so changing a core method changes all of its aliases.
 */
package com.alvalia.kt.corelibrary.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvalia.kt.corelibrary.R;
import com.alvalia.kt.corelibrary.keyboard.SoftInputWatcher;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.loading.LoadingController;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.BaseToolBar;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.util.util.InputMethodUtil;

public class PageController {
    private Activity activity;
    private DataStateMaskView maskView;
    private BaseToolBar toolBar;
    private LoadingController loading;
    private SoftInputWatcher keyboard;
    /**
     * Used only by release, which clears its pending callbacks and messages.
     */
    private Handler handler;
    private boolean dismissed = false;

    /**
     * The toolbar may be null; the loading controller is called without null checks, so it must
     * not be. The Handler binds to the constructing thread's Looper.
     */
    public PageController(@NonNull Activity activity, @NonNull LoadingController loadingController,
            @Nullable BaseToolBar toolBar, @NonNull DataStateMaskView maskView) {
        this.activity = activity;
        this.toolBar = toolBar;
        this.maskView = maskView;
        this.loading = loadingController;
        this.handler = new Handler();
    }

    public void onPageCreate(Bundle savedInstanceState) {
    }

    public void onPageStart() {
    }

    public void onPageFinish() {
        // Hides the soft keyboard and clears focus when the page finishes.
        hideKeyboardAndClearFocus();
    }

    public void showNetworkError() {
        showToast(activity.getResources().getString(R.string.network_error_tips));
    }

    public void showToast(String msg) {
        ToastUtil.show(activity,msg);
    }

    public void hideKeyboardAndClearFocus() {
        // The keyboard is hidden first, then whichever view holds window focus loses it; with no
        // focused view only the hide happens.
        DensityUtils.hideKeyboard(activity);
        View focusView = activity.getWindow().getCurrentFocus();
        if (focusView != null) {
            focusView.clearFocus();
        }
    }

    public void hideSoftInput() {
        DensityUtils.hideKeyboard(activity);
    }

    public void hideSoftInput(EditText edit) {
        DensityUtils.hideKeyboard(edit, activity);
    }

    public void releaseKeyboard() {
        if (keyboard == null) return;
        keyboard.stopListening();
    }

    public void setStatusBarDark() {
        StatusBarUtil.setDark(activity);
    }

    public void setStatusBarLight() {
        StatusBarUtil.setLight(activity);
    }

    public void setStatusBarTransparent() {
        StatusBarUtil.setTransparent(activity);
    }

    public BaseToolBar getToolBar() {
        return toolBar;
    }

    public void setTitle(CharSequence title) {
        if (toolBar == null) return;
        toolBar.updateTitle(title);
    }

    public void addToolBarButton(String btnText, View.OnClickListener listener) {
        if (toolBar == null) return;
        toolBar.addButton(btnText, listener);
    }

    public void addToolBarButton(String btnText, int textsize, View.OnClickListener listener) {
        if (toolBar == null) return;
        toolBar.addButton(btnText, textsize, listener);
    }

    public void addToolBarButton(int imgResId, View.OnClickListener listener) {
        if (toolBar == null) return;
        toolBar.addButton(imgResId, listener);
    }

    public void showToolBarButtons() {
        if (toolBar == null) return;
        toolBar.showToolBarBtns();
    }

    public void hideBackButton() {
        if (toolBar == null) return;
        toolBar.hideBackBtn();
    }

    public DataStateMaskView getMaskView() {
        return maskView;
    }

    public void showNetworkBroken() {
        if (maskView == null) return;
        maskView.showNetworkBroken();
    }

    public void showNetworkBrokenWithArrow() {
        if (maskView == null) return;
        maskView.showNetworkBrokenWithArrowNoStatusBar();
    }

    public void showEmptyData() {
        if (maskView == null) return;
        maskView.showEmptyData();
    }

    public void showEmptyWithArrowNoTitle(String info) {
        if (maskView == null) return;
        maskView.showEmptyWithArrowNoTitle(info);
    }

    public void showEmptyWithArrow(String info) {
        if (maskView == null) return;
        maskView.showEmptyWithArrowNoStatusBar(info);
    }

    public void hideAllStates() {
        if (maskView == null) return;
        maskView.hideAll();
    }

    public void showLoadingIfNeverLoaded() {
        if (maskView == null) return;
        // Shows the mask's loading state only while it is still NEVER_LOAD; once it has any other
        // status, later calls leave it alone.
        if (maskView.getStatus() == DataStateMaskView.STATUS.NEVER_LOAD) {
            maskView.showLoadingState();
        }
    }

    public void retry() {
        // Same as hideKeyboardAndDismissLoading: the keyboard goes and the loading indicator is
        // dismissed.
        hideKeyboardAndDismissLoading(false);
    }

    public void hideKeyboardAndClearLoading() {
        hideKeyboardAndClearFocus();
        // Hides the keyboard before calling the controller's clearLoading; with ProgressLoading
        // that shows the HUD with a clear mask rather than hiding it.
        loading.clearLoading();
    }

    public void hideKeyboardAndDismissLoading(boolean clear) {
        hideKeyboardAndClearFocus();
        loading.dismissLoading();
    }

    public void dismissLoading() {
        loading.dismissLoading();
    }

    public void hideLoading() {
        loading.hideLoading();
    }

    public void showLoading() {
        loading.showLoading();
    }

    public void showLoadingIfIdle() {
        // Returns early when the controller already reports loading, so no second show request is
        // made.
        if (loading.isLoading()) return;
        loading.showLoading();
    }

    public void release() {
        hideKeyboardAndClearFocus();
        releaseKeyboard();
        if (handler != null) {
            // A null token removes every pending callback and message on this Handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // ---- The same page actions under the names the pages call them by ----

    public BaseToolBar getTitleBar() {
        // May return null when the page has no toolbar.
        return getToolBar();
    }

    public DataStateMaskView getEmptyView() {
        return getMaskView();
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showSoftInput(EditText edit) {
        // Opens the keyboard through InputMethodUtil, while the hide methods go through
        // DensityUtils.
        InputMethodUtil.showKeyboard(edit);
    }

    public void attach(EditText edit) {
        // Only shows the keyboard for the given field; nothing is registered or stored.
        showSoftInput(edit);
    }

    public void showProgressDialog() {
        // showProgressDialog, showLoadingDialog, showLoadingView and startLoadingAnimation all go
        // to the loading controller, not to the mask view.
        showLoading();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void showLoadingView() {
        showLoading();
    }

    public void startLoadingAnimation() {
        showLoading();
    }

    public void hideLoadingView() {
        // Uses hideLoading; the dismiss aliases below use dismissLoading instead, which
        // ProgressLoading fades out rather than removing at once.
        hideLoading();
    }

    public void dismissProgressDialog() {
        dismissLoading();
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    public void hideProgressDialog() {
        dismissLoading();
    }

    public void hideLoadingDialog() {
        dismissLoading();
    }

    public void dismissLoadingView() {
        dismissLoading();
    }

    public void stopLoading() {
        dismissLoading();
    }

    public void finishLoading() {
        dismissLoading();
    }

    public void showError() {
        // Every error alias from here to onRequestFailed shows the mask's plain network-broken
        // state, not the arrow variant.
        showNetworkBroken();
    }

    public void showErrorView() {
        showNetworkBroken();
    }

    public void showLoadError() {
        showNetworkBroken();
    }

    public void showLoadingFailedView() {
        showNetworkBroken();
    }

    public void showRefreshError() {
        showNetworkBroken();
    }

    public void onRequestFailed() {
        showNetworkBroken();
    }

    public void showEmpty() {
        showEmptyData();
    }

    public void showEmpty(String info) {
        if (maskView == null) return;
        // The text overload calls the mask's showEmptyData(info) directly; the no-argument aliases
        // go through showEmptyData().
        maskView.showEmptyData(info);
    }

    public void showEmptyView() {
        showEmptyData();
    }

    public void showEmptyView(String info) {
        showEmpty(info);
    }

    public void showEmptyState() {
        showEmptyData();
    }

    public void showEmptyPage() {
        showEmptyData();
    }

    public void showContent() {
        // The content and reset aliases all hide every mask state, leaving the page content
        // visible.
        hideAllStates();
    }

    public void showContentView() {
        hideAllStates();
    }

    public void showContentState() {
        hideAllStates();
    }

    public void showNormal() {
        hideAllStates();
    }

    public void hideErrorView() {
        hideAllStates();
    }

    public void hideLoadingFailedView() {
        hideAllStates();
    }

    public void hideStateViews() {
        hideAllStates();
    }

    public void resetState() {
        hideAllStates();
    }

    public void resetStateViews() {
        hideAllStates();
    }

    /**
     * Covers the content with the mask's loading state until a result state is shown.
     */
    public void hideContent() {
        if (maskView == null) return;
        maskView.showLoadingState();
    }

    public void hideContentView() {
        // Same as hideContent: the mask's loading state covers the page.
        hideContent();
    }

    public void setRightText(String text, View.OnClickListener listener) {
        // Text buttons go through addToolBarButton and inherit its null-toolbar check.
        addToolBarButton(text, listener);
    }

    public void setRightButton(int imgResId, View.OnClickListener listener) {
        addToolBarButton(imgResId, listener);
    }

    public void setRightIcon(int imgResId, View.OnClickListener listener) {
        addToolBarButton(imgResId, listener);
    }

    public void setRightImage(int imgResId, View.OnClickListener listener) {
        addToolBarButton(imgResId, listener);
    }

    public void setRightImageButton(int imgResId, View.OnClickListener listener) {
        addToolBarButton(imgResId, listener);
    }

    /**
     * @param colorRes 文字颜色资源 id
     */
    public void setRightButton(String text, int colorRes, View.OnClickListener listener) {
        if (toolBar == null) return;
        // The view addButton returns for a text button is cast to TextView to set the color, so
        // any other view type throws ClassCastException; colorRes must be a color resource id.
        View button = toolBar.addButton(text, listener);
        ((TextView) button).setTextColor(ContextCompat.getColor(activity, colorRes));
    }

    public void addRightTextButton(String text, int colorRes, View.OnClickListener listener) {
        setRightButton(text, colorRes, listener);
    }

    public void showRightButton() {
        // All six title-bar aliases only call showToolBarButtons; none of them sets the title.
        showToolBarButtons();
    }

    public void showRightIcon() {
        showToolBarButtons();
    }

    public void showTitleBar() {
        showToolBarButtons();
    }

    public void initTitleBar() {
        showToolBarButtons();
    }

    public void refreshTitleBar() {
        showToolBarButtons();
    }

    public void updateTitleBar() {
        showToolBarButtons();
    }

    public void setStatusBarDarkText() {
        // Dark-text aliases map to setStatusBarDark, the light ones below to setStatusBarLight.
        setStatusBarDark();
    }

    public void setStatusBarDarkMode() {
        setStatusBarDark();
    }

    public void setDarkStatusBarIcons() {
        setStatusBarDark();
    }

    public void setStatusBarLightText() {
        setStatusBarLight();
    }

    public void setStatusBarLightMode() {
        setStatusBarLight();
    }

    public void setLightStatusBarIcons() {
        setStatusBarLight();
    }

    public void init() {
        // init and the status-bar aliases after it only make the status bar transparent; no other
        // page setup happens here.
        setStatusBarTransparent();
    }

    public void initStatusBar() {
        setStatusBarTransparent();
    }

    public void updateStatusBar() {
        setStatusBarTransparent();
    }

    public void adjustStatusBar() {
        setStatusBarTransparent();
    }

    public void setImmersiveStatusBar() {
        setStatusBarTransparent();
    }

    public void enableImmersiveStatusBar() {
        setStatusBarTransparent();
    }
}
