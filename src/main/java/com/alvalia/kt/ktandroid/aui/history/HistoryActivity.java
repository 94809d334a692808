/*
 * Shows the user's lesson history as a pull-to-refresh list grouped into three sections by each
 * entry's timeType, and lets the user select and delete entries in an edit mode. Each resume
 * fetches the list through GetLessonHistoryListTask. handleLoadResult switches between the state
 * mask (network broken or empty) and the refresh layout, and showHistoryList flattens the data
 * into headers, beans and a footer for HistoryListAdapter. The adapter reports selection changes
 * through onSelect, which stores the count the delete button relies on. Confirming the dialog
 * sends the selected ids to HistoryDelTask, and on success the screen leaves edit mode and
 * restores its default labels.
 */
package com.alvalia.kt.ktandroid.aui.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.history.GetLessonHistoryListResult;
import com.alvalia.kt.ktandroid.task.history.GetLessonHistoryListTask;
import com.alvalia.kt.ktandroid.task.history.HistoryDelTask;
import com.alvalia.kt.ktandroid.task.history.LessonHistoryBean;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录列表
 */

public class HistoryActivity extends BaseActivity implements View.OnClickListener, HistoryListAdapter.OnSelectListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Set in onCreate and cleared right after the first onResume starts a load; onTaskStart shows
     * the loading overlay only while this is still true.
     */
    boolean firstLoad;
    /**
     * Reused buckets for timeType 1, 2 and 3; showHistoryList clears them before each rebuild so a
     * reload does not duplicate entries.
     */
    ArrayList<LessonHistoryBean> firstGroup = new ArrayList<>();
    ArrayList<LessonHistoryBean> secondGroup = new ArrayList<>();
    ArrayList<LessonHistoryBean> thirdGroup = new ArrayList<>();
    /**
     * Sent as strings with every list request; this class never changes them, so each load asks
     * for offset 0 with up to 100 entries.
     */
    int offset = 0;
    int pageSize = 100;

    private ImageButton backButton;
    private TextSemibold operateButton, choseAllButton, delButton;
    private ConstraintLayout editLayout;
    private HistoryListAdapter adapter;
    /**
     * Both flags mirror toggle states; allSelected is reset to false each time edit mode is
     * entered.
     */
    private boolean editMode = false;
    private boolean allSelected = false;
    private DataStateMaskView stateMaskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        firstLoad = true;
    }

    private void initViews() {
        stateMaskView = findViewById(R.id.data_state_mask_view);
        stateMaskView.setStateShowListener(this);
        refreshLayout = findViewById(R.id.scrollable_content_container);
        // Load-more is off because the whole list comes from a single page request; only
        // pull-to-refresh reloads it.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The false flag marks the pull-to-refresh path, which ends the refresh animation
                // instead of hiding the loading overlay.
                loadHistory(false);
            }
        });
        adapter = new HistoryListAdapter(this);
        adapter.setOnSelectListener(this);
        recyclerView.setAdapter(adapter);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        operateButton = findViewById(R.id.tv_operate);
        operateButton.setOnClickListener(this);
        choseAllButton = findViewById(R.id.tv_chose_all);
        choseAllButton.setOnClickListener(this);
        delButton = findViewById(R.id.tv_del);
        delButton.setOnClickListener(this);
        editLayout = findViewById(R.id.cl_edit);
        // The edit bar stays hidden until the operate button turns edit mode on.
        editLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume keeps the list current when the user returns to this screen.
        loadHistory(true);
        firstLoad = false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operate:
                // Entering edit mode hides the back button, clears every selection and calls
                // onSelect(0) so the delete label shows no count; leaving it only restores the
                // buttons and hides the edit bar.
                editMode = !editMode;
                if (editMode) {
                    backButton.setVisibility(View.GONE);
                    operateButton.setFakeBoldTextStr("取消");
                    operateButton.setTextColor(getResources().getColor(R.color.color_999999));
                    editLayout.setVisibility(View.VISIBLE);
                    allSelected = false;
                    choseAllButton.setFakeBoldTextStr("全部选中");
                    adapter.selectAll(false);
                    onSelect(0);
                } else {
                    backButton.setVisibility(View.VISIBLE);
                    operateButton.setFakeBoldTextStr("编辑");
                    operateButton.setTextColor(getResources().getColor(R.color.color_76abed));
                    editLayout.setVisibility(View.GONE);
                }
                if (adapter != null) {
                    adapter.setEditMode(editMode);
                }
                break;
            case R.id.tv_chose_all:
                if (adapter != null) {
                    // The count passed to onSelect is read back from the adapter after selectAll,
                    // so it matches the adapter's actual selection.
                    allSelected = !allSelected;
                    choseAllButton.setFakeBoldTextStr(allSelected ? "取消全选" : "全部选中");
                    adapter.selectAll(allSelected);
                    onSelect(adapter.getSelectedCount());
                }
                break;
            case R.id.tv_del:
                // selectedCount is the last value pushed through onSelect, so the dialog opens
                // only when at least one entry is selected.
                if (selectedCount > 0) {
                    showDelDialog();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Written only by onSelect and read by the delete button and the dialog text.
     */
    int selectedCount = 0;

    public void showDelDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        // The dialog text embeds the count at the time it is shown, while the confirm listener
        // reads the ids from the adapter only when the user confirms.
        dialog.showCancelAndConfirm(false, "注意：历史记录删除后无法恢复!", "确认删除" + selectedCount + "条历史记录", "取消", "确认删除", null, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String ids = adapter.getSelectedIds();
                // An empty id string skips the network call entirely, leaving the dialog's effect
                // a no-op.
                if (!TextUtils.isEmpty(ids)) {
                    deleteHistory(ids);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void deleteHistory(String ids) {
        new HistoryDelTask(getActivity(), new TaskListener<HttpResult>() {
            @Override
            public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult result, Exception exception) {
                handleDeleteResult(taskListener, result, exception);
            }

            @Override
            public void onTaskStart(TaskListener<HttpResult> taskListener) {
                // The overlay shown here is hidden both on completion and on cancel.
                vHelper.showLoading();
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }

            public void handleDeleteResult(TaskListener<HttpResult> taskListener, HttpResult result, Exception exception) {
                vHelper.hideLoading();
                // A null result counts as a connection failure; edit mode and the current
                // selection stay as they were, so the user can retry.
                if (result == null) {
                    ToastUtil.show(getActivity(), "网络连接错误");
                    return;
                }
                if (result.isSuccess()) {
                    // Selected rows are removed locally instead of reloading the list from the
                    // server.
                    adapter.removeSelected();
                    // When the deletion empties the list, the empty mask replaces the list and the
                    // operate button is hidden, since nothing is left to edit.
                    if (adapter.hasNoLessons()) {
                        stateMaskView.showEmptyData();
                        refreshLayout.setVisibility(View.GONE);
                        operateButton.setVisibility(View.GONE);
                        operateButton.setFakeBoldTextStr("编辑");
                        operateButton.setTextColor(getResources().getColor(R.color.color_76abed));
                    } else {
                        operateButton.setFakeBoldTextStr("编辑");
                        operateButton.setTextColor(getResources().getColor(R.color.color_76abed));
                    }
                    // Both branches leave edit mode here; allSelected is left as is, because
                    // entering edit mode again resets it.
                    editLayout.setVisibility(View.GONE);
                    choseAllButton.setFakeBoldTextStr("全部选中");
                    delButton.setFakeBoldTextStr("删除");
                    backButton.setVisibility(View.VISIBLE);
                    editMode = false;
                    adapter.setEditMode(false);
                    ToastUtil.show(getActivity(), "删除成功");
                } else {
                    ToastUtil.show(getActivity(), result.getMessage());
                }
            }
        }, HttpResult.class, ids).execute();
    }

    /**
     * refresh is true for resume and reloadData, which use the loading overlay, and false for
     * pull-to-refresh, which uses the refresh layout's own indicator.
     */
    private void loadHistory(final Boolean refresh) {
        Activity activity = getActivity();
        TaskListener listener = new TaskListener<GetLessonHistoryListResult>() {
            @Override
            public void onTaskComplete(TaskListener<GetLessonHistoryListResult> taskListener, GetLessonHistoryListResult result, Exception exception) {
                handleLoadResult(taskListener, result, exception);
            }

            @Override
            public void onTaskStart(TaskListener<GetLessonHistoryListResult> taskListener) {
                // Only the very first load shows the overlay; later resumes refresh the list
                // silently.
                if (refresh && firstLoad) {
                    vHelper.showLoading();
                }
            }

            @Override
            public void onCancel() {
                if (refresh) {
                    vHelper.hideLoading();
                } else {
                    refreshLayout.finishRefresh();
                }
            }

            public void handleLoadResult(TaskListener<GetLessonHistoryListResult> taskListener, GetLessonHistoryListResult result, Exception exception) {
                if (refresh) {
                    vHelper.hideLoading();
                } else {
                    refreshLayout.finishRefresh();
                }
                if (result == null) {
                    stateMaskView.showNetworkBroken();
                    refreshLayout.setVisibility(View.GONE);
                    ToastUtil.show(getActivity(), "网络连接错误");
                    return;
                }
                // A failed result or a missing information list both show the network-broken mask
                // along with the server's message.
                if (!result.isSuccess() || result.data.information == null) {
                    stateMaskView.showNetworkBroken();
                    refreshLayout.setVisibility(View.GONE);
                    ToastUtil.show(getActivity(), result.getMessage());
                } else {
                    // A non-empty list shows the list and the operate button; an empty one shows
                    // the empty mask and hides the operate button.
                    if (result.data.information.size() > 0) {
                        operateButton.setVisibility(View.VISIBLE);
                        stateMaskView.hideAll();
                        refreshLayout.setVisibility(View.VISIBLE);
                        showHistoryList(result.data.information);
                    } else {
                        operateButton.setVisibility(View.GONE);
                        stateMaskView.showEmptyData();
                        refreshLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        new GetLessonHistoryListTask(activity, listener, GetLessonHistoryListResult.class, offset + "", pageSize + "").execute();
    }

    /**
     * For beans with timeType 2, 1, 2 and 5, data becomes Header(1), the type-1 bean, Header(2),
     * both type-2 beans, then Footer; the type-5 bean matches no case and is dropped.
     */
    private void showHistoryList(List<LessonHistoryBean> list) {
        ArrayList<Object> data = new ArrayList<>();
        firstGroup.clear();
        secondGroup.clear();
        thirdGroup.clear();
        for (LessonHistoryBean bean : list) {
            switch (bean.timeType) {
                case 1:
                    firstGroup.add(bean);
                    break;
                case 2:
                    secondGroup.add(bean);
                    break;
                case 3:
                    thirdGroup.add(bean);
                    break;
            }
        }
        // Headers are added only for non-empty groups, so an absent group leaves no empty section.
        if (firstGroup.size() > 0) {
            data.add(new HeaderItem(1));
            data.addAll(firstGroup);
        }
        if (secondGroup.size() > 0) {
            data.add(new HeaderItem(2));
            data.addAll(secondGroup);
        }
        if (thirdGroup.size() > 0) {
            data.add(new HeaderItem(3));
            data.addAll(thirdGroup);
        }
        // The footer is always the last element, after whichever groups exist.
        data.add(new FooterItem());
        AppLogger.logInfo("HistoryActivity", "will ref adapter, list size:" + data.size());
        // A freshly built list starts with nothing counted as selected, so the stored count and
        // the delete label are reset before the adapter gets the new data.
        onSelect(0);
        adapter.setList(data);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_history;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, HistoryActivity.class));
    }

    /**
     * Marks the start of a timeType group in the adapter's mixed list of headers, beans and
     * footer.
     */
    public static class HeaderItem {
        public HeaderItem(int timeType) {
            this.timeType = timeType;
        }

        public int timeType;
    }

    /**
     * Marker object placed as the final element of every list built by showHistoryList.
     */
    public static class FooterItem {

    }

    @Override
    public void onSelect(int selectedCount) {
        this.selectedCount = selectedCount;
        delButton.setFakeBoldTextStr(selectedCount == 0 ? "删除" : ("删除（" + selectedCount + "）"));
    }

    @Override
    public void reloadData() {
        loadHistory(true);
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }
}
