/*
 * Centered dialog that prompts the user to bind a phone. Cancel only closes it; the bind button
 * closes it and opens BindPhoneActivity from the DETAIL entry point.
 */
package com.alvalia.kt.ktandroid.aui.login;

import android.view.View;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.ktandroid.widget.grouppurchase.CenterDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BindPhoneTipsDialog extends CenterDialog {

    private SDTextView cancelView;
    private SDTextView bindPhoneView;


    /**
     * Wires both buttons through method references; each handler acts first and then reports the
     * click to Sensors.
     */
    @Override
    public void bindView(View view) {
        cancelView = view.findViewById(R.id.sd_cancle);
        bindPhoneView = view.findViewById(R.id.sd_bind_phone);

        cancelView.setOnClickListener(this::onCancelClick);
        bindPhoneView.setOnClickListener(this::onBindPhoneClick);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBindPhoneClick(View view) {
        // Dismisses without a state check, then opens binding with DETAIL, which in
        // BindPhoneActivity keeps the back button and allows leaving.
        dismissAllowingStateLoss();
        BindPhoneActivity.launch(getActivity(), BindPhoneActivity.DETAIL);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bindphone_tips;
    }

    @Override
    public String getTAG() {
        return "BindPhoneTipsDialog";
    }
}
