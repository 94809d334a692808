/*
 * Stacks four children in one FrameLayout, namely the loading GIF, the empty-data container, the
 * network-error container and a back arrow, and showOnly makes at most one state visible while
 * hiding the whole mask when none is. The status field records the last state requested and is
 * what dismissLoading checks. Replacement views for the empty and error states go inside their
 * containers, which themselves stay in place.
 */
package com.alvalia.kt.corelibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.util.util.DensityUtil2;

/**
 * 数据状态遮罩：加载中、空数据、网络异常三种状态盖在内容上方，hideAll 露出内容。
 * A tap on the network-error state asks the StateShowListener to reload. The "WithArrow" states
 * also show a back arrow that closes the page, for pages whose title bar is covered.
 */
public class DataStateMaskView extends FrameLayout {

    /**
     * NEVER_LOAD holds until the first show or hide call; HIDDEN is set only by hideAll.
     */
    public enum STATUS {
        NEVER_LOAD, LOADING, EMPTY, NETWORK_BROKEN, HIDDEN
    }

    public interface StateShowListener {
        void reloadData();

        /**
         * 页面返回；遮罩上的返回箭头自己关闭页面，不经过这里
         */
        default void goBack() {
        }

        /**
         * 点击空数据视图下方的跳转提示
         */
        default void emptyClick() {
        }
    }

    private STATUS status = STATUS.NEVER_LOAD;
    private StateShowListener stateShowListener;

    private final GifView loadingView;
    private final FrameLayout emptyContainer;
    private final FrameLayout networkBrokenContainer;
    private final ImageView backArrow;
    /**
     * Not final because setEmptyDataView clears both once the default empty view is replaced.
     */
    private TextView emptyTextView;
    private TextView emptyJumpView;

    public DataStateMaskView(Context context) {
        this(context, null);
    }

    public DataStateMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataStateMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The mask consumes taps itself, so while it is visible the content beneath cannot be
        // clicked.
        setClickable(true);

        loadingView = new GifView(context);
        addView(loadingView, new LayoutParams(DensityUtil2.dp2px(40), DensityUtil2.dp2px(40), Gravity.CENTER));

