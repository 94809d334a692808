/*
 * Runs a camera QR-code scanner that can also decode a QR code from an image picked in the album,
 * then sends each decoded result to the matching screen. onStart shows the scan box and checks the
 * camera permission. Once the camera is allowed, either directly or through
 * onRequestPermissionsResult with code 1001, scanning starts, and the scanner reports back through
 * the QRCodeView.Delegate callbacks. The album button goes through a storage-permission check
 * (code 1002) before opening the picker (request code 100), whose result onActivityResult feeds to
 * the same decoder. A web URL opens in a web view, JSON with a known type opens a punch screen,
 * and anything else opens the error screen.
 */
package com.alvalia.kt.ktandroid.aui.qrcode;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.SDQRCodeView;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.punchtheme.ThemePunchActivity;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.ImagePickerGlideLoader;
import com.alvalia.kt.ktandroid.helper.PermissionHelper;
import com.alvalia.kt.ktandroid.model.qrcode.QrCodeInfoBean;
import com.alvalia.kt.ktandroid.task.my.SafeActivityBanner;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRCodeActivity extends BaseActivity implements View.OnClickListener,QRCodeView.Delegate{
    private SDQRCodeView scanView;
    private ImageView closeButton;
    private TextView cameraButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status-bar colour and flags are set before super.onCreate, which presumably attaches
        // the content view. FLAG_KEEP_SCREEN_ON stops the screen from dimming while the user aims
        // the camera.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            StatusBarUtil.applyTransparent(this);
        }
        initViews();
        bindListeners();
        // Posted so that it runs after the view has been laid out. The top offset equals the side
        // margin left by a 258dp box across the screen width. For example, on a screen 1080px wide
        // at density 3, the box is 774px and the offset is (1080 - 774) / 2 = 153px.
        scanView.post(new Runnable() {
            @Override
            public void run() {
                int scanBoxHeight = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(258.0F);
                int topMargin = (ScreenUtil.getScreenWidth()-scanBoxHeight)/2;
                scanView.getScanBoxView().setTopOffset(topMargin);
            }
        });
    }


    /**
     * 启动QRCodeActivity
     */
    public static void launch(Context context){
        Intent intent = new Intent(context,QRCodeActivity.class);
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no existing task to put it in.
        if(context instanceof Application){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void initViews(){
        scanView = (SDQRCodeView) findViewById(R.id.qr_code_view);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        cameraButton = (TextView)findViewById(R.id.tv_camare);
    }

    private void bindListeners(){
        scanView.setDelegate(this);
        closeButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
    }

    private void showPermissionDialog(){
        QRCodePermissionDialog.newInstance().show(getSupportFragmentManager());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_close){
            finish();
        }else if(id == R.id.tv_camare){
            requestAlbumPermission();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, so after onStop released the camera, coming back reopens it
        // through the permission check.
        scanView.showScanRect();
        requestCameraPermission();
    }

    @Override
    protected void onStop() {
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        scanView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // A string that trims to http(s) URL form wins before the JSON check. A string starting
        // with "{" is parsed as a QR payload, and a parse exception leads to the error screen like
        // any unknown content. This activity finishes only when the result was non-null; a null
        // result opens the "no QR code found" variant of the error screen and keeps the scanner
        // open.
        if(result!=null){
            if(isHttpUrl(result)){
                SafeActivityBanner safeActivityBanner = new SafeActivityBanner();
                safeActivityBanner.setUrl(result);
                ShareWebviewActivity.launch(this, safeActivityBanner);
            }else if(result.startsWith("{")){
                try {
                    QrCodeInfoBean bean = new Gson().fromJson(result,QrCodeInfoBean.class);
                    if(bean==null||bean.target==null){
                        QRCodeErroActivity.launch(this,true,result);
                    }else {
                        // Type 1 needs only target.punchInfoId. Type 2 also passes
                        // target.topicDate. Any other type goes to the error screen.
                        switch (bean.type){
                            case 1:
                                MemberPunchDetailActivity.launch(this,bean.target.punchInfoId);
                                break;
                            case 2:
                                ThemePunchActivity.launch(this,bean.target.punchInfoId,bean.target.topicDate);
                                break;
                            default:
                                QRCodeErroActivity.launch(this,true,result);
                        }

                    }

                }catch (Exception e){
                    QRCodeErroActivity.launch(this,true,result);
                    e.printStackTrace(System.err);
                }

            }else{
                QRCodeErroActivity.launch(this,true,result);
            }
            finish();
        }else {
            QRCodeErroActivity.launch(this,false,"");
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The dark-scene hint is appended only if it is not already present, so repeated dark
        // callbacks don't stack it. When the scene is bright again, the tip is cut back at the
        // hint's first index, which removes the hint and anything after it.
        String tipText = scanView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                scanView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                scanView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtil.show(this,"无法打开相机，请稍后重试");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // These codes match the ones passed to requestIfNeeded: 1001 comes from the camera check
        // and 1002 from the album check.
        switch (requestCode){
            case 1001:
                if(!PermissionHelper.isGranted(grantResults)){
                    showPermissionDialog();
                }else {
                    scanView.startCamera();
                    scanView.startSpotAndShowRect();
                }
                break;
            case 1002:
                if(!PermissionHelper.isGranted(grantResults)){
                    ToastUtil.show(this,"请在设置中，允许示例应用访问您的相册");
                }else{
                    openImagePicker();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code RESULT_CODE_ITEMS and request code 100 (the code used in
        // openImagePicker) is handled. Only the first picked image is scanned.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if(images.size()>0){
                    scanView.decodeQRCode(images.get(0).path);
                }
            }
        }
    }

    /**
     * 打开相册
     * */
    private void openImagePicker() {
        // Single-image mode without cropping. Request code 100 is the value onActivityResult
        // checks for.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickerGlideLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(false);
        ImageGridActivity.launchActivity(this,imagePicker,100);
    }

    /**
     * 检查拍照权限
     * */
    private void requestCameraPermission(){
        // Both rationale and denial ask again with code 1001, so onRequestPermissionsResult
        // decides between starting the camera and showing the permission dialog.
        PermissionHelper.checkPermission(this, PermissionHelper.CAMERA_PERMISSION, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                scanView.startCamera();
                scanView.startSpotAndShowRect();
            }

            @Override
            public void onRationale(String... relatedPermissions) {
                PermissionHelper.requestIfNeeded(QRCodeActivity.this,PermissionHelper.CAMERA_PERMISSION,1001);
            }

            @Override
            public void onDenied(String... relatedPermissions) {
                PermissionHelper.requestIfNeeded(QRCodeActivity.this,PermissionHelper.CAMERA_PERMISSION,1001);
            }
        });
    }

    private void requestAlbumPermission(){
        PermissionHelper.checkPermission(this, PermissionHelper.WRITE_STORAGE_PERMISSION, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openImagePicker();
            }

            @Override
            public void onRationale(String... relatedPermissions) {
                PermissionHelper.requestIfNeeded(QRCodeActivity.this,PermissionHelper.WRITE_STORAGE_PERMISSION,1002);
            }

            @Override
            public void onDenied(String... relatedPermissions) {
                // A denied storage permission only shows a toast here; unlike the camera, it is
                // not requested again.
                ToastUtil.show(QRCodeActivity.this,"请在设置中，允许示例应用访问您的相册");
            }
        });
    }

    public boolean isHttpUrl(String urls) {
        boolean isurl = false;
        String regex = "(http|https):\\/\\/([\\w.]+\\/?)\\S*";// 判断http或https

        String urlStr = urls.trim();
        // An empty or all-whitespace input skips the regex and returns false.
        if (urlStr.length() > 0) {
            Pattern pat = Pattern.compile(regex.trim());
            Matcher mat = pat.matcher(urlStr);
            isurl = mat.matches();
        }
        return isurl;
    }
}
