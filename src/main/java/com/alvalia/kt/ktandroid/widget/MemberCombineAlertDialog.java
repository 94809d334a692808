/*
 * Shows a modal alert with a confirm action and an underlined contact-support link, laid out full
 * width and centred on a transparent window background. The back key is swallowed and outside
 * touches do not cancel it, and within this class only the confirm button dismisses it, after
 * which the supplied listener is called. The contact link opens the customer service page in
 * WebViewActivity while the dialog stays open. showDialog builds the dialog and shows it only for
 * an activity that is not finishing.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MemberCombineAlertDialog extends Dialog {

    private Context mContext;
    private CombineAlertDialog.btnClickListener listener;


    public MemberCombineAlertDialog(@NonNull Context context, CombineAlertDialog.btnClickListener clickListener) {
        super(context);
        mContext = context;
        listener = clickListener;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout params are not applied; the window
        // params set below control width and height instead.
        View view = inflater.inflate(R.layout.dialog_member_combine_alert, null, false);

        view.findViewById(R.id.tv_combine_account_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already
                // closing.
                dismiss();
                listener.btnClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.tv_combine_account_dialog_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog is not dismissed here, so it is still showing when the user comes
                // back from the web page.
                WebViewActivity.launch(mContext, ApiPaths.CUSTOMER_SERVICE_URL, "联系客服");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A transparent window background lets the layout's own background show without the
        // default dialog frame behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        params.gravity = Gravity.CENTER;
        //设置Window宽度为全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置Window高度为包裹内容
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将设置好的属性set回去
        getWindow().setAttributes(params);
        // Although marked cancelable, back never cancels it because dispatchKeyEvent consumes that
        // key first.
        setCancelable(true);
        setCanceledOnTouchOutside(false);


        final String str = "绑定有问题请联系客服";
        //通过span给文字加下划线
        SpannableString ss = new SpannableString(str);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline and the colour span below both cover the whole string, with no flags.
        ss.setSpan(underlineSpan, 0, str.length(), 0);
        //设置文字颜色
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3B92FF")), 0, str.length(), 0);
        // This is the same view as the contact click target above; the styled text replaces
        // whatever the layout set.
        TextView contantTv = view.findViewById(R.id.tv_combine_account_dialog_contact);
        contantTv.setText(ss);
    }


    /**
     * Consumes every BACK key event, both down and up, before the dialog's default handling; other
     * keys pass on to super.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        //点击返回键的时候
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //按返回键弹框不消失
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public static void showDialog(Activity context, CombineAlertDialog.btnClickListener clickListener) {
        MemberCombineAlertDialog dialog = new MemberCombineAlertDialog(context, clickListener);
        // A finishing activity cannot host a new dialog window, so in that case the dialog is
        // created but never shown.
        if (context != null && !context.isFinishing()) {
            dialog.show();
        }
    }

    public interface btnClickListener {
        void btnClick();
    }
}
