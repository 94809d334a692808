/*
 * Abstract FrameLayout base for an IJK video player view: it binds to an AppCompatActivity, reacts
 * to system events and turns touch gestures and keys into volume, brightness and seek values,
 * while subclasses draw the controls through the abstract hooks. A subclass must call bindActivity
 * first, which registers the screen-off and connectivity receivers and the call-state listener,
 * and then initPlayer, which reads the audio limits, hooks the info listener and the orientation
 * sensor and starts the monitor timer. The uiHandler queue drives the timed work: progress ticks,
 * re-enabling the orientation sensor, hiding the controller, reloading and hiding the volume
 * display. onDestroy undoes what bindActivity and initPlayer set up and returns the last playback
 * position.
 */
package com.evviro.player.playerview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.evviro.player.model.PlayerParams;
import com.evviro.player.tools.NetworkUtils;
import com.evviro.player.tools.PathUtils;
import com.evviro.player.tools.ScreenOrientationUtils;
import com.evviro.player.tools.TimeFormatter;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 有些功能不统一，留给子类处理，因子类可能会有一些差异
 */
public abstract class IjkBasePlayerView extends FrameLayout {

    protected String playUrl;

    protected AppCompatActivity activity;

    protected OnNextListener nextListener;

    protected OnProgressListener progressListener;

    protected OnDurationChangeListener durationChangeListener;

    /**
     * Holds a playback position in milliseconds that onResume applies once it is set to anything
     * other than -1, after which it goes back to -1.
     */
    protected int pendingInt;

    /**
     * Start position and volume last passed to setSourceWithProgress; reload hands them back to
     * the video view so a rebuilt player starts where it was.
     */
    protected long savedPosition;

    protected float savedVolume;

    protected boolean isLocked = false;

    public IjkVideoView videoView;

    protected boolean autoPlay = true;

    protected boolean wasPaused = false;

    /**
     * Seek position in milliseconds from the last horizontal scroll gesture; onHorizontalScroll
     * only records it and never seeks itself.
     */
    protected long seekTarget = -1;

    /**
     * -1 means no pending seek; resetPlayer sets it to 0 and setPlayUrl clears it back to -1 after
     * seeking.
     */
    protected long pendingSeek = -1;

    /**
     * -1 marks that no gesture has started yet; adjustVolumeByGesture then samples the current
     * stream volume once and adds each gesture offset to that base.
     */
    protected int initialVolume = -1;

    /**
     * A negative value makes adjustBrightness read the window brightness again on its next call,
     * in the same way as initialVolume.
     */
    protected float initialBrightness = -1;
    // 为 true 时忽略方向传感器的旋转
    protected boolean orientationPaused = true;
    // 是否禁用自动旋转（默认禁用）
    protected boolean autoRotateDisabled = true;

    protected OrientationEventListener orientationListener;

    protected AudioManager audioManager;

    protected int maxVolume;

    public boolean isFullScreen = false;

    protected long lastBackPressTime = 0;

    protected Matrix displayMatrix = new Matrix();

    protected Matrix originalMatrix = new Matrix();

    /**
     * Cleared by reload before the player is rebuilt and written into the reload log line.
     */
    protected boolean isReady = false;

    protected boolean isReadyToPlay = false;

    protected boolean immersiveMode;


    /**
     * 为 true 时停止进度刷新
     */
    protected boolean progressPaused;

    protected boolean isVisible = false;

    private NetBroadcastReceiver netReceiver;

    private ScreenOffReceiver screenOffReceiver;

    private PhoneCallListener phoneStateListener;

    private final static String TAG = "IjkBasePlayerView";


    public IjkBasePlayerView(Context context) {
        this(context, null);
    }

    public IjkBasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Height of the view measured at its first non-zero layout; setLayoutFullHeight uses it to
     * return to the inline size.
     */
    protected int portraitHeight;

    protected int screenWidth;

