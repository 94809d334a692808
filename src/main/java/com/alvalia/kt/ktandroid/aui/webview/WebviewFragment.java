/*
 * Hosts a web page inside a fragment and connects it to native features. On view creation it reads
 * the URL from the arguments, gives the web view a client, a chrome client and a JavaScript bridge
 * named "android", and loads the page. A 30-second handler message and the loadFailed flag decide
 * whether a finished load shows content or the error panel. The bridge lets page script start
 * checkout, login, sharing, customer chat, navigation and trace storage, but it returns user data
 * and trace info only while pageUrl is on the app's own hosts. EventBus events either rebuild the
 * URL and reload, or call functions in the page. The chrome client sends HTML file inputs through
 * a photo sheet to the camera or gallery and shows fullscreen video over the window's decor view.
 */
package com.alvalia.kt.ktandroid.aui.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.google.gson.Gson;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.eventbean.WebTraceInfo;
import com.alvalia.ds.sdtrace.model.ShenceActivityInfo;
import com.alvalia.ds.sdtrace.model.ShenceUtmInfo;
import com.alvalia.kt.corelibrary.dialog.PageController;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuySuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuySuccessRefreshH5Event;
import com.alvalia.kt.ktandroid.eventbean.HomeRefreshEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.MemberBuyInfoChangeEvent;
import com.alvalia.kt.ktandroid.eventbean.RefreshMemberEvent;
import com.alvalia.kt.ktandroid.eventbean.WXShareEvent;
import com.alvalia.kt.ktandroid.helper.CommonUtils;
import com.alvalia.kt.ktandroid.helper.ImageDownloader;
import com.alvalia.kt.ktandroid.helper.LessonVipHelper;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.WebUtils;
import com.alvalia.kt.ktandroid.model.web.LessonInfo;
import com.alvalia.kt.ktandroid.model.web.MiniProgramInfo;
import com.alvalia.kt.ktandroid.model.web.ProductInfo;
import com.alvalia.kt.ktandroid.model.web.UserInfo;
import com.alvalia.kt.ktandroid.photo.listener.ActionSheetListener;
import com.alvalia.kt.ktandroid.photo.utils.permission.PermissionCallback;
import com.alvalia.kt.ktandroid.photo.utils.permission.PermissionDeniedListener;
import com.alvalia.kt.ktandroid.photo.utils.permission.PermissionRationale;
import com.alvalia.kt.ktandroid.photo.utils.permission.PermissionRequest;
import com.alvalia.kt.ktandroid.photo.widget.ActionSheetDialog;
import com.alvalia.kt.ktandroid.photo.widget.ActionSheetItem;
import com.alvalia.kt.ktandroid.share.ui.ShareHelper;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.share.ShareInfoWeb;
import com.alvalia.kt.util.util.DeviceInfo;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:通用Web页面
 */
public class WebviewFragment extends LazyFragment {

    /**
     * Shared match-parent params, used both for the video view inside the fullscreen holder and
     * for the holder inside the decor view.
     */
    protected static final FrameLayout.LayoutParams FULL_LAYOUT_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Identifier used to rebuild webUrl after login or membership events; when the arguments carry
     * no PAGE_ID it falls back to WEB_URL, so the rebuilt URL is that address passed through
     * WebUtils.appendAppParams.
     */
    protected String pageId;
    View loadingPanel, errorPanel;
    ProgressBar progressBar;
    protected WebView webView;
    private PageController loadingDialog;
    private FrameLayout fullscreenHolder;
    /**
     * Non-null while a fullscreen video is shown; showCustomView and hideCustomView use it as
     * their state flag.
     */
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Gate for the timeout message: startTimeout sets it and cancelTimeout clears it, so a message
     * that is still queued does nothing once the page has finished or failed.
     */
    private boolean timeoutArmed = true;
    /**
     * True means no error has been seen for the current load: reload sets it, onReceivedError and
     * the timeout clear it, and onPageFinished shows the content panel only while it stays true.
     */
    boolean loadFailed = false;
    /**
     * The address that reload loads. Event handlers replace it with a rebuilt URL, and
     * finishListenSuccess checks it for a lessonId parameter.
     */
    protected String webUrl = "";
    // the page the web view shows or is loading; the bridge hands user data only to the app's own pages
    private volatile String pageUrl;