        emptyContainer = new FrameLayout(context);
        // The default empty view is centered at its own height, while a view from setEmptyDataView
        // fills the container.
        emptyContainer.addView(createDefaultEmptyView(context), new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(emptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        networkBrokenContainer = new FrameLayout(context);
        TextView brokenText = createText(context, "网络不给力，点击重试");
        brokenText.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View view) {
                // Taps on the default retry text go to the listener's reloadData, and do nothing
                // while no listener is set.
                reload();
            }
        });
        networkBrokenContainer.addView(brokenText, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(networkBrokenContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backArrow = new ImageView(context);
        backArrow.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        backArrow.setColorFilter(Color.parseColor("#333333"));
        int padding = DensityUtil2.dp2px(12);
        backArrow.setPadding(padding, padding, padding, padding);
        backArrow.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View view) {
                // If the view's context leads to no Activity, such as an application context, the
                // tap does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        // Added last, so in the top-start corner it draws above whichever state view is showing.
        addView(backArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));

        // Hides the mask and every state view at once; status stays NEVER_LOAD.
        showOnly(null);
    }

    private View createDefaultEmptyView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyTextView = createText(context, "暂无数据");
        layout.addView(emptyTextView);
        emptyJumpView = createText(context, "");
        emptyJumpView.setTextColor(Color.parseColor("#7293CB"));
        emptyJumpView.setVisibility(GONE);
        emptyJumpView.setOnClickListener(v -> {
            if (stateShowListener != null) {
                stateShowListener.emptyClick();
            }
        });
        layout.addView(emptyJumpView);
        return layout;
    }

    private TextView createText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        int padding = DensityUtil2.dp2px(10);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a themed wrapper, until it reaches an Activity; a
        // chain ending in a context that is not a wrapper returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void reload() {
        if (stateShowListener != null) {
            stateShowListener.reloadData();
        }
    }

    /**
     * Shows the mask with only the given state view; null hides the whole mask.
     */
    private void showOnly(View stateView) {
        loadingView.setVisibility(stateView == loadingView ? VISIBLE : GONE);
        emptyContainer.setVisibility(stateView == emptyContainer ? VISIBLE : GONE);
        networkBrokenContainer.setVisibility(stateView == networkBrokenContainer ? VISIBLE : GONE);
        // Every state change hides the arrow and clears the top padding, so the WithArrow methods
        // must call showArrow after the state is shown or the arrow would be reset.
        backArrow.setVisibility(GONE);
        setPadding(0, 0, 0, 0);
        setVisibility(stateView == null ? GONE : VISIBLE);
    }

    private void showArrow(boolean belowStatusBar) {
        backArrow.setVisibility(VISIBLE);
        if (belowStatusBar) {
            // Pushing the content down by the status bar height keeps the arrow out from under a
            // status bar drawn over the page; with belowStatusBar false the padding stays 0.
            setPadding(0, DensityUtil2.getStatusBarHeight(), 0, 0);
        }
    }

    public void setStateShowListener(StateShowListener listener) {
        this.stateShowListener = listener;
    }

    /**
     * 替换空数据视图
     */
    public void setEmptyDataView(View view) {
        if (view == null) {
            return;
        }
        emptyContainer.removeAllViews();
        emptyContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Clearing these makes the text update in showEmptyData(info) and all of
        // setEmptyJumpVisibilityAndContent no-ops for the replacement view.
        emptyTextView = null;
        emptyJumpView = null;
    }

    /**
     * 替换网络异常视图；重试点击由新视图自己处理
     */
    public void setNetworkBrokenView(View view) {
        if (view == null) {
            return;
        }
        // Removing the default text also removes its reload click, so reloadData is no longer
        // called from the mask.
        networkBrokenContainer.removeAllViews();
        networkBrokenContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public STATUS getStatus() {
        return status;
    }

    public void showLoadingState() {
        status = STATUS.LOADING;
        showOnly(loadingView);
    }

    public void showLoading() {
        showLoadingState();
    }

    /**
     * 结束加载状态；其他状态不受影响
     */
    public void dismissLoading() {
        // Only a LOADING status is cleared; after showEmptyData, for example, a late
        // dismissLoading leaves the empty view up.
        if (status == STATUS.LOADING) {
            hideAll();
        }
    }

    public void showEmptyData() {
        status = STATUS.EMPTY;
        showOnly(emptyContainer);
    }

    /**
     * 空数据并显示提示文字（只对默认空数据视图有效）
     */
    public void showEmptyData(String info) {
        // A null info keeps whatever text the default view showed last.
        if (emptyTextView != null && info != null) {
            emptyTextView.setText(info);
        }
        showEmptyData();
    }

    /**
     * 空数据视图下方的跳转提示
     */
    public void setEmptyJumpVisibilityAndContent(boolean visible, String content) {
        if (emptyJumpView == null) {
            return;
        }
        // Content is set even when visible is false, so it is already in place for a later show.
        emptyJumpView.setText(content);
        emptyJumpView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showEmptyWithArrowNoTitle(String info) {
        showEmptyData(info);
        // Passing false leaves the top padding at 0, so the arrow sits at the very top of the
        // mask.
        showArrow(false);
    }

    public void showEmptyWithArrowNoStatusBar(String info) {
        showEmptyData(info);
        showArrow(true);
    }

    public void showNetworkBroken() {
        status = STATUS.NETWORK_BROKEN;
        showOnly(networkBrokenContainer);
    }

    public void showNetworkBrokenWithArrowNoStatusBar() {
        showNetworkBroken();
        // Same as showNetworkBroken, plus the arrow with the status bar padding above it.
        showArrow(true);
    }

    /**
     * 隐藏全部状态，露出内容
     */
    public void hideAll() {
        status = STATUS.HIDDEN;
        showOnly(null);
    }
}
