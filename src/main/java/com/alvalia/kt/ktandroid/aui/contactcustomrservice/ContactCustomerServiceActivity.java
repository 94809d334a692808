/*
 * Shows customer-service contact details and turns taps into actions. Tapping either
 * messaging-account row copies that row's account text to the clipboard, shows a toast, then tries
 * to open a messaging app through an explicit component. Tapping the phone row opens the dialer
 * with the shown number filled in. The three TextViews are looked up once in initViews and read
 * only at click time, so onClick always uses whatever text they hold at that moment.
 */
package com.alvalia.kt.ktandroid.aui.contactcustomrservice;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.util.util.ClipboardUtil;

public class ContactCustomerServiceActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvWxOne;
    private TextView tvWxTwo;
    private TextView tvPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View lookups and listener wiring happen only after super.onCreate has run.
        initViews();
    }

    private void initViews() {
        tvWxOne = findViewById(R.id.tv_wx_one);
        tvWxTwo = findViewById(R.id.tv_wx_two);
        tvPhoneNumber = findViewById(R.id.tv_phone_number);

        findViewById(R.id.tv_wx_customer_one).setOnClickListener(this);
        findViewById(R.id.tv_wx_customer_two).setOnClickListener(this);
        findViewById(R.id.tv_call_phone).setOnClickListener(this);
    }

    private void openWeChat() {
        try{
            // ACTION_MAIN with CATEGORY_LAUNCHER and an explicit ComponentName starts the target
            // app at its launcher activity. NEW_TASK lets it open in its own task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(ContactCustomerServiceActivity.this, "检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wx_customer_one:
                // trim drops surrounding whitespace before copying. The copy and toast come before
                // openWeChat, so the text is already on the clipboard when the other app appears.
                ClipboardUtil.copy(tvWxOne.getText().toString().trim());
                ToastUtil.show(ContactCustomerServiceActivity.this, "复制成功");
                openWeChat();
                break;
            case R.id.tv_wx_customer_two:
                ClipboardUtil.copy(tvWxTwo.getText().toString().trim());
                ToastUtil.show(ContactCustomerServiceActivity.this, "复制成功");
                openWeChat();
                break;
            case R.id.tv_call_phone:
                callPhone(tvPhoneNumber.getText().toString().trim());
                break;
        }
    }

    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL with a "tel:" URI only opens the dialer with the number filled in and never
        // places the call itself. For example, "4001234" becomes "tel:4001234".
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_contact_customer_service;
    }

    @Override
    protected CharSequence getTitleText() {
        return "联系客服";
    }
}
