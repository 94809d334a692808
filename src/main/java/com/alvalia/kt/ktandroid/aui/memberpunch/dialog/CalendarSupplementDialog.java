/*
 * A centered dialog lets the user pick which missed punch dates to fill with make-up cards, and
 * then submits them. bindCountBean must run before the view is bound: it preselects as many
 * leading dates as there are cards. bindView hands the same bean to the grid adapter, so taps edit
 * the shared select flags and selectNum in place. The confirm button joins the selected timestamps
 * with commas and sends them with supplementId through MemberPunchSupplementTask. On success the
 * callback runs; the result is shown in a toast when one is available, and the dialog is dismissed
 * in every case.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkin.OnRecyclerItemClickListener;
import com.alvalia.kt.ktandroid.aui.memberpunch.calendar.SimpleCallback;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchSupplementCountBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchSupplementTask;
import com.alvalia.kt.ktandroid.widget.MaxHeightRecyclerView;
import com.alvalia.kt.ktandroid.widget.grouppurchase.CenterDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 补卡弹窗
 */
public class CalendarSupplementDialog extends CenterDialog {

    private TextView useCountView, surplusView, sureView;
    private MaxHeightRecyclerView recyclerView;
    /**
     * selectNum is kept equal to the number of list entries whose select flag is true.
     * bindCountBean and the click handler both update the two together.
     */
    private MemberPunchSupplementCountBean countBean;
    private String supplementId;
    private SimpleCallback callback;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_calendar_supplemnent;
    }

    @Override
    public void bindView(View view) {
        recyclerView = view.findViewById(R.id.rl_supplemnent);
        useCountView = view.findViewById(R.id.tv_use_supplemnent);
        surplusView = view.findViewById(R.id.tv_surplus);
        sureView = view.findViewById(R.id.tv_sure);

        CalendarSupplementAdapter adapter = new CalendarSupplementAdapter(getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        adapter.setCountBean(countBean);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // With no bean the grid shows nothing, and neither the counters nor any click handling is
        // set up.
        if (countBean == null) {
            return;
        }

        //已经选中几个补卡日期
        useCountView.setText(countBean.selectNum + "");
        //剩余几张补卡券
        surplusView.setText(countBean.laveCount - countBean.selectNum + "");

        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // An unselected date can be selected only while selectNum is below laveCount.
                // Otherwise a toast explains that cards have run out, and nothing changes.
                if (!countBean.list.get(vh.getLayoutPosition()).select) {
                    if (countBean.selectNum < countBean.laveCount) {
                        countBean.selectNum += 1;
                        countBean.list.get(vh.getLayoutPosition()).select = true;
                        adapter.notifyDataSetChanged();

                        //已经选中几个补卡日期
                        useCountView.setText(countBean.selectNum+"");
                        //剩余几张补卡券
                        surplusView.setText((countBean.laveCount - countBean.selectNum) + "");
                    } else {
                        ToastUtil.show(getContext(), "补卡券不足，如要更改补卡日期，请先点击已选中日期进行取消。");
                    }
                } else {
                    // Deselecting is guarded by selectNum > 0, so the counter cannot go below
                    // zero.
                    if (countBean.selectNum > 0) {
                        countBean.selectNum -= 1;
                        countBean.list.get(vh.getLayoutPosition()).select = false;

                        //已经选中几个补卡日期
                        useCountView.setText(countBean.selectNum+"");
                        //剩余几张补卡券
                        surplusView.setText((countBean.laveCount - countBean.selectNum) + "");

                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A tap within 800 ms of the previous one is ignored. The tracking call still runs
                // on every early return, as it does on the normal path.
                if (ClickFilter.isRapidClickWithin(800L)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (countBean.selectNum == 0) {
                    ToastUtil.show(getContext(), "请选择补卡日期");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Each selected timestamp is appended with a trailing comma. For example, selected
                // times 1000 and 2000 give "1000,2000,", and the last comma is trimmed below.
                String timeString = "";
                for (MemberPunchSupplementCountBean.SelectBean selectBean : countBean.list) {
                    if (selectBean.select) {
                        timeString = timeString + "" + selectBean.time + ",";
                    }
                }
                // selectNum is non-zero at this point, so at least one entry was appended and the
                // string has a comma to drop.
                timeString = timeString.substring(0, timeString.length() - 1);
                submitSupplement(timeString);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void submitSupplement(String timeString) {
        MemberPunchSupplementTask supplementTask = new MemberPunchSupplementTask(getContext(), supplementId, timeString, new TaskListenerAdapter() {
            @Override
            public void onTaskComplete(TaskListener taskListener, Object o, Exception e) {
                handleResult(taskListener, (HttpResult) o, e);
            }

            public void handleResult(TaskListener<HttpResult> taskListener, HttpResult httpResult, Exception e) {
                // A successful result runs the callback before the toast. A failed result shows
                // the server message if there is one and is silent otherwise.
                if (httpResult != null && httpResult.isSuccess()) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                    ToastUtil.show(getContext(), "补卡成功");
                } else {
                    if (httpResult != null && httpResult.getMessage() != null) {
                        ToastUtil.show(getContext(), httpResult.getMessage());
                    }
                }
                // The dialog is dismissed whatever the outcome, including a null result. The
                // state-loss-tolerant variant allows dismissal after the host has saved its state.
                dismissAllowingStateLoss();
            }
        }, HttpResult.class);
        supplementTask.execute();
    }

    @Override
    public String getTAG() {
        return "CalendarSupplementDialog";
    }

    /**
     * Resets selectNum and then preselects the first min(laveCount, list size) dates. For example,
     * laveCount 2 with 5 dates selects indices 0 and 1 and sets selectNum to 2. The bean and its
     * list must be non-null, and this must run before bindView, which reads the bean once.
     */
    public void bindCountBean(MemberPunchSupplementCountBean countBean) {
        this.countBean = countBean;
        countBean.selectNum = 0;
        int number = countBean.laveCount > countBean.list.size() ? countBean.list.size() : countBean.laveCount;
        for (int i = 0; i < number; i++) {
            countBean.selectNum += 1;
            countBean.list.get(i).select = true;
        }
    }

    /**
     * Sent with the selected timestamps in the submit request.
     */
    public void setSupplementId(String supplementId) {
        this.supplementId = supplementId;
    }

    /**
     * Invoked only when the submit request succeeds.
     */
    public void setCallback(SimpleCallback callback) {
        this.callback = callback;
    }
}
