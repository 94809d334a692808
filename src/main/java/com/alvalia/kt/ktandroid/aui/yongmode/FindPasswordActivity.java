/*
 * Shows help for a forgotten YongMode password as a fixed sentence in which a short span is a
 * colored, tappable link. Tapping the link opens WebViewActivity on the customer service URL,
 * closes this page and reports the click to Sensors Data.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FindPasswordActivity extends BaseActivity {
    @BindView(R.id.tv_contact_customer_service)
    TextView tvContactCustomerService;

    @Override
    protected int getContentView() {
        return R.layout.activity_find_password;
    }


    public static void launch(Context context) {
        Intent intent = new Intent(context, FindPasswordActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected CharSequence getTitleText() {
        return "修改密码";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setupContactLink, which writes into tvContactCustomerService.
        ButterKnife.bind(this);
        setupContactLink();
    }

    private void setupContactLink() {
        String fullStr = "若忘记青少年模式密码，需要重置密码，请联系客服，我们会尽快为您处理。";
        // Offsets 19 to 23, with the end exclusive, cover the four characters 联系客服; if fullStr
        // changes, both setSpan ranges must be recounted.
        SpannableString ss = new SpannableString(fullStr);
        //设置点击
        ss.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                //点击客服链接
                WebViewActivity.launch(FindPasswordActivity.this, ApiPaths.CUSTOMER_SERVICE_URL, "联系客服");
                // Finishing here means Back from the web page skips this help screen.
                finish();
                // Reports the tap to Sensors Data as a view click.
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, 19, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字颜色
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#76ABED")), 19, 23,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan; without it
        // the span is only drawn.
        tvContactCustomerService.setText(ss);
        //让可点击文字响应点击
        tvContactCustomerService.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
