/*
 * Runs one-time app setup off the main thread. start() sends an intent to this IntentService, and
 * its worker thread first configures the sharing channels. If the application context is set, it
 * then initializes Bugly and AppInitializer and may start the keep-alive service.
 */
package com.alvalia.kt.ktandroid;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alvalia.kt.ktandroid.sdk.BuglyUtil;
import com.alvalia.kt.ktandroid.service.keepalive.TraceServiceImpl;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.ShareChannel;
import com.alvalia.kt.ktandroid.util.AppInitializer;
import com.alvalia.kt.ktandroid.util.system.SystemStateUtil;
import com.xdandroid.hellodaemon.DaemonEnv;

/**
 * 描述：异步初始化service
 */

public class InitIntentService extends IntentService {

  public InitIntentService() {
    super("InitIntentService");
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, InitIntentService.class);
    context.startService(intent);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    ShareManager.configure(ShareChannel.WEIXIN, ShareChannel.WEIBO, ShareChannel.QQZONE);
    // Without the application context, the crash reporting, initializer and daemon steps are all
    // skipped, but sharing is still configured.
    if (BaseApplication.appContext != null) {
      BuglyUtil.initBugly(BaseApplication.appContext);
      AppInitializer.init(BaseApplication.appContext);
      // 启动守护进程
      startDaemon(BaseApplication.appContext);
    }
  }

  public void startDaemon(Context act) {
    //sdk <= 7.0 才开启守护进程
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && !SystemStateUtil.isDaemonDisabled()) {
      DaemonEnv.initialize(act.getApplicationContext(), TraceServiceImpl.class, 60 * 60 * 100);
      TraceServiceImpl.shouldStop = false;
      DaemonEnv.startServiceMayBind(TraceServiceImpl.class);
    }
  }
}
