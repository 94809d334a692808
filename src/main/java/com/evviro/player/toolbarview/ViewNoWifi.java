/*
 * Overlay that warns before streaming on mobile data or with no network, and lets the user start
 * or resume playback from it. setPlayer stores the player and runs refreshState, which decides
 * whether the overlay shows, based on the current URI and network type. Local files never trigger
 * it. onWifiConnected resumes playback while the overlay is up, and retryPlay pauses, then runs
 * the same check again.
 */
package com.evviro.player.toolbarview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.evviro.com.video.R;
import com.evviro.player.playerview.IjkPlayerView;
import com.evviro.player.tools.PathUtils;
import com.evviro.player.tools.NetworkUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ViewNoWifi extends FrameLayout {

  private IjkPlayerView player;
  private TextView playButton;
  private FrameLayout noWifiLayout;
  private Context context;
  private TextView noticeText;
  /**
   * Size reported through setNeededSize; a value above zero changes the play button text to the
   * mobile-data wording.
   */
  private long neededSize;

  public ViewNoWifi(Context context) {
    super(context);
    initView(context);
  }

  public ViewNoWifi(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public ViewNoWifi(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public ViewNoWifi(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.layout_without_wifi, this);
    noWifiLayout = (FrameLayout) findViewById(R.id.fl_without_wifi_layout);
    playButton = (TextView) findViewById(R.id.tv_no_wifi_play);
    noticeText = (TextView) findViewById(R.id.tv_notice);
    // The button first checks connectivity: with no network it only shows a toast, otherwise it
    // toggles playback on the bound player.
    playButton.setOnClickListener(new OnClickListener() {
      @SensorsDataInstrumented
      @Override
      public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
          ToastUtil.showToast(context, "网络连接错误");
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          return;
        }
        if (player != null) {
          player.togglePlay();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  /**
   * Runs the check right away, so binding a player can show the overlay at once.
   */
  public void setPlayer(IjkPlayerView player) {
    this.player = player;
    refreshState();
  }

  public void refreshState() {
    // Nothing can be decided until a player with a loaded URI exists, so the overlay keeps its
    // current visibility.
    if (player == null || player.videoView == null || player.videoView.getUri() == null) {
      return;
    }

    String uriPath = player.videoView.getUri().toString();
    // Local files need no network, so the warning is skipped and the overlay state stays as it
    // was.
    if (!TextUtils.isEmpty(uriPath) && PathUtils.isLocalPath(uriPath)) {
      AppLogger.logInfo("IjkPlayerNoWifiView", "this play local file");
      return;
    }

    // 移动网络 或 无网络
    boolean mobileNetworkConnected = NetworkUtils.isMobileConnected(context.getApplicationContext());
    boolean networkUnavailable = !NetworkUtils.isNetworkAvailable(context.getApplicationContext());
    // Shown when on mobile data or fully offline; on any other connection, for example Wi-Fi, it
    // is hidden.
    if (mobileNetworkConnected || networkUnavailable) {
      // 展示无wifi提示
      if (noWifiLayout != null) {
        noWifiLayout.setVisibility(VISIBLE);
      }

      if (player != null) {
        player.hidePlayCircle();
      }

      // Mobile data gets the data-cost notice; the offline case gets the check-your-connection
      // notice.
      if (mobileNetworkConnected) {
        noticeText.setText(R.string.str_use_no_wify_will_cast_incurr);
      } else {
        noticeText.setText(R.string.str_net_disconn_please_check);
      }

      AppLogger.logError("IjkPlayerNoWifiView", "will use 4G play, size:" + neededSize);
      if (neededSize > 0 && playButton != null) {
        playButton.setText("使用流量播放");
      }
    } else {
      // 隐藏无wifi提示
      if (noWifiLayout != null) {
        noWifiLayout.setVisibility(GONE);
      }
    }
  }

  /**
   * 无wifi提示显示时 wifi 重新连接，继续播放
   */
  public void onWifiConnected() {
    // 连接成功
    boolean wifiConnected = NetworkUtils.isWifiConnected(context.getApplicationContext());
    // Resumes only when Wi-Fi is up and the overlay is currently shown; togglePlay is used, so it
    // assumes the player is paused at that point.
    if (wifiConnected && noWifiLayout != null && noWifiLayout.getVisibility() == VISIBLE) {
      AppLogger.logInfo("IjkPlayerNoWifiView", "wify connected");

      // 继续播放
      if (player != null) {
        player.togglePlay();
      }
    }
  }

  /**
   * Pausing first keeps the stream from using mobile data while refreshState decides whether to
   * show the warning.
   */
  public void retryPlay() {
    // 停止播放
    if (player != null) {
      player.pause();
    }

    refreshState();
  }

  public void onPlayClick() {
    retryPlay();
  }

  /**
   * Only hides the overlay; it does not start playback.
   */
  public void hideLayout() {
    if (noWifiLayout != null && noWifiLayout.getVisibility() == VISIBLE) {
      noWifiLayout.setVisibility(GONE);
    }
  }

  public void setNeededSize(long neededSize) {
    AppLogger.logError("IjkPlayerNoWifiView", "set need sizd:" + neededSize);
    this.neededSize = neededSize;
  }
}
