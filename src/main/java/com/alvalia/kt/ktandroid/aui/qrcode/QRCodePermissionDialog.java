/*
 * Shows a centred dialog explaining that camera permission is needed. The base class inflates the
 * view from getLayoutRes and hands it to bindView, and the confirm button only dismisses the
 * dialog.
 */
package com.alvalia.kt.ktandroid.aui.qrcode;

import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.grouppurchase.CenterDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class QRCodePermissionDialog extends CenterDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView sureView;

    /**
     * Each call builds a new dialog; QRCodeActivity shows it when the camera permission is
     * refused.
     */
    public static QRCodePermissionDialog newInstance(){
        return new QRCodePermissionDialog();
    }

    @Override
    public void bindView(View v){
        titleView = v.findViewById(R.id.tv_title);
        contentView = v.findViewById(R.id.tv_content);
        sureView = v.findViewById(R.id.tv_sure);
        // Dismissing does not request the permission again; the scanner stays without a camera
        // until the activity starts again.
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                QRCodePermissionDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_qrcode_permission;
    }

    @Override
    public String getTAG() {
        return "QRCodePermissionDialog";
    }
}