    // 文件选择器相关
    private ValueCallback<Uri> fileChooserCallback;
    /**
     * Pending answers to the page's file input, one for the single-Uri callback and one for the
     * array form. Each is answered once and then nulled, because the web view waits for that
     * answer before the input can be used again.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Created lazily by showImageChooser and reused for later file inputs.
     */
    private ActionSheetDialog photoDialog;

    private ImageDownloader imageSaver;

    private String cameraFilePath;
    /**
     * Camera output URI kept from openCamera until onActivityResult, because the camera writes to
     * EXTRA_OUTPUT and the result intent need not carry the image.
     */
    private Uri pendingUri;
    private Uri cameraUri;
    /**
     * The three option ids must stay final with constant initializers so they can serve as case
     * labels in showImageChooser's switch.
     */
    private final int firstOption = 1;
    private final int secondOption = 2;
    private final int thirdOption = 3;
    /**
     * True from API 29 (Q). The camera then writes through a MediaStore row instead of a file
     * under the app's external pictures directory.
     */
    private boolean useScopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    /**
     * Stores the URL under WEB_URL, which onViewCreated reads. No PAGE_ID is set here, so pageId
     * falls back to this same URL unless it was assigned beforehand.
     */
    public static WebviewFragment newInstance(String webUrl) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle args = new Bundle();
        args.putString("WEB_URL", webUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragemt_share_webview;
    }

