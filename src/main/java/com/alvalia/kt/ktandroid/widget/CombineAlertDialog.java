/*
 * Builds a centered alert dialog with a title, a description, a confirm button and an underlined
 * blue "contact customer service" link, then shows it. The five-argument constructor stores the
 * texts and listener and then calls init, which inflates the layout, fills the texts, wires both
 * clicks and sets up the window. Tapping confirm closes the dialog and then runs the caller's
 * callback. Tapping the link opens a web page at the customer service URL and leaves the dialog
 * open. showDialog is the usual entry point and does nothing unless the activity is live.
 */
package com.alvalia.kt.ktandroid.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CombineAlertDialog extends Dialog {
    private Context mContext;
    private String title;
    private String desc;
    private String btnDesc;
    /**
     * Called from the confirm click without a null check, so a null listener throws when confirm
     * is tapped.
     */
    private btnClickListener listener;

    public interface btnClickListener{
        void btnClick();
    }

    public CombineAlertDialog(@NonNull Context context,String title, String desc, String btn,
                                btnClickListener btnlistener) {
        super(context);
        mContext = context;
        this.title = title;
        this.desc = desc;
        this.btnDesc = btn;
        this.listener = btnlistener;
        init();
    }

    /**
     * Only stores the context: init is never called, so this dialog has no content view and title,
     * desc, btnDesc and listener stay null.
     */
    public CombineAlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Reads title, desc, btnDesc and listener, so it must run after the constructor has assigned
     * them.
     */
    private void init(){
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.dialog_combine_account_alert,null,false);
        ((TextView) mView.findViewById(R.id.tv_combine_account_dialog_title)).setText(title);
        ((TextView) mView.findViewById(R.id.tv_combine_account_dialog_desc)).setText(desc);
        ((TextView) mView.findViewById(R.id.tv_combine_account_dialog_confirm)).setText(btnDesc);
        mView.findViewById(R.id.tv_combine_account_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                dismiss();
                listener.btnClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mView.findViewById(R.id.tv_combine_account_dialog_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // No dismiss here, so the dialog is still showing when the user comes back from
                // the web page.
                WebViewActivity.launch(mContext, ApiPaths.CUSTOMER_SERVICE_URL, "联系客服");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setContentView(mView);

        // Color 0 is fully transparent, so only the inflated layout's own background is drawn, not
        // the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        // The window is centered, spans the full screen width and is only as tall as its content.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        // The back key can close the dialog, but touches outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // Both spans cover the whole string, from 0 to its length, so all of the link text is
        // underlined and colored.
        SpannableString spannableString = new SpannableString("绑定有问题请联系客服");
        spannableString.setSpan(new UnderlineSpan(),0,"绑定有问题请联系客服".length(),0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3B92FF")),0,"绑定有问题请联系客服".length(),0);
        ((TextView) mView.findViewById(R.id.tv_combine_account_dialog_contact)).setText(spannableString);
    }

    public static void showDialog(Activity activity, String title, String desc, String btnName, btnClickListener listener){
        // A null or finishing activity is skipped, because showing a dialog on a window that is
        // being torn down fails.
        if(activity!=null&&!activity.isFinishing()){
            CombineAlertDialog dialog = new CombineAlertDialog(activity,title,desc,btnName,listener);
            dialog.show();
        }
    }

}
