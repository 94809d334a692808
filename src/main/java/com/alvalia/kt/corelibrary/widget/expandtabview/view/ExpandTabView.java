/*
 * Horizontal bar of equally weighted tabs, each paired by index with a panel view. Clicking a tab
 * first notifies OnButtonClickListener, then toggles that tab's panel in a full-size PopupWindow
 * dropped below the bar, whose container closes it when tapped. openedIndex and popupWindow hold
 * the open state. Every close, whether from dismiss, a back press or a new setValue, ends in
 * onPanelClosed, which unchecks the tab and resets both fields.
 */
package com.alvalia.kt.corelibrary.widget.expandtabview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选栏：一排标签（ChooseTab），点击某个标签在其下方展开对应的筛选视图，再次点击或点击空白处收起。
 * A panel view that implements {@link ViewBaseAction} is told when it is shown and hidden.
 */
public class ExpandTabView extends LinearLayout {

    public interface OnButtonClickListener {
        void onClick(int number);
    }

    private final List<ChooseTab> tabs = new ArrayList<>();
    private final List<View> panels = new ArrayList<>();
    private FixedPopupWindow popupWindow;
    /**
     * -1 when no panel is open.
     */
    private int openedIndex = -1;
    private OnButtonClickListener onButtonClickListener;

    public ExpandTabView(Context context) {
        this(context, null);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    /**
     * 设置各标签的文字与对应的展开视图，两者按下标一一对应
     */
    public void setValue(List<String> titles, List<View> views) {
        // The open popup is closed before the lists are cleared, so onPanelClosed can still find
        // its tab and panel.
        dismissPopup();
        removeAllViews();
        tabs.clear();
        panels.clear();
        // Pairs stop at the shorter list: 3 titles with 2 views give 2 tabs.
        for (int i = 0; i < titles.size() && i < views.size(); i++) {
            final int index = i;
            ChooseTab tab = new ChooseTab(getContext());
            tab.setTabNameAndCheckStatus(titles.get(i), false);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onClick(index);
                    }
                    toggle(index);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
            panels.add(views.get(i));
        }
    }

    public void setTitle(String title, int position) {
        if (position >= 0 && position < tabs.size()) {
            tabs.get(position).setTabName(title);
        }
    }

    /**
     * 标签文字；越界时为 ""
     */
    public String getTitle(int position) {
        if (position >= 0 && position < tabs.size()) {
            return tabs.get(position).getTabName();
        }
        return "";
    }

    /**
     * 收起展开的视图
     *
     * @return 原本有展开的视图时为 true（返回键被消费）
     */
    public boolean onPressBack() {
        if (openedIndex < 0) {
            return false;
        }
        dismissPopup();
        return true;
    }

    private void toggle(int index) {
        // Decided before dismissPopup, which resets openedIndex to -1. With tab 1 open, clicking
        // tab 1 only closes it, while clicking tab 2 closes 1 and opens 2.
        boolean reopen = openedIndex != index;
        dismissPopup();
        if (reopen) {
            open(index);
        }
    }

    private void open(int index) {
        View panel = panels.get(index);
        // Each open builds a new container, so the panel is first taken out of the container from
        // the last open, since a view can have only one parent.
        if (panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        FrameLayout container = new FrameLayout(getContext());
        container.setBackgroundColor(Color.parseColor("#80000000"));
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        container.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        popupWindow = new FixedPopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPanelClosed();
            }
        });
        // openedIndex is set before showing; onDismiss relies on it to uncheck this tab.
        openedIndex = index;
        tabs.get(index).setTabChecked(true);
        if (panel instanceof ViewBaseAction) {
            ((ViewBaseAction) panel).show();
        }
        popupWindow.showAsDropDown(this);
    }

    private void dismissPopup() {
        // dismiss fires the OnDismissListener, which runs onPanelClosed. With no popup showing,
        // onPanelClosed is called directly, so the state still resets.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            onPanelClosed();
        }
    }

    private void onPanelClosed() {
        // The bounds check skips openedIndex -1, the value held when nothing is open.
        if (openedIndex >= 0 && openedIndex < tabs.size()) {
            tabs.get(openedIndex).setTabChecked(false);
            View panel = panels.get(openedIndex);
            if (panel instanceof ViewBaseAction) {
                ((ViewBaseAction) panel).hide();
            }
        }
        openedIndex = -1;
        popupWindow = null;
    }
}
