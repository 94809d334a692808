/*
 * Shows the failure screen after a scan. The caller passes the scanned text and a flag for whether
 * a code was read at all. With a code, it shows the text with a copy hint, and a long press copies
 * it to the clipboard. Without a code, it hides the text and shows a "no QR code found" message. A
 * second button opens a fixed shop page.
 */
package com.alvalia.kt.ktandroid.aui.qrcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.haowu.YouzanActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 二维码识读失败页面
 * */
public class QRCodeErroActivity extends BaseActivity implements View.OnClickListener{

    private TextView closeButton;
    private ImageView buyButton;
    private String codeInfo;
    private TextView codeInfoView;
    private TextView tipsView;
    private boolean isQRCode = true;

    /**
     * The extra keys "codeInfo" and "isQRcode" must match those read in initViews. A null context
     * starts nothing.
     */
    public static void launch(Context context,boolean isQRCode,String codeInfo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context,QRCodeErroActivity.class);
        intent.putExtra("codeInfo",codeInfo);
        intent.putExtra("isQRcode",isQRCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setListeners();
    }

    private void setListeners(){
        closeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        codeInfoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The full scanned string is copied. Returning false leaves the long press
                // unconsumed.
                clip.setPrimaryClip(ClipData.newPlainText("codeInfo",
                        codeInfo));
                ToastUtil.show(QRCodeErroActivity.this,"链接复制成功");
                return false;
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_close){
            finish();
        }else if(id == R.id.iv_rushtobuy){
            YouzanActivity.launch(this,"https://shop.example/goods/item");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initViews(){
        codeInfo = getIntent().getStringExtra("codeInfo");
        // If the extra is missing, the default is true, which shows the code-text layout.
        isQRCode = getIntent().getBooleanExtra("isQRcode",true);
        closeButton = findViewById(R.id.iv_close);
        buyButton = findViewById(R.id.iv_rushtobuy);
        codeInfoView = findViewById(R.id.tv_code_info);
        tipsView = findViewById(R.id.tv_tips);
        // The two branches also change the tip's text size, 12 for the unrecognised-link message
        // and 16 for the shorter "no code" message.
        if(isQRCode){
            tipsView.setText("当前链接无法识别，如需浏览请长按网址复制后使用浏览器访问");
            tipsView.setTextSize(12);
            codeInfoView.setText(codeInfo);
            codeInfoView.setVisibility(View.VISIBLE);
        }else {
            tipsView.setText("未发现二维码");
            tipsView.setTextSize(16);
            codeInfoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_qrcode_erro;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }
}
