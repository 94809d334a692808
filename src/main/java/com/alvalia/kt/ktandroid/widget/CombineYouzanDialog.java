/*
 * Builds a dialog with a title, a description and two buttons. The combine button closes the
 * dialog and then runs the caller's callback. The bind button opens YouzanActivity with the stored
 * URL and leaves the dialog open. The constructor stores all values and then calls init, which
 * inflates the layout and adds it with full width and wrapped height. Unlike CombineAlertDialog,
 * this dialog sets no window gravity or background. Its showDialog also shows the dialog without
 * checking the context first.
 */
package com.alvalia.kt.ktandroid.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.haowu.YouzanActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CombineYouzanDialog extends Dialog {
    private Context mContext;
    private String title;
    private String desc;
    private String youzanUrl;
    private btnClickListener listener;

    public interface btnClickListener{
        void btnClick();
    }

    public CombineYouzanDialog(@NonNull Context context, String title, String desc, String youzanUrl,
                               btnClickListener btnlistener) {
        super(context);
        mContext = context;
        this.title = title;
        this.desc = desc;
        this.youzanUrl = youzanUrl;
        // init reads every field assigned above, so it has to come last.
        this.listener = btnlistener;
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.dialog_combine_youzan_account_alert,null,false);
        ((TextView) mView.findViewById(R.id.tv_title)).setText(title);
        ((TextView) mView.findViewById(R.id.tv_desc)).setText(desc);
        mView.findViewById(R.id.tv_combine).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                // No null check here, so the listener must be non-null before the combine button
                // is tapped.
                listener.btnClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mView.findViewById(R.id.tv_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog is not dismissed, so it stays showing behind the launched screen.
                YouzanActivity.launch(mContext, youzanUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // addContentView uses the given params: full width and height wrapped to the content.
        addContentView(mView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The dialog is shown without checking the context, so the caller must pass a context that can
     * host a dialog window, such as a live activity.
     */
    public static void showDialog(Context context, String title, String desc, String youzanUrl, btnClickListener listener){
        CombineYouzanDialog dialog = new CombineYouzanDialog(context, title, desc, youzanUrl, listener);
        dialog.show();
    }

}