    @Override
    public void scrollToTop() {
        if(webView != null) {
            // Scrolls through the web view's extension object rather than through the view itself.
            webView.getX5WebViewExtension().scrollTo(0, 0);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {

    }

    @Override
    public void onDestroyView() {
        // The teardown order keeps late callbacks from doing work: unregistering from EventBus
        // first stops events from reaching the web view, and nulling webView later makes the null
        // checks in the event handlers and in callWebShare skip.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (imageSaver != null) {
            // Disposes pending image downloads started from the long-press save menu.
            imageSaver.disposeAll();
        }
        super.onDestroy();
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                webView.setWebViewClient(null);
                // The client is detached before destroy, so no page callback reaches WebClient
                // during teardown.
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (timeoutHandler != null) {
            // Drops a queued timeout message, which would otherwise reach the handler after the
            // web view is gone.
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        if (photoDialog != null) {
            // An open sheet means the page's file input is still waiting, so it is answered with
            // null before the sheet is dismissed.
            if (photoDialog.isSheetShowing()) {
                cancelFileChooser();
                photoDialog.dismissSheet();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getArguments must be non-null, so the fragment is expected to be created through
        // newInstance or with equivalent arguments.
        webUrl = getArguments().getString("WEB_URL");
        // A pageId already set before this point, for example by a subclass, is kept.
        if (TextUtils.isEmpty(pageId)) {
            pageId = getArguments().getString("PAGE_ID", webUrl);
        }
        initViews(view);
        initWebSettings();
        // Settings, clients and the bridge are installed before the first load, so the initial
        // page already has the bridge and the timeout.
        reload();
        // Clears activity tracing info that goAppNewSettle may have stored during an earlier
        // checkout.
        PrefUtils.removeValue("shence_activity_info");
        super.onViewCreated(view, savedInstanceState);
        // Registered after the first reload and paired with the unregister in onDestroyView;
        // registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    private void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        webView = (WebView) view.findViewById(R.id.web_view);
        loadingPanel = view.findViewById(R.id.load_active_panel);
        errorPanel = view.findViewById(R.id.load_active_error);

        imageSaver = new ImageDownloader();
        imageSaver.initDisposables();
        // The listener reports only success or failure through a toast and ignores the string the
        // callback receives.
        imageSaver.setSaveListener(new ImageDownloader.ImageSaveListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(String s) {
                ToastUtils.show("保存成功");
            }

            @Override
            public void onError(String s) {
                ToastUtils.show("保存失败");
            }
        });
        view.findViewById(R.id.reload_btn).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // The retry button runs the same reload as the first load, including a new
                // timeout.
                reload();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The hit test describes what was under the finger. Only plain images and images
                // inside links offer the single save option, and the image URL comes from
                // getExtra.
                final WebView.HitTestResult result = webView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    new AlertDialog.Builder(getContext())
                            .setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        String url = result.getExtra();
                                        imageSaver.saveNetworkImage(getContext(), url);
                                    }
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }).show();
                }
                // Returning false leaves the long press unconsumed, so the web view's own handling
                // still runs.
                return false;
            }
        });
    }

    private void initWebSettings() {
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setBlockNetworkImage(false);
        setting.setBlockNetworkLoads(false);
        setting.setDomStorageEnabled(true);
        // The bridge and the pages need JavaScript and DOM storage. LOAD_NO_CACHE below sends
        // every load to the network.
        setting.setJavaScriptEnabled(true);

        String geo = getContext().getFilesDir().getPath();
        setting.setGeolocationDatabasePath(geo);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setBuiltInZoomControls(false);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setAllowFileAccess(true);
        setting.setAppCacheEnabled(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setSaveFormData(false);
        setting.setLoadsImagesAutomatically(true);
        setting.setSupportZoom(false);
        // The appended token lets pages recognise that they run inside the app.
        setting.setUserAgentString(setting.getUserAgentString() + " shidianApp/6.0.0");

        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());
        // Pages reach JsBridge as window.android. Methods marked @JavascriptInterface are called
        // on a background thread, which is why most of them post their work to the UI thread.
        webView.addJavascriptInterface(new JsBridge(), "android");
    }

    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // Only one fullscreen view is allowed at a time: a second request is refused by hiding it
        // at once.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        // The holder goes on the decor view so the video covers the whole window once the
        // fullscreen flag is set.
        fullscreenHolder = new FullscreenHolder(getContext());
        fullscreenHolder.addView(view, FULL_LAYOUT_PARAMS);
        decor.addView(fullscreenHolder, FULL_LAYOUT_PARAMS);
        customView = view;
        // Passing false here enters fullscreen; see setFullscreenFlag.
        setFullscreenFlag(false);
        customViewCallback = callback;
    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        setFullscreenFlag(true);
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenHolder);
        fullscreenHolder = null;
        customView = null;
        // The fields are cleared before the callback is told, so a later show request is accepted
        // again.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    // 设置是否为全屏
    private void setFullscreenFlag(boolean is) {
        // The argument means "leave fullscreen": true clears FLAG_FULLSCREEN (value 0) and false
        // sets it. The mask limits the change to that one flag.
        int value = is ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(value, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void openMiniProgram(String json) {
        String path = "";
        // The argument is JSON. A missing or empty path field, or JSON that parses to null, opens
        // the mini program with an empty path.
        MiniProgramInfo miniProgramInfo = GsonUtils.getGson().fromJson(json, MiniProgramInfo.class);
        if (miniProgramInfo != null && !TextUtils.isEmpty(miniProgramInfo.path)) {
            path = miniProgramInfo.path;
        }

        CommonUtils.openMiniProgram(path, getContext());
    }

    private void showLoadingPanel() {
        if (loadingDialog != null) {
            loadingDialog.retry();
        }
        errorPanel.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.VISIBLE);
    }

    private void showErrorPanel() {
        // Cancelling first keeps a queued timeout from firing after the result is already shown.
        cancelTimeout();
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }
        errorPanel.setVisibility(View.VISIBLE);
        loadingPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Like showLoadingPanel, this hides the error panel and shows the loading panel. It differs
     * only in cancelling the timeout and in which loading-controller call it makes.
     */
    private void showContentPanel() {
        cancelTimeout();
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }
        errorPanel.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Arms a 30-second timer (30 * 1000 = 30000 ms) tagged 5555. A fresh Message is built each
     * time because a sent Message must not be reused. If reload runs twice, two messages are
     * queued, and removeMessages(5555) in cancelTimeout drops both.
     */
    private void startTimeout() {
        timeoutArmed = true;
        Message msg = new Message();
        msg.what = 5555;
        timeoutHandler.sendMessageDelayed(msg, 30 * 1000);
    }

    private void cancelTimeout() {
        timeoutArmed = false;
        timeoutHandler.removeMessages(5555);
    }

    public void reload() {
        // The order matters. The timer is armed and loadFailed reset before loading, so an error
        // or timeout is recorded against this load. pageUrl is set before loadUrl, so bridge calls
        // made during loading are checked against the new address.
        startTimeout();
        loadFailed = true;
        showLoadingPanel();
        String url = this.webUrl;
        pageUrl = url;
        webView.loadUrl(url);
        // Reports the load to the analytics SDK next to the real loadUrl call; every loadUrl in
        // this class is paired this way.
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }


    @Subscribe
    public void LoginNotification(LoginEvent loginEvent) {
        // Login, member purchase and member refresh all rebuild webUrl from pageId, so the
        // parameters added by WebUtils.appendAppParams reflect the new state, and then reload.
        webUrl = WebUtils.appendAppParams(pageId);
        reload();
    }


    @Subscribe
    public void memberChangeNotification(MemberBuyInfoChangeEvent memberBuyInfoChangeEvent) {
        webUrl = WebUtils.appendAppParams(pageId);
        reload();
    }


    @Subscribe
    public void memberInfoChange(RefreshMemberEvent RefreshMemberEvent) {
        webUrl = WebUtils.appendAppParams(pageId);
        reload();
    }

    @Subscribe
    public void buyNotification(BuySuccessEvent buySuccessEvent) {
        if (webView != null) {
            // Calls the page's isPaySuccess function. Both purchase events do the same, and both
            // are skipped once webView is null.
            String js = "javascript:isPaySuccess()";
            webView.loadUrl(js);
            SensorsDataAutoTrackHelper.loadUrl2(webView, js);
        }
    }

    @Subscribe
    public void buyNotification(BuyMemberSuccessEvent buyMemberSuccessEvent) {
        if (webView != null) {
            String js = "javascript:isPaySuccess()";
            webView.loadUrl(js);
            SensorsDataAutoTrackHelper.loadUrl2(webView, js);
        }
    }

    @Subscribe
    public void wxShareNotification(WXShareEvent wxShareEvent) {
        if (webView != null) {
            // Calls the webshare function that shareDialogOnClick defined in the page.
            String js = "javascript:webshare()";
            webView.loadUrl(js);
            SensorsDataAutoTrackHelper.loadUrl2(webView, js);
        }
    }

    @Subscribe
    public void buyRefreshNotification(BuySuccessRefreshH5Event buySuccessRefreshH5Event) {
        if (webView != null) {
            // Serialises the event with Gson and passes it to getAppPayInfo inside single quotes,
            // so the page receives the JSON as one string argument.
            String jsonString = GsonUtils.getGson().toJson(buySuccessRefreshH5Event);
            String js = "javascript:getAppPayInfo('" + jsonString + "')";
            webView.loadUrl(js);
            SensorsDataAutoTrackHelper.loadUrl2(webView, js);
        }
    }

    /**
     * Opens a three-item sheet for an HTML file input. Cancel, camera and gallery get ids 3, 1 and
     * 2, and the listener maps each id to a permission request or to answering the callback with
     * null.
     */
    public void showImageChooser() {
        if (photoDialog == null) {
            photoDialog = new ActionSheetDialog(getActivity());
        }
        /**
         * 支持html5的文件选择和拍照
         */
        ActionSheetListener mActionSheetListener = new ActionSheetListener() {
            @Override
            public void onItemClick(ActionSheetItem item) {
                int itemIndex = item.getId();
                switch (itemIndex) {
                    case firstOption:
                        requestCameraPermission();
                        break;
                    case secondOption:
                        requestStoragePermission();
                        break;
                    case thirdOption:
                        cancelFileChooser();
                        break;
                    default:
                        break;
                }
            }
        };
        // Items appear in the order passed: cancel first, then camera, then gallery.
        ActionSheetItem sheetItem1 = new ActionSheetItem(thirdOption, "取消", mActionSheetListener);
        sheetItem1.setTextColor(Color.parseColor("#0076ff"));
        ActionSheetItem sheetItem2 = new ActionSheetItem(firstOption, "拍照", mActionSheetListener);
        ActionSheetItem sheetItem3 = new ActionSheetItem(secondOption, "从相册选择", mActionSheetListener);
        photoDialog.showSheet("", true, sheetItem1, sheetItem2, sheetItem3);
    }

    private void openGallery() {
        // Uses ACTION_PICK on the images collection, wrapped in a chooser. Request code 0x1111
        // tells onActivityResult to read the picked URI from the result intent.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), 0x1111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery (0x1111) and camera (0x2222) codes are handled here.
        if (requestCode != 0x1111 && requestCode != 0x2222) {
            return;
        }
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            // Gallery results carry the URI in the intent, while camera results use pendingUri
            // because the image was written to the EXTRA_OUTPUT URI. Any result other than
            // RESULT_OK leaves result null, which tells the page nothing was chosen.
            result = requestCode == 0x1111 ? (data == null ? null : data.getData()) : pendingUri;
        }
        if (filePathCallback != null) {
            // The array callback gets a one-element array, or null when nothing was picked.
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            filePathCallback = null;
        }
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(result);
            fileChooserCallback = null;
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app can handle the capture intent.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            if (useScopedStorage) {
                // On API 29 and later, an empty MediaStore row supplies the output URI.
                cameraUri = createMediaUri();
            } else {
                try {
                    photoFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    cameraFilePath = photoFile.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cameraUri = FileProvider.getUriForFile(getContext(), "com.alvalia.kt.ktandroid.fileprovider", photoFile);
                    } else {
                        cameraUri = Uri.fromFile(photoFile);
                    }
                }
            }
            // Stored for onActivityResult. The camera starts only when a URI could be created.
            pendingUri = cameraUri;
            if (cameraUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, 0x2222);
            }
        }
    }


    private Uri createMediaUri() {
        /*根据外部存储状态选择插入位置*/
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ContentResolver resolver = getActivity().getContentResolver();
            /*创建ContentValues对象，准备插入数据*/
            ContentValues contentValues = new ContentValues();
            // With empty ContentValues, the row is created with the provider's defaults and the
            // camera writes the image into it.
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            ContentResolver resolver = getActivity().getContentResolver();
            /*创建ContentValues对象，准备插入数据*/
            ContentValues contentValues = new ContentValues();
            return resolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, contentValues);
        }
    }

    private File createImageFile() throws IOException {
        // The name is the local date and time in yyyyMMdd_HHmmss form plus ".jpg", so two photos
        // taken within the same second get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Uses the app-specific pictures directory and creates it if it is missing.
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File tempFile = new File(storageDir, imageFileName);
        // Returns null instead of a file when the storage holding that path is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(tempFile))) {
            return tempFile;
        }
        return null;
    }

    /**
     * Answers only the array-form callback, with null.
     */
    private void cancelFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * A grant opens the camera and a cancel answers the file input with null. A denial shows a
     * rationale dialog: confirm calls openCamera, and cancel answers with null and shows a toast.
     */
    private void requestCameraPermission() {
        PermissionRequest.with(getContext()).request(new PermissionCallback() {
            @Override
            public void onCancel() {
                cancelFileChooser();
            }

            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    openCamera();
                }
            }

            @Override
            public void onDenied(String dangerousPermission, int requestCode) {
                PermissionRationale.with(getActivity()).showDialog(getString(R.string.permission_apply),
                        getString(R.string.open_camera_permission_tip),
                        Manifest.permission.CAMERA, new PermissionDeniedListener() {
                            @Override
                            public void onConfirm() {
                                openCamera();
                            }

                            @Override
                            public void onCancel() {
                                cancelFileChooser();
                                ToastUtil.show(getContext(), getString(R.string.not_get_permission));
                            }
                        });
            }

            @Override
            public void onPermissionResult(String dangerousPermission, int requestCode, boolean isAlwaysDenied) {
                if (isAlwaysDenied) {
                    openCamera();
                }
            }
        });
    }

    /**
     * Follows the same flow for the gallery. The request asks for WRITE_EXTERNAL_STORAGE, while
     * the rationale dialog names READ_EXTERNAL_STORAGE.
     */
    private void requestStoragePermission() {
        PermissionRequest.with(getContext())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void onCancel() {
                        cancelFileChooser();
                    }

                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            openGallery();
                        }
                    }

                    @Override
                    public void onDenied(String dangerousPermission, int requestCode) {
                        PermissionRationale.with(getActivity()).showDialog(getString(R.string.permission_apply),
                                getString(R.string.open_photo_permission_tip),
                                Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionDeniedListener() {
                                    @Override
                                    public void onConfirm() {
                                        openGallery();
                                    }

                                    @Override
                                    public void onCancel() {
                                        cancelFileChooser();
                                        ToastUtil.show(getContext(), getString(R.string.not_get_permission));
                                    }
                                });
                    }

                    @Override
                    public void onPermissionResult(String dangerousPermission, int requestCode, boolean isAlwaysDenied) {
                        if (isAlwaysDenied) {
                            openGallery();
                        }
                    }
                });
    }

    // JS回调Java通道
    public class JsBridge {

        /**
         * Builds a checkout bean from the page's LessonInfo JSON, passing the price on as the
         * string form of priceFen. A logged-in user goes to checkout and anyone else to login.
         * Empty input returns at once, and malformed or null JSON ends in a logged exception.
         */
        @JavascriptInterface
        public void goAppSettle(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            Gson gson = new Gson();
            try {
                LessonInfo lessonInfo = gson.fromJson(json, LessonInfo.class);
                LessonInfoBean lessonInfoBean = new LessonInfoBean();
                lessonInfoBean.lessonId = lessonInfo.lessonId;
                lessonInfoBean.title = lessonInfo.title;
                lessonInfoBean.desc = lessonInfo.desc;
                lessonInfoBean.price = String.valueOf(lessonInfo.priceFen);
                lessonInfoBean.setProductType(lessonInfo.productType);
                lessonInfoBean.imageInList = lessonInfo.imageInList;
                lessonInfoBean.inviteUserId = lessonInfo.inviteUserId;
                lessonInfoBean.activityId = lessonInfo.activityId;
                lessonInfoBean.isJumpToWeb = lessonInfo.isJumpToWeb;
                if (UserInfoUtil.isLoggedIn()) {
                    CheckoutNewActivity.launch(getActivity(), lessonInfoBean);
                } else {
                    LoginHelper.startWxLogin(getActivity(), false);
                }
            } catch (Exception e) {
                AppLogger.error(e.toString());
            }
        }

        /**
         * Runs on the UI thread and requires login first. Type 3 receives a free VIP lesson; any
         * other type needs priceFen above 0, so a lesson priced 0 shows a toast and no checkout
         * starts.
         */
        @JavascriptInterface
        public void goAppSettleByVip(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!UserInfoUtil.isLoggedIn()) {
                        LoginHelper.startWxLogin(getActivity(), false);
                        return;
                    }

                    Gson gson = new Gson();
                    try {
                        LessonInfo lessonInfo = gson.fromJson(json, LessonInfo.class);
                        if (lessonInfo.type == 3) {
                            LessonVipHelper.receiveVipFreeLesson(getActivity(), lessonInfo);
                        } else {
                            if (lessonInfo.priceFen <= 0) {
                                ToastUtil.show(getContext(), "价格不能为0");
                                return;
                            }

                            LessonInfoBean lessonInfoBean = new LessonInfoBean();
                            lessonInfoBean.lessonId = lessonInfo.lessonId;
                            lessonInfoBean.title = lessonInfo.title;
                            lessonInfoBean.desc = lessonInfo.desc;
                            lessonInfoBean.price = String.valueOf(lessonInfo.priceFen);
                            lessonInfoBean.setProductType(lessonInfo.productType);
                            lessonInfoBean.imageInList = lessonInfo.imageInList;
                            lessonInfoBean.productVersion = lessonInfo.version;
                            CheckoutNewActivity.launch(getActivity(), lessonInfoBean);
                        }
                    } catch (Exception e) {
                        AppLogger.error(e.toString());
                    }
                }
            });
        }

        /**
         * Works like goAppSettle but reads ProductInfo with product and activity fields. After
         * launching checkout it also stores the UTM and activity info in preferences as JSON, and
         * onViewCreated later removes the activity entry.
         */
        @JavascriptInterface
        public void goAppNewSettle(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }

            try {
                ProductInfo productInfo = GsonUtils.getGson().fromJson(json, ProductInfo.class);
                LessonInfoBean lessonInfoBean = new LessonInfoBean();
                lessonInfoBean.lessonId = productInfo.productId;
                lessonInfoBean.setProductType(productInfo.productType);
                lessonInfoBean.productVersion = productInfo.productVersion;
                lessonInfoBean.sourceProductId = productInfo.sourceProductId;
                lessonInfoBean.activityId = productInfo.activityId;
                lessonInfoBean.activityType = String.valueOf(productInfo.activityType);
                lessonInfoBean.isJumpToWeb = productInfo.isJumpToWeb;
                if (UserInfoUtil.isLoggedIn()) {
                    CheckoutNewActivity.launch(getActivity(), lessonInfoBean);

                    // The $-prefixed fields are read exactly as the JSON names them.
                    ShenceUtmInfo shenceUtmInfo = new ShenceUtmInfo(productInfo.$latest_utm_campaign,
                            productInfo.$latest_tum_content,
                            productInfo.$latest_utm_medium,
                            productInfo.$latest_utm_source,
                            productInfo.$latest_utm_term);
                    ShenceActivityInfo shenceActivityInfo = new ShenceActivityInfo(productInfo.activityId, productInfo.activityName);

                    PrefUtils.putJsonValue("shence_utm_info", shenceUtmInfo);
                    PrefUtils.putJsonValue("shence_activity_info", shenceActivityInfo);
                } else {
                    LoginHelper.startWxLogin(getActivity(), false);
                }
            } catch (Exception e) {
                AppLogger.error(e.toString());
            }
        }

        @JavascriptInterface
        public String getUserInfo() {
            UserInfo userInfo = new UserInfo();
            if (!isAppPage()) return new Gson().toJson(userInfo);
            userInfo.appToken = UserInfoUtil.getToken();
            userInfo.uid = UserInfoUtil.getUid();
            userInfo.nickname = UserInfoUtil.getNickName();
            userInfo.avatar = UserInfoUtil.getAvatar();
            userInfo.model = DeviceInfo.getModel();
            Gson gson = new Gson();
            return gson.toJson(userInfo);
        }

        @JavascriptInterface
        public void goLogin() {
            // Starts login on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginHelper.startWxLogin(getActivity(), false);
                }
            });
        }

        @JavascriptInterface
        public void contactCustomer() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds the customer chat session from the stored user's uid, nickname,
                    // mobile and avatar, with voice input turned off.
                    Information information = new Information();
                    information.setAppkey("YOUR_SOBOT_APP_KEY");
                    information.setUid(UserInfoUtil.getUid() + "");
                    information.setUname(UserInfoUtil.getNickName());
                    information.setTel(UserInfoUtil.getMobile());
                    information.setFace(UserInfoUtil.getAvatar());
                    information.setUseVoice(false);

                    SobotApi.startSobotChat(getActivity(), information);
                }
            });
        }


        /**
         * 跳转到指定页面
         */
        @JavascriptInterface
        public void gotoPage(int pageType, String id) {
            // pageType and id are passed unchanged to HomeJumpUtils, which decides the target.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HomeJumpUtils.jump(getContext(), pageType, id);
                }
            });
        }

        /**
         * 刷新首页
         */
        @JavascriptInterface
        public void homeRefresh() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted on the UI thread; any HomeRefreshEvent subscriber handles it.
                    EventBus.getDefault().post(new HomeRefreshEvent());
                }
            });
        }

        /**
         * 继续收听，关闭当前页面
         */
        @JavascriptInterface
        public void continueToListen() {
            getActivity().runOnUiThread(() -> finishListenSuccess());
        }

        private void finishListenSuccess() {
            // A webUrl containing "&lessonId=" posts the event built with 0, and any other URL
            // posts the no-argument form. The host activity is finished either way.
            if(webUrl.contains("&lessonId=")) {
                EventBus.getDefault().post(new BuyListenBookMemberSuccessEvent(0));
            } else {
                EventBus.getDefault().post(new BuyListenBookMemberSuccessEvent());
            }
            getActivity().finish();
        }

        /**
         * 关闭当前web页面
         */
        @JavascriptInterface
        public void rightsCloseWebBack(int vipType) {
            getActivity().runOnUiThread(() -> finishRights(vipType));
        }

        private void finishRights(int vipType) {
            // vipType 0 posts the success event before finishing; any other value only finishes
            // the activity.
            if(vipType == 0) {
                EventBus.getDefault().post(new BuyListenBookMemberSuccessEvent());
            }
            getActivity().finish();
        }

        /**
         * 获取埋点页面信息
         */
        @JavascriptInterface
        public String getAppTraceInfo() {
            // Returns an empty string for pages off the app's hosts, when nothing is stored, or
            // when reading fails. Otherwise it returns the stored trace with uid set to the
            // current user.
            String traceJson = "";
            if (!isAppPage()) return traceJson;
            try {
                WebTraceInfo webTraceInfo = (WebTraceInfo) PrefUtils.getObject("last_page_trace_info", WebTraceInfo.class);
                if(webTraceInfo != null) {
                    webTraceInfo.uid = UserInfoUtil.getUid() + "";
                    traceJson = GsonUtils.getGson().toJson(webTraceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return traceJson;
        }

        /**
         * 保存修改页面埋点
         */
        @JavascriptInterface
        public void transAppTrace(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                // 校验JSON格式
                GsonUtils.getGson().fromJson(json, PageInfo.class);
                PrefUtils.putValue("last_page_trace_info", json);
            } catch (Exception e) {
                AppLogger.error(e.toString());
            }
        }

        /**
         * 显示分享弹窗
         */
        @JavascriptInterface
        public void shareDialogOnClick(String json) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Defines a page variable named webshare from the share info's success field,
                    // then shares. A successful share and wxShareNotification both call webshare()
                    // in the page.
                    ShareInfoWeb webShareInfo = GsonUtils.getGson().fromJson(json, ShareInfoWeb.class);
                    String r = "javascript:var webshare=" + webShareInfo.getSuccess();
                    webView.loadUrl(r);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, r);
                    ShareHelper shareHelper = new ShareHelper(getActivity(), webShareInfo);
                    shareHelper.setOnSuccessListener(() -> callWebShare());
                    shareHelper.share();
                }

                private void callWebShare() {
                    if (webView != null) {
                        String js = "javascript:webshare()";
                        webView.loadUrl(js);
                        SensorsDataAutoTrackHelper.loadUrl2(webView, js);
                    }
                }
            });
        }


        /**
         * 跳转小程序
         */
        @JavascriptInterface
        public void gotoWeChatProgram(final String path) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Although the parameter is named path, the value is JSON, which
                    // openMiniProgram parses.
                    openMiniProgram(path);
                }
            });
        }


    }


    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * fragment.
     */
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Acts only on the timeout tag while the timer is armed: it marks the load as
                // failed and stops loading. Both steps are inside the try because webView may
                // already be null.
                if (msg.what == 5555 && timeoutArmed) {
                    //超过时间后终止加载
                    loadFailed = false;
                    webView.stopLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 全屏容器界面
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            // A black backing, so nothing of the page shows around a video that does not fill the
            // screen.
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch, so none passes to the views under the fullscreen video.
            return true;
        }
    }

    /**
     * Whether the page is on the app's own H5 hosts (ApiPaths.h5Host, ApiPaths.h5ShareHost).
     */
    private boolean isAppPage() {
        // pageUrl is copied to a local because the bridge reads it on another thread while the UI
        // thread may change it. The trailing "/" matters: h5Host + "/path" passes, but h5Host +
        // ".other/path" does not.
        String url = pageUrl;
        return url != null && (url.startsWith(ApiPaths.h5Host + "/") || url.startsWith(ApiPaths.h5ShareHost + "/"));
    }

    private class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Tracks the address actually loading, including redirects and links followed inside
            // the page, so isAppPage checks the current page and not the one first requested.
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL containing "/lesson/" opens the native course page when a lesson id can be
            // extracted. The web view never navigates to such a URL, even when extraction fails.
            if (url.contains("/lesson/")) {
                String lessonId = StringUtils.extractLessonId(url);
                if (!TextUtils.isEmpty(lessonId)) {
                    CourseDetailActivity.launch(getActivity(), lessonId);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only marks the load as failed; onPageFinished then chooses the error panel.
            loadFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // True means no error and no timeout during this load, so content is shown; otherwise
            // the error panel is shown.
            if (loadFailed) {
                showContentPanel();
            } else {
                showErrorPanel();
            }
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar follows progress and hides at 100.
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            // The older single-file callback path; the sheet then collects the image.
            fileChooserCallback = uploadFile;
            showImageChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
            WebviewFragment.this.filePathCallback = filePathCallback;
            showImageChooser();
            // Returning true means the app owns filePathCallback and must answer it once, which
            // onActivityResult or cancelFileChooser does.
            return true;
        }


        // 下面是视频播放相关的方法
        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame is shown while a video loads.
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // Both fullscreen callbacks delegate to showCustomView and hideCustomView, which keep
            // the single customView state.
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }
    }
}
