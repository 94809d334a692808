/*
 * Base for shelf pages that switch between browsing and editing, with a select-all / remove / done
 * bar added to the fragment's root view. State lives in an activity-scoped view model. Observers
 * on its selection count, select type, operate type and reset signal drive showOperateType, which
 * sets the editing flag, shows or hides the bar and reports the state through onOperateTypeChange.
 * The bar's clicks call the BookShelfAction methods the subclass implements. Remove sends the
 * selected ids, shelf type and progress type to the view model.
 */
package com.alvalia.kt.ktandroid.aui.shelf;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelfOperateFactory;
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelfOperateVm;
import com.alvalia.kt.ktandroid.model.shelf.ShelfOperateType;
import com.alvalia.kt.ktandroid.model.shelf.ShelfSelectType;
import com.hazz.kotlinmvp.base.BaseFragment;

import java.util.List;

/**
 * 带编辑操作的书架页面基类：长按书籍进入编辑，底部操作栏可全选/取消全选、移出书架、完成。
 * ShelfOperateType.edit 表示浏览状态（提供“编辑”入口），ShelfOperateType.normal 表示正在编辑；
 * 状态变化时回调 onOperateTypeChange。编辑状态经 activity 范围的 BookShelfOperateVm 与书籍列表页共享。
 * 视图建好后依次调用 initView、initData、initObserver、setListener。
 */
public abstract class BaseBookShelfOperateFragment extends BaseFragment implements BookShelfAction {

    /**
     * Scoped to the activity, so every fragment of that activity that asks for BookShelfOperateVm
     * gets this same instance and sees the same selection and operate state.
     */
    private BookShelfOperateVm operateVm;
    /**
     * True while the bar is shown; true maps to ShelfOperateType.normal and false to
     * ShelfOperateType.edit.
     */
    private boolean editing;
    private LinearLayout operateBar;
    private TextView selectAllText;
    private TextView removeText;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        operateVm = new ViewModelProvider(requireActivity(), new BookShelfOperateFactory(requireActivity()))
                .get(BookShelfOperateVm.class);
        initView(view);
        initData();
        initObserver();
        setListener();
        // The bar is built after the subclass hooks, so operateBar, selectAllText and removeText
        // are still null during initView, initData, initObserver and setListener; the observers
        // check them for null before use.
        buildOperateBar(view);
        // Starts in browsing state and reports it once through onOperateTypeChange, so subclasses
        // get the initial state without any view model change.
        showOperateType(false);
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    /**
     * 子类覆盖时须先调用 super，基类在这里监听选中数量、全选状态和操作状态
     */
    protected void initObserver() {
        operateVm.getSelectCountLiveData().observe(getViewLifecycleOwner(), count -> {
            if (count == null) {
                return;
            }
            // A long press selects the first book and puts the list into edit mode by itself, so a
            // selection while browsing switches this page to editing as well.
            if (count > 0 && !editing) {
                showOperateType(true);
            }
            if (removeText != null) {
                // For example, 3 selected books show 移出书架(3); a count of zero restores the plain
                // label.
                removeText.setText(count > 0 ? "移出书架(" + count + ")" : "移出书架");
            }
        });
        operateVm.getSelectTypeLiveData().observe(getViewLifecycleOwner(), type -> {
            if (selectAllText != null && type != null) {
                // unselectAll is set right after everything was selected, so in that state the
                // button offers 取消全选.
                selectAllText.setText(type == ShelfSelectType.unselectAll ? "取消全选" : "全选");
            }
        });
        operateVm.getOperateTypeLiveData().observe(getViewLifecycleOwner(), type -> {
            // normal means edit mode was requested through the view model; the editing guard keeps
            // executeEdit from running again while this page is already editing.
            if (type == ShelfOperateType.normal) {
                if (!editing) {
                    executeEdit();
                    showOperateType(true);
                }
            } else if (type == ShelfOperateType.edit && editing) {
                resetOperate();
            }
        });
        operateVm.getResetOperateCountLiveData().observe(getViewLifecycleOwner(), reset -> {
            if (reset != null && reset) {
                resetOperate();
            }
        });
    }

