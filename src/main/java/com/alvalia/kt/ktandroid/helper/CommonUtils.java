/*
 * Holds page-level helpers that need Rx, networking or third-party SDK plumbing. loadBottomBar
 * takes the longest path. It fetches the tab bar config, parseTabBar casts it, and cacheTabBar
 * stores the tabs as JSON under "bottom_bar_name". downloadAnimationZip then fetches and unpacks
 * the animation archive and records its folder under "bottom_bar_animation_file_name".
 * openMiniProgram brings WeChat forward and sends a mini-program launch request, and registerPush
 * uploads the push registration id. loadRoundImage loads a center-cropped, rounded image through
 * Glide unless the activity is gone.
 */
package com.alvalia.kt.ktandroid.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.FileNameUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.main.ZipUtils;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.download.DownloadInfo;
import com.alvalia.kt.ktandroid.download.DownloadManager;
import com.alvalia.kt.ktandroid.download.DownloadObserver;
import com.alvalia.kt.ktandroid.model.home.bean.BottomBarResult;
import com.alvalia.kt.ktandroid.network.GlobalAPI;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.task.push.RegisterIdResult;
import com.alvalia.kt.ktandroid.task.push.RegisterIdTask;
import com.alvalia.kt.util.util.FileUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

import java.io.File;

/**
 * 此工具类用来放一些页面可以调用，但是业务很难封装的代码，比如：rx，网络请求等
 */
