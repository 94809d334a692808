/*
 * Centered dialog asking the user to confirm or cancel auto-buy. Both buttons report the choice as
 * an int code to the optional listener and then dismiss, so the listener always runs before the
 * dialog closes.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.grouppurchase.CenterDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipAutoBuyTipsDialog extends CenterDialog {

    private TextView cancelView;
    private TextView sureView;
    /**
     * Optional. Without it, both buttons only dismiss the dialog.
     */
    private OnAutoBuyChoiceListener listener;

    @Override
    public String getTAG() {
        return "VipAutoBuyTipsDialog";
    }

    @Override
    public void bindView(View bindView) {
        cancelView = bindView.findViewById(R.id.tv_cancle);
        sureView = bindView.findViewById(R.id.tv_sure);
        cancelView.setOnClickListener(v -> {
            onCancelClick(v);
        });
        sureView.setOnClickListener(v -> {
            onSureClick(v);
        });
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v){
        if(this.listener != null){
            this.listener.onclick(2);
        }
        // Dismissal comes after the callback, so the listener can still reach the dialog while
        // handling the code.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSureClick(View v){
        if(this.listener != null){
            this.listener.onclick(1);
        }
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_vip_auto_buy_tips;
    }

    /**
     * Read at click time, so it must be set before the user taps either button for the choice to
     * be delivered.
     */
    public void setListener(OnAutoBuyChoiceListener listener) {
        this.listener = listener;
    }

    interface OnAutoBuyChoiceListener {
        /**
         * 客户选择的选项
         *
         * @param code 1 确认 2 取消
         */
        void onclick(int code);
    }
}
