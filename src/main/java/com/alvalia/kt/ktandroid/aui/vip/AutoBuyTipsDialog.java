/*
 * Shows a centered tips dialog with a confirm button and a close icon. Confirm notifies the
 * optional AutoBuyListener and then dismisses. Close only dismisses, so the caller hears of
 * confirmation alone.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.view.View;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.grouppurchase.CenterDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AutoBuyTipsDialog extends CenterDialog {

    /**
     * Optional. When it is null, confirming still dismisses the dialog, with no callback.
     */
    private AutoBuyListener listener;


    @Override
    public String getTAG() {
        return "AutoBuyTipsDialog";
    }

    @Override
    public void bindView(View bindView) {
        bindView.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            onSureClick(v);
        });
        bindView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            onCloseClick(v);
        });
    }

    @SensorsDataInstrumented
    private void onSureClick(View v) {
        if (this.listener != null) {
            this.listener.onConfirm();
        }
        // Dismissing with state loss allowed means a tap after the host has saved its state does
        // not throw.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_auto_buy_tips;
    }

    /**
     * The field is read at click time, so it must be set before the user taps confirm for that tap
     * to be reported.
     */
    public void setListener(AutoBuyListener listener) {
        this.listener = listener;
    }

    interface AutoBuyListener {
        void onConfirm();
    }

}