public class CommonUtils {
    /**
     * The launch request is sent 500 ms after WeChat is brought forward. It goes through a Handler
     * bound to the calling thread's Looper, so this must be called on a thread that has one, such
     * as the main thread.
     */
    public static void openMiniProgram(String path, Context context) {
        try {
            // Without WeChat installed the launch intent is null and startActivity throws. The
            // catch only prints the error, and the delayed request is still posted.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // 拉起小程序的原始id，固定值
                req.userName = "YOUR_MINI_PROGRAM_ID";
                // 拉起小程序页面的具体路径和参数
                if (!TextUtils.isEmpty(path)) {
                    req.path = path;
                }
                // 拉起小程序的类型
                req.miniprogramType = "online".equals("online") ?
                        WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE : WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
                // 调用api接口
                api.sendReq(req);
            }
        }, 500);
    }

    /**
     * Uploads the push SDK's current registration id through RegisterIdTask. Every listener
     * callback is empty, so neither success nor failure is acted on here.
     */
    public static void registerPush() {
        RegisterIdTask task = new RegisterIdTask(BaseApplication.mAppContext, new TaskListener3<RegisterIdResult>() {
            @Override
            public void onTaskStart(TaskListener task) {

            }

            @Override
            public void onTaskComplete(TaskListener task, RegisterIdResult result, Exception error) {

            }

            @Override
            public void onTaskFailure(String error) {

            }

            @Override
            public void onCancel() {

            }
        }, RegisterIdResult.class, PushAgent.getInstance(BaseApplication.mAppContext).getRegistrationId(), "0");
        task.execute(false);
    }

    /**
     * 加载bottom_bar
     */
    public static void loadBottomBar(BaseActivity activity) {
        // The request runs on the io scheduler and delivers on the main thread, and the Disposable
        // is handed to the activity through addDisposable. Errors from the request, from
        // parseTabBar's cast or from cacheTabBar all reach ignoreError and are dropped, leaving
        // the saved preferences as they were.
        activity.addDisposable(RequestUtil.getInstance().create(GlobalAPI.class)
                .getTabBar()
                .compose(RxStreamHelper.processGlobalError(activity))
                .map(CommonUtils::parseTabBar)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bottomBarResult -> cacheTabBar(activity, bottomBarResult),
                        CommonUtils::ignoreError));
    }

    /**
     * The payload must be a BottomBarResult. Any other type throws ClassCastException inside map,
     * and the stream routes that to ignoreError.
     */
    private static BottomBarResult parseTabBar(SDResponse response) throws Exception {
        return (BottomBarResult) response.getData().getInformation();
    }


    /**
     * 更新缓存自定义底部栏数据
     */
    private static void cacheTabBar(BaseActivity activity, BottomBarResult bottomBarResult) throws Exception {
        // Only a non-empty tab list is cached. A null or empty list keeps whatever was saved
        // before.
        if (bottomBarResult.getTabBars() != null && !bottomBarResult.getTabBars().isEmpty()) {
            String zipUrl = bottomBarResult.getZipUrl();
            String name = new Gson().toJson(bottomBarResult.getTabBars());
            // The tab JSON is saved only alongside a download attempt, so the stored names stay
            // unchanged when zipUrl is "".
            if (!"".equals(zipUrl)) {
                PrefUtils.putValue("bottom_bar_name", name);
                downloadAnimationZip(zipUrl, activity);
            }

        }
    }

    /**
     * Does nothing without the required permissions. The DownloadInfo carries the target directory
     * in fileName and the archive's file name in savePath, and onComplete joins the two to find
     * the archive.
     */
    private static void downloadAnimationZip(String zipUrl, BaseActivity activity) {
        if(activity.hasRequirePermissions()){
            DownloadInfo info = new DownloadInfo(zipUrl);
            String type = StringUtils.getFileExtension(zipUrl);
            info.setSavePath(FileNameUtils.getNameWithoutExtension(zipUrl) + type);
            String directoryPath = null;
            //判断SD卡是否存在并且可读写
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File file = activity.getExternalFilesDir(null);
                if (file == null) {
                    directoryPath = activity.getFilesDir().getAbsolutePath() + File.separator;
                } else {
                    directoryPath = file.getAbsolutePath() + File.separator;
                }
            } else { //否则存储到内部存储空间
                directoryPath = activity.getFilesDir().getAbsolutePath() + File.separator;
            }
            AppLogger.logDebug("directoryPathsss","file:" + directoryPath);
            File directory = new File(directoryPath);
            // The download writes into this directory, so it is created first if missing. The
            // result of mkdirs is not checked.
            if (!directory .exists()) {
                directory.mkdirs(); //创建目录
            }
            info.setFileName(directoryPath);

            DownloadManager.getInstance().download(zipUrl, info, new DownloadObserver() {
                // Keeps the last DownloadInfo from onNext, because onComplete receives none. If no
                // onNext arrived, completion records nothing.
                DownloadInfo currentInfo;
                @Override
                public void onNext(DownloadInfo downloadInfo) {
                    super.onNext(downloadInfo);
                    currentInfo = downloadInfo;
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onComplete() {
                    if(currentInfo != null){
                        String path = currentInfo.getFileName() + currentInfo.getSavePath();
                        String zipName = currentInfo.getSavePath();
                        // Example: fileName "/x/files/" and savePath "tab.zip" give archive
                        // "/x/files/tab.zip" and target folder "/x/files/tab/". savePath must
                        // contain a '.', since otherwise lastIndexOf returns -1 and substring
                        // throws.
                        String filePath = zipName.substring(0, zipName.lastIndexOf("."));
                        String filePathSave = currentInfo.getFileName() + filePath + File.separator;
                        // An existing folder is reused without unzipping again. A new folder is
                        // recorded only when unzipFile reports success.
                        if(!FileUtils.exists(filePathSave)){
                            if(ZipUtils.unzipFile(path, filePathSave)){
                                PrefUtils.putValue("bottom_bar_animation_file_name", filePathSave);
                            }
                        }else{
                            PrefUtils.putValue("bottom_bar_animation_file_name", filePathSave);
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives and discards every error from loadBottomBar's stream.
     */
    private static void ignoreError(Throwable throwable) throws Exception {

    }

    /**
     * context must be an Activity because it is cast for the liveness check, so another Context
     * type throws ClassCastException. errorImage serves as the placeholder, and cornerSize is
     * applied to all four corners after the center crop.
     */
    public static void loadRoundImage(Context context, String url, int errorImage, int cornerSize, int borderWidth, int borderColor, ImageView imageView) {
        if (context == null) {
            AppLogger.logDebug("CommonUtils", "context为Null或者已销毁");
            return;
        }
        if(!isActivityDead((Activity)context)){
            RequestBuilder<Drawable> builder = Glide.with(context).load(url);
            int corner = cornerSize;
            builder.apply(new RequestOptions()
                    .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundCornerTransform(new int[]{corner, corner, corner, corner}, borderWidth, borderColor))
                    .placeholder(errorImage)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).into(imageView);
        }
    }

    /**
     * True for null, finishing or destroyed; loadRoundImage skips loading in each of these states.
     */
    public static boolean isActivityDead(Activity activity){
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