    protected void setListener() {
    }

    /**
     * 浏览（edit）与编辑（normal）状态切换时回调
     */
    protected abstract void onOperateTypeChange(ShelfOperateType operateType);

    /**
     * 是否提供移出书架等操作；不提供时操作栏只有全选和完成
     */
    protected boolean isShowOtherOperate() {
        return true;
    }

    /**
     * 本页的书是否可以离线下载
     */
    protected boolean isSupportDownload() {
        return false;
    }

    /**
     * 退出编辑：取消所有选择，隐藏操作栏，回到浏览状态
     */
    protected void resetOperate() {
        // Selections are cleared only when an edit session is active; the bar is hidden and
        // onOperateTypeChange fires in both cases.
        if (editing) {
            executeCancel();
        }
        showOperateType(false);
    }

    private void showOperateType(boolean edit) {
        // The flag is set before any view is touched, and onOperateTypeChange fires on every call
        // even when the state did not change.
        editing = edit;
        if (operateBar != null) {
            operateBar.setVisibility(edit ? View.VISIBLE : View.GONE);
            if (removeText != null) {
                // isShowOtherOperate is asked again on every switch, not only when the bar is
                // built.
                removeText.setVisibility(isShowOtherOperate() ? View.VISIBLE : View.GONE);
            }
            if (edit && selectAllText != null) {
                // Each new edit session starts with the button offering 全选, whatever it showed
                // before.
                selectAllText.setText("全选");
            }
        }
        onOperateTypeChange(edit ? ShelfOperateType.normal : ShelfOperateType.edit);
    }

    private void onSelectAllClick() {
        // The button's current label decides the action, so the label must stay in step with the
        // select type; changeSelectType feeds the select-type observer, which flips the label.
        if ("全选".contentEquals(selectAllText.getText())) {
            executeSelectAll();
            operateVm.changeSelectType(ShelfSelectType.unselectAll);
        } else {
            executeUnselectAll();
            operateVm.changeSelectType(ShelfSelectType.selectAll);
        }
    }

    private void onRemoveClick() {
        List<Long> ids = getSelectBook();
        // With no selection nothing is sent to the view model; only a toast is shown.
        if (ids == null || ids.isEmpty()) {
            ToastUtil.show(getContext(), "请选择要移出的书");
            return;
        }
        operateVm.removeBookList(getShelfType(), ids, getCurrentProgressType());
    }

    private void buildOperateBar(View root) {
        // Without a ViewGroup root no bar is added; the bar fields stay null and showOperateType
        // skips them.
        if (!(root instanceof ViewGroup)) {
            return;
        }
        Context context = root.getContext();
        operateBar = new LinearLayout(context);
        operateBar.setOrientation(LinearLayout.HORIZONTAL);
        operateBar.setBackgroundColor(Color.WHITE);
        operateBar.setVisibility(View.GONE);
        selectAllText = addOperateButton(context, "全选", v -> onSelectAllClick());
        removeText = addOperateButton(context, "移出书架", v -> onRemoveClick());
        addOperateButton(context, "完成", v -> resetOperate());
        int height = dp(context, 48);
        // A LinearLayout root gets the bar appended after its children, a FrameLayout root pins it
        // to the bottom, and any other ViewGroup gets plain params with no positioning.
        if (root instanceof LinearLayout) {
            ((ViewGroup) root).addView(operateBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else if (root instanceof FrameLayout) {
            ((ViewGroup) root).addView(operateBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        } else {
            ((ViewGroup) root).addView(operateBar, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    private TextView addOperateButton(Context context, String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.parseColor("#333333"));
        button.setOnClickListener(listener);
        // Zero width with weight 1 splits the bar evenly, so each of the three buttons takes a
        // third.
        operateBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels and truncates; for example 48dp at density 2.5 gives 120px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
