/*
 * Shows one shipment's tracking history in a bottom dialog. The caller stores a LogisticsResult
 * and a tracking number through the setters. When the view is bound, bindView looks up the views,
 * sets up the list and calls loadLogistics. That fills either the list and company name or an
 * empty-state mask from the stored result. The copy controls put the tracking number on the
 * clipboard, and the close icon dismisses the dialog.
 */
package com.alvalia.kt.ktandroid.aui.vip.address;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.vip.LogisticsBean;
import com.alvalia.kt.ktandroid.task.vip.LogisticsResult;
import com.alvalia.kt.ktandroid.widget.BottomDialog;
import com.alvalia.kt.ktandroid.widget.MaxHeightRecyclerView;
import com.alvalia.kt.util.util.ClipboardUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LogisticsInfoDialog extends BottomDialog implements View.OnClickListener {
    private MaxHeightRecyclerView recyclerView;
    private LogisticsInfoAdapter adapter;
    private ImageView copyIcon;
    private TextView copyText;
    private ImageView closeIcon;
    private TextView companyNameText;
    private TextView trackingNoText;
    private DataStateMaskView stateMaskView;


    /**
     * Both values are read only once, inside bindView, so setResult and setTrackingNo must run
     * before the dialog is shown; later calls do not update the views.
     */
    private LogisticsResult result;
    private String trackingNo;


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_logistics;
    }

    @Override
    public void bindView(View v) {
        recyclerView = v.findViewById(R.id.rc_logistics);
        copyIcon = v.findViewById(R.id.iv_copy);
        copyText = v.findViewById(R.id.tv_copy);
        closeIcon = v.findViewById(R.id.iv_close);
        companyNameText = v.findViewById(R.id.tv_logisics_name);
        trackingNoText = v.findViewById(R.id.tv_logistic_id);
        stateMaskView = v.findViewById(R.id.data_state_mask_view);


        copyIcon.setOnClickListener(this);
        copyText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        // Caps the list at 500dp, converted to pixels for the screen density, so a long history
        // scrolls inside the dialog instead of stretching it.
        recyclerView.setmMaxHeight(SmartUtil.dp2px(500.0F));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LogisticsInfoAdapter(getContext());
        recyclerView.setAdapter(adapter);
        trackingNoText.setText(trackingNo);

        loadLogistics();
    }

    private void loadLogistics() {
       // A missing or failed response ends in the same empty-state message as a successful one
       // with no entries; the company name is set only when entries exist.
       if (result == null||!result.isSuccess()) {
           stateMaskView.showEmptyData("暂无物流信息");
           return;
       }

       LogisticsBean logisticsBean = result.transResult2Bean();

       if (logisticsBean.getLogistics() == null||logisticsBean.getLogistics().size() <= 0) {
           stateMaskView.showEmptyData("暂无物流信息");
       } else {
           adapter.setLogisticsBean(logisticsBean);
           adapter.notifyDataSetChanged();
           companyNameText.setText(logisticsBean.getLogisticsCom());
       }
    }

    public void setResult(LogisticsResult result) {
        this.result = result;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    @Override
    public String getTAG() {
        return "LogisticsInfoDialog";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Dismisses without the state check, so a tap that arrives after the host has
                // saved its instance state does not throw.
                dismissAllowingStateLoss();
                break;
            // The icon and the label share one action: copy the tracking number and confirm with a
            // toast.
            case R.id.iv_copy:
            case R.id.tv_copy:
                ClipboardUtil.copy(trackingNo);
                ToastUtil.showToast(getActivity(),"复制成功");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