    protected abstract void setControllerVisible(boolean visible);

    /**
     * 事件 handler
     */

    protected Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    // The tick chain ends here when progress is paused or playback stopped;
                    // scheduleProgressUpdate has to be called again to restart it.
                    if (progressPaused || !videoView.isPlaying()) {
                        return;
                    }
                    long pos = getCurrentTime();
                    // Aligns the next tick with the next whole second of playback: at 3400 ms the
                    // remainder is 400, so the next tick comes 600 ms later.
                    pos %= 1000;
                    this.sendEmptyMessageDelayed(1, 1000 - pos);
                    break;
                case 2:
                    if (orientationListener != null) {
                        orientationListener.enable();
                    }
                    break;
                case 5:
                    setControllerVisible(false);
                    break;
                case 3:
                    // A reload only runs while the last connectivity broadcast said a network is
                    // up; otherwise the message is dropped.
                    if (networkConnected) {
                        reload();
                    }

                    // Removes any reload messages still queued, so a burst of requests leads to at
                    // most one reload.
                    uiHandler.removeMessages(3);
                    break;
                case 4:
                    hideVolumeInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 绑定 activity
     * @param context
     */
    protected void bindActivity(Context context) {
        // Rejects a null context or one that is not an AppCompatActivity, because the rest of the
        // class relies on its window, action bar and support methods.
        if (context == null || (context instanceof AppCompatActivity) == false) {
            throw new IllegalArgumentException("Context must be AppCompatActivity");
        }

        activity = (AppCompatActivity) context;
        registerReceivers();
        if (activity != null) {
            telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                //监听电话
                phoneStateListener = new PhoneCallListener();
                // Call-state events go to PhoneCallListener, which pauses for a ringing call and
                // resumes when the line goes idle.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    /**
     * 初始化播放器相关配置
     */

    protected void initPlayer() {
        // Needs bindActivity to have run first, because activity is used without a null check.
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        videoView.setOnInfoListener(innerInfoListener);
        // With auto-rotation disabled the sensor listener is created but left off; onResume and
        // message 2 only turn it on when autoRotateDisabled is false.
        videoView.setAspectRatio(0);
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                handleOrientation(degrees);
            }
        };

        if (autoRotateDisabled) {
            orientationListener.disable();
        }
        startMonitor();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Takes the first non-zero height as the portrait height. A zero height leaves
        // portraitHeight at 0, so the next layout tries again.
        if (portraitHeight == 0) {
            this.portraitHeight = getHeight();
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
    }

    protected boolean networkConnected;

    protected void reload() {

        AppLogger.logInfoAndSave(true, TAG, "this will reload, ready:" + isReadyToPlay);
        if (!TextUtils.isEmpty(playUrl)) {
            isReadyToPlay = false;
            // Releases the current player and resets the render before the same URL is loaded
            // again.
            videoView.releasePlayer(false);
            videoView.setRender(1);
            // Puts back the stored start position and volume before setPlayUrl, so the rebuilt
            // player gets them.
            setSourceWithProgress(savedPosition, savedVolume);
            setPlayUrl(playUrl);
            // setPlayUrl has just set orientationPaused through resetPlayer, so it is cleared
            // again here to let sensor rotation work after the reload.
            orientationPaused = false;
            if (reloadPosition > 0) {
                seekTo(reloadPosition);
            }
        }
        // Restarts the progress tick immediately, whether or not a URL was loaded.
        scheduleProgressUpdate(0);
    }

    protected long reloadPosition;

    public void onResume() {
        if (videoView == null) {
            return;
        }
        // A screen-off broadcast seen while in the background makes onResume reset the render
        // before playback resumes.
        if (screenOff) {
            videoView.setRender(1);
            screenOff = false;
        }

        // The following steps run in order: resume the view, turn the orientation sensor back on
        // unless locked or auto-rotation is disabled, apply any pending seek, and finally resume a
        // pause caused by focus loss or a call.
        videoView.resumeAfterBackground();
        if (!isLocked && autoRotateDisabled == false) {
            orientationListener.enable();
        }

        if (pendingSeek != -1) {
            seekTo(pendingSeek);
            pendingSeek = -1;
        }
        resumeAfterFocus();
    }

    public Bitmap getScreenshot() {
        return videoView != null ? videoView.getScreenshot() : null;
    }

    /**
     * destroy
     * 清空handelr和listener 回调避免内存泄露
     *
     * @return 销毁前的播放位置
     */
    public long onDestroy() {
        AppLogger.logInfo(TAG, "base play view ondestroy");
        // Reads the position before releasePlayer, since after the release the player can no
        // longer report it.
        long temp = videoView.getCurrentPosition();
        videoView.releasePlayer(true);
        uiHandler.removeMessages(3);
        uiHandler.removeMessages(1);
        // Clears every queued message and callback, including the volume, controller and
        // orientation timers, so none of them fires on a destroyed view.
        uiHandler.removeCallbacksAndMessages(null);
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // These unregister calls pair with registerReceivers in bindActivity; Android throws
        // IllegalArgumentException for a receiver that was never registered, so onDestroy must
        // follow exactly one bindActivity.
        activity.unregisterReceiver(screenOffReceiver);
        activity.unregisterReceiver(netReceiver);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        phoneStateListener = null;
        durationChangeListener = null;
        stopMonitor();
        return temp;
    }

    /**
     * Returns true when the key was a volume key and has been handled here, so the caller can
     * consume the key event.
     */
    public boolean handleVolumeKey(int code) {
        if (code == KeyEvent.KEYCODE_VOLUME_UP) {
            setVolume(true);
            return true;
        } else if (code == KeyEvent.KEYCODE_VOLUME_DOWN) {
            setVolume(false);
            return true;
        }

        return false;
    }

    /**
     * 设置播放地址
     *
     * @param path 播放地址
     */
    public IjkBasePlayerView setPlayUrl(String path) {
        // An empty or null path is logged and ignored, and the previous URL and player stay as
        // they were.
        if (TextUtils.isEmpty(path)) {
            AppLogger.logInfoAndSave(true, TAG, "this url is empty");
            return this;
        }

        // 重置播放器
        resetPlayer();
        // 设置播放地址
        playUrl = path;
        AppLogger.logInfo(TAG, "this set play url:" + path);
        this.videoView.setVideoURI(Uri.parse(path));
        // Because resetPlayer has just set pendingSeek to 0, the seek here goes to position 0.
        seekTo(pendingSeek != -1 ? pendingSeek : 1);
        pendingSeek = -1;
        return this;
    }

    public void play() {
        if (wasPaused) {
            wasPaused = false;
        }
        // Keeps the screen on while playing and asks for audio focus, so the focus listener gets
        // later transient-loss events.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    public boolean isPlaying() {
        return videoView != null ? videoView.isPlaying() : false;
    }

    public void pause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        // Clears the keep-screen-on flag even when nothing was playing.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void seekTo(long position) {
        AppLogger.logInfoAndSave(true, TAG, "seek to position:" + position);
        try {
            videoView.seekTo(position);
            if (seekedListener != null) {
                long duration = videoView.getDuration();
                // Progress as a whole percent: seeking to 30000 ms in a 120000 ms video gives 25.
                // An unknown or zero duration reports 0.
                int percent = duration > 0 ? (int) (((position * 1.0f) / duration) * 100) : 0;
                seekedListener.onSeeked(percent, position);
            }
        } catch (Exception e) {
            // A failing seek is logged and swallowed, and the seek listener is not told about it.
            e.printStackTrace();
        }
    }

