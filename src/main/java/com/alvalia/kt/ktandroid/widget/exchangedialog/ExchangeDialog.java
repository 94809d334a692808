/*
 * Shows a dialog that lists the items of an ExchangeTotalInfo and, when the user confirms, redeems
 * its exchange code over the network. newInstance sets the info on a field rather than in fragment
 * arguments. onCreateView fills the list adapter from that info and wires the cancel and confirm
 * buttons. Confirm calls httpCodeExchange, whose listener opens ExchangeResultActivity with the
 * info the server returns and then closes the dialog. The remaining overrides only forward
 * lifecycle events to SensorsDataAutoTrackHelper.
 */
package com.alvalia.kt.ktandroid.widget.exchangedialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.exchange.ExchangeDialogAdapter;
import com.alvalia.kt.ktandroid.aui.exchange.ExchangeResultActivity;
import com.alvalia.kt.ktandroid.model.exchange.ExchangeTotalInfo;
import com.alvalia.kt.ktandroid.task.exchange.NewCodeExchangeResult;
import com.alvalia.kt.ktandroid.task.exchange.NewCodeExchangeTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 兑换弹窗
 *
 */
public class ExchangeDialog extends DialogFragment {

    /**
     * Supplies both the rows shown in the list and the code sent on confirm. If it is null, the
     * list stays empty and the confirm button sends nothing.
     */
    public ExchangeTotalInfo info;

    public static ExchangeDialog newInstance(ExchangeTotalInfo info) {
        ExchangeDialog dialog = new ExchangeDialog();
        dialog.info = info;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate and not in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.HomePopUpStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_exchange, container, false);
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // dismissAllowingStateLoss closes the dialog even after the host has saved its
                // state, where a plain dismiss would throw.
                ExchangeDialog.this.dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView tvExchange = v.findViewById(R.id.tv_exchange);
        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //跳转结果页面
                if (info != null) {
                    // A request goes out only when a non-empty code is present. An empty or
                    // missing code makes the tap a tracked no-op.
                    if (!TextUtils.isEmpty(info.exchangeCode)) {
                        // When ClickFilter reports a rapid click within 3000 ms, the tap is
                        // tracked and dropped, so no request is sent for it. Every path through
                        // onClick still calls trackViewOnClick exactly once.
                        if (ClickFilter.isRapidClickWithin(3000L)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        httpCodeExchange(info.exchangeCode);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        RecyclerView exchangeList = v.findViewById(R.id.exchange_list);
        exchangeList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached even when info is null, so the list is always set up, just empty
        // in that case.
        ExchangeDialogAdapter adapter = new ExchangeDialogAdapter(getContext());
        exchangeList.setAdapter(adapter);
        if (info != null) {
            if (info.exchangeList != null) {
                adapter.setItems(info.exchangeList);
            }
        }

        return v;
    }


    /**
     * 使用兑换码兑换
     *
     * @param code 兑换码
     */
    private void httpCodeExchange(String code) {
        // The activity is the task's context. The outcome arrives in onTaskComplete, and the
        // dialog stays open while the request runs.
        new NewCodeExchangeTask(getActivity(), new TaskListener<NewCodeExchangeResult>() {
            @Override
            public void onTaskStart(TaskListener<NewCodeExchangeResult> main) {

            }

            @Override
            public void onTaskComplete(TaskListener<NewCodeExchangeResult> main, NewCodeExchangeResult result, Exception error) {
                // A null result is reported as a network error. The error argument is not
                // inspected.
                if (result == null) {
                    ToastUtil.show(getActivity(), "网络连接错误");
                    return;
                }
                // Success needs isSuccess plus non-null data and information. Any other non-null
                // result shows the server's message instead.
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    // This local shadows the field. The dialog's own info is left unchanged and
                    // only the returned info goes to the result page.
                    ExchangeTotalInfo info = result.data.information;
                    // A successful reply with an empty or null list neither launches the result
                    // page nor dismisses nor shows a message, so the dialog stays as it was.
                    if (info.exchangeList != null && info.exchangeList.size() > 0) {
                        ExchangeResultActivity.launch(getActivity(), info);
                        dismissAllowingStateLoss();
                    }
                } else {
                    ToastUtil.show(getActivity(), result.getMessage());
                }

            }

            @Override
            public void onCancel() {

            }
        }, NewCodeExchangeResult.class, code).execute();
    }

    /**
     * The four annotated overrides keep the normal fragment behaviour and add one SensorsData
     * tracking call each.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