    public void stopPlayback() {
        try {
            // Pauses first so the keep-screen-on flag is cleared before playback stops.
            pause();
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetPlayer() {
        // Stops sensor rotation until reload sets the flag again.
        orientationPaused = true;
        pendingSeek = 0;
        stopPlayback();
        videoView.setRender(1);
    }
    /**
     * 监听器
     */
    protected IMediaPlayer.OnInfoListener infoListener;

    protected IMediaPlayer.OnCompletionListener completionListener;

    /**
     * 进入沉浸模式
     */
    protected void enterImmersive() {
        // Does nothing unless immersiveMode is on; the sticky immersive flags need KitKat or
        // later.
        if (!immersiveMode) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    protected void exitImmersive() {
        if (!immersiveMode) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Leaves the layout full-screen with the navigation bar hidden, and on Lollipop or
            // later makes the status bar transparent so the video shows behind it.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * 播放或者暂停
     */
    public void togglePlay() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            AppLogger.logInfoAndSave(true, TAG, "this will pause");
            pause();
        } else {
            AppLogger.logInfoAndSave(true, TAG, "this will play");
            play();
        }
    }

    protected boolean screenOff = false;

    private class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                AppLogger.logInfoAndSave(true, TAG, "screen off in");
                // Only sets the flag; onResume reads it and resets the render.
                screenOff = true;
            }
        }
    }

    protected void scheduleControllerHide(int delay) {
        if (uiHandler != null) {
            // Removes any queued hide message first, so each call restarts the countdown rather
            // than adding a second one.
            uiHandler.removeMessages(5);
            uiHandler.sendEmptyMessageDelayed(5, delay);
        }
    }

    protected void scheduleProgressUpdate(int initDealy) {
        if (uiHandler != null) {
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessageDelayed(1, initDealy);
        }
    }


    public void toggleOrientation() {
        // When ScreenOrientationUtils reports 0 the activity is forced to portrait, for any other
        // value to landscape.
        if (ScreenOrientationUtils.getOrientation(activity) == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void handleOrientation(int degrees) {

        // Sensor rotation is ignored while playback is reset or loading; reload turns it back on.
        if (orientationPaused) {
            return;
        }


        if (immersiveMode && !isFullScreen) {
            // In immersive mode outside full screen only an upright device within 30 degrees of 0
            // forces portrait. An unknown reading of -1 matches neither range.
            if (degrees >= 0 && degrees <= 30 || degrees >= 330) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            // Dead zones between the ranges leave the orientation unchanged: 90 degrees gives
            // reverse landscape, 270 gives landscape, and 45 or 150 change nothing.
            if (degrees >= 60 && degrees <= 120) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (degrees >= 240 && degrees <= 300) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    private void resetOrientationTimer() {
        if (!autoRotateDisabled) {
            // Turns the sensor off for 3000 ms after a configuration change so it does not act on
            // the rotation just applied; message 2 turns it back on.
            orientationListener.disable();
            uiHandler.removeMessages(2);
            uiHandler.sendEmptyMessageDelayed(2, 3000);
        }
    }

    protected void setActionBarVisible(boolean visible) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Returns quietly when the activity has no support action bar.
        if (actionBar == null) {
            return;
        }

        if (visible) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }



    protected void setLayoutFullHeight(boolean fullHeight) {
        // In full screen the size is left to setFullScreen. Otherwise the height becomes the
        // screen width measured in onLayout, or the stored portrait height.
        if (isFullScreen) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = fullHeight ? screenWidth : portraitHeight;
        setLayoutParams(params);
    }

    public void handleConfigurationChanged(Configuration conf) {
        resetOrientationTimer();
        int orientation = conf.orientation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                AppLogger.logInfoAndSave(true, TAG, "configuration Changed in:LANDSCAPE");
                // Saves the system UI flags before going full screen, so the portrait branch can
                // restore exactly what was there.
                savedUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                setFullScreen(true);
                // Before Lollipop the window fullscreen flag is also needed to hide the status
                // bar; the portrait branch clears it on every version.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                AppLogger.logInfoAndSave(true, TAG, "configuration Changed in:PORTRAIT");
                activity.getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
                setFullScreen(false);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public void handleBackPress() {
        // A second press within 2000 ms finishes the activity. lastBackPressTime starts at 0, so
        // the first press always shows the toast: presses at t and t+1500 ms exit, presses at t
        // and t+2500 ms only show the toast again.
        long d = System.currentTimeMillis() - lastBackPressTime;
        if (d > 2000) {
            Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            activity.finish();
        }
    }

    protected abstract long getCurrentTime();

    protected void onHorizontalScroll(float distance) {
        long now = videoView.getCurrentPosition();
        long duration = videoView.getDuration();
        // One full swipe covers at most 100 seconds or half the duration, whichever is smaller:
        // for a 600000 ms video, 0.25 of a swipe from 60000 ms goes to 85000 ms and shows "+25秒";
        // a 60000 ms video allows 30000 ms per swipe.
        long seek = Math.min(100000L, duration / 2L);
        long nextPos = now + (long)(seek * distance);
        nextPos = clamp(nextPos, duration);

        // Integer division truncates toward zero, so a move of -999 ms shows as "0秒"; backward
        // moves carry their own minus sign, which is why only the forward text adds "+".
        long delta = (nextPos - now) / 1000;
        String deltaStr = delta + "秒";
        String text;
        if (nextPos > now) {
            text = TimeFormatter.format(nextPos) + "/" + TimeFormatter.format(duration) + "\n+" +  deltaStr;
        } else {
            text = TimeFormatter.format(nextPos) + "/" + TimeFormatter.format(duration) + "\n" +  deltaStr;
        }
        seekTarget = nextPos;
        setFastForward(text);
    }

    protected abstract void setFastForward(String  msg);

    protected void adjustVolumeByGesture(float volume) {
        // The base volume is sampled once and stays fixed until initialVolume is set back to -1,
        // so every call measures from the same starting point.
        if (initialVolume == -1) {
            initialVolume = Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        }
        // The gesture fraction scales to volume steps and is clamped to 0..maxVolume: with
        // maxVolume 15, a base of 5 and a gesture of 0.4, the result is 6 + 5 = 11.
        int newVolume = (int) clamp((int) (volume * maxVolume) + initialVolume, maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        setVolumeInfo(newVolume);
    }

    protected abstract void hideVolumeInfo();

    /**
     * Limits val to 0..maxVal, applying the lower bound last, so a negative maxVal such as an
     * unknown duration of -1 gives 0.
     */
    protected long clamp(long val, long maxVal) {
        val = Math.min(val, maxVal);
        val = Math.max(val, 0);
        return val;
    }

    private void setVolume(boolean isUp) {
        try {
            if (audioManager == null || uiHandler == null) {
                return;
            }
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int next;
            if (isUp) {
                // Each key press moves maxVolume / 15 steps in integer division: 1 step when
                // maxVolume is 15, and 0 when maxVolume is below 15.
                next = (int) clamp(current + (maxVolume / 15), maxVolume);
            } else {
                next = (int) clamp(current - (maxVolume / 15), maxVolume);
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, next, 0);
            setVolumeInfo(next);
            // The volume display hides 1000 ms after the last key press, because each press
            // removes the pending hide message and queues a new one.
            uiHandler.removeMessages(4);
            uiHandler.sendEmptyMessageDelayed(4, 1000);
        } catch (Exception e) {

        }
    }

    protected abstract void setVolumeInfo(int volume);

    protected abstract void setBrightnessInfo(float brightness);

    protected void adjustBrightness(float val) {
        if (initialBrightness < 0) {
            initialBrightness = activity.getWindow().getAttributes().screenBrightness;
            // A negative window brightness means the window follows the system setting, so the
            // gesture starts from the middle, 0.5. A stored value below 0.01 is raised to 0.01.
            if (initialBrightness < 0) {
                initialBrightness = 0.5f;
            } else if(initialBrightness < 0.01f) {
                initialBrightness = 0.01f;
            }
        }

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The offset is added to the fixed starting brightness and kept within 0.01..1: a start of
        // 0.5 with an offset of 0.7 becomes 1. The lower bound keeps the screen from going fully
        // dark.
        params.screenBrightness = initialBrightness + val;
        if(params.screenBrightness > 1) {
            params.screenBrightness = 1f;
        } else if (params.screenBrightness < 0.01f) {
            params.screenBrightness = 0.01f;
        }
        setBrightnessInfo(params.screenBrightness);
        activity.getWindow().setAttributes(params);
    }

    protected OnSeekedListener seekedListener;

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        // The prepared and error listeners go straight to the video view, while the completion and
        // info listeners are only stored in fields here; the info listener is called through
        // innerInfoListener.
        this.videoView.setOnPreparedListener(listener);

    }
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.videoView.setOnErrorListener(listener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    public interface OnNextListener{
        void onNext();
    }

    public interface OnProgressListener{
        void onVideoProgress(int currentPosition, boolean isSlideEnd);
    }

    public interface OnSeekedListener{
        void onSeeked(int seekedProgress, long seekedPosition);
    }

    public interface OnDurationChangeListener {
        void onCurrDuration(long currentDuration, int progress,long totalDuration);
    }

    private void registerReceivers() {
        screenOffReceiver = new ScreenOffReceiver();
        netReceiver = new NetBroadcastReceiver();
        activity.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // This action string has the same value as ConnectivityManager.CONNECTIVITY_ACTION, which
        // NetBroadcastReceiver checks for.
        activity.registerReceiver(netReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    protected abstract void setWifyViewStatus(int status);


    private TelephonyManager telephonyManager;

    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            AppLogger.logInfoAndSave(true, TAG, "call state is:" + state);
            // A ringing call pauses only if playback was running. Going idle resumes only what
            // that pause stopped, and an answered call only logs.
            switch (state) {
                // 电话等待接听
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        pauseIfPlaying();
                        AppLogger.logInfoAndSave(true, TAG, "ring status");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 电话挂机
                case TelephonyManager.CALL_STATE_IDLE:
                    try {
                        AppLogger.logInfoAndSave(true, TAG, "idle status");
                        if (focusLossPaused) {
                            play();
                            focusLossPaused = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 来电接通
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        AppLogger.logInfoAndSave(true, TAG, "connected status");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 网络广播接收类，网络变化的时候接受通知
     */
    public class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // For local files network changes are ignored and networkConnected keeps its last
                // value.
                if (isLocalFile()) {
                    AppLogger.logInfoAndSave(true, TAG, "this is play local file");
                    return;
                }
                networkConnected = NetworkUtils.isConnected(activity);
                if (!networkConnected) {
                    //没有网络连接
                    AppLogger.logInfoAndSave(true, TAG, "this is connected cannot used");
                    // Status 0 means no network, 1 Wi-Fi and 2 mobile data; a connection that is
                    // neither Wi-Fi nor mobile leaves the status unchanged.
                    setWifyViewStatus(0);
                } else if (NetworkUtils.isWifi(activity)) {
                    //wifi连接
                    setWifyViewStatus(1);
                } else if (NetworkUtils.isMobile(activity)) {
                    //移动网络连接
                    setWifyViewStatus(2);
                }
            }
        }
    }

    protected boolean isLocalFile() {
        // Returns false when no URI is set, so a view that has not started playing counts as a
        // network source.
        if (videoView != null && videoView.getUri() != null) {
            String path = videoView.getUri().toString();
            if (path != null && PathUtils.isLocalPath(path)) {
                AppLogger.logInfoAndSave(true, TAG, "this is play local file");
                return true;
            }
        } else {
            AppLogger.logInfoAndSave(true, TAG, "this is not play");
        }
        return false;
    }

    private IMediaPlayer.OnInfoListener innerInfoListener = new IMediaPlayer.OnInfoListener(){

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int arg2) {

            // The subclass sees each info event first, then any listener set through
            // setOnInfoListener. The return value is true whatever either of them does.
            onPlayerInfo(what);
            if (infoListener != null) {
                infoListener.onInfo(iMediaPlayer, what, arg2);
            }
            return true;
        }
    };

    protected abstract void onPlayerInfo(int what);

    protected int savedUiVisibility;


    protected abstract void setFullScreen(boolean isFullScreen);


    private boolean focusLossPaused = false;

    // Pauses for a ringing call or a transient focus loss. The flag is only set when playback was
    // actually running, so a later resume restarts only what this paused.
    private void pauseIfPlaying() {
        if (isPlaying()) {
            focusLossPaused = true;
            pause();
        }
    }

    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AppLogger.logInfoAndSave(true, TAG, "onAudioFocusChange:" + focusChange);
            // Only a transient loss of focus acts here, by pausing. Regaining focus does not
            // resume playback; resumeAfterFocus or the end of a phone call does that.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // 暂时失去焦点时暂停，之后可恢复播放
                    pauseIfPlaying();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    };

    protected float playbackSpeed = 1.0f;

    public void setSpeed(float speed) {
        // The speed is stored even without a video view, so getSpeed reports the value last asked
        // for.
        playbackSpeed = speed;
        if (videoView != null) {
            videoView.setSpeed(playbackSpeed);
        }
    }

    public float getSpeed() {
        return playbackSpeed;
    }


    public void setOnNextListener(OnNextListener listener) {
        this.nextListener = listener;
    }

    public void setOnVideoProgress(OnProgressListener listener) {
        this.progressListener = listener;
    }

    public void setOnSeekedCb(OnSeekedListener listener) {
        this.seekedListener = listener;
    }

    public void resumeAfterFocus() {

        // Resumes only if pauseIfPlaying stopped playback, then clears the flag so a later call
        // does nothing.
        if (focusLossPaused) {
            play();
            focusLossPaused = false;
        }
    }
    public void setOnVideoCurrDurationChangeListener(OnDurationChangeListener listener) {
        durationChangeListener = listener;
    }

    /**
     * The values are stored as well as passed on, so reload can apply them again to a rebuilt
     * player.
     */
    public void setSourceWithProgress(long savedPosition, float savedVolume) {
        if (videoView != null) {
            videoView.setStartPosition(savedPosition, savedVolume);
        }
        this.savedPosition = savedPosition;
        this.savedVolume = savedVolume;
    }


    public PlayerParams getPlayerParams() {
        return videoView != null ? videoView.getPlayerParams() : new PlayerParams();
    }

    private Timer  monitorTimer;

    private TimerTask monitorTask;

    public void startMonitor() {
        // Stops any earlier timer first, so there is at most one monitor.
        stopMonitor();
        AppLogger.logInfoAndSave(true, TAG, "monitor timer star");
        monitorTimer = new Timer();
        monitorTask = new TimerTask() {
            @Override
            public void run() {
                // Runs every 10 seconds on the Timer's own background thread, not the UI thread;
                // the returned parameters are not kept here.
                IjkBasePlayerView.this.getPlayerParams();
            }
        };
        monitorTimer.schedule(monitorTask, 0, 10 * 1000);
    }

    public void stopMonitor() {
        AppLogger.logInfoAndSave(true, TAG, "monitor timer cancel");
        // Cancels both the timer and its task and clears the fields; with no monitor running it
        // only logs.
        if (monitorTimer != null) {
            monitorTimer.cancel();
            monitorTimer = null;
        }

        if (monitorTask != null) {
            monitorTask.cancel();
            monitorTask = null;
        }

    }

    public IjkBasePlayerView setSource(String source) {
        return this;
    }

}
