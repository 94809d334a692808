/*
 * Provides the player's top bar, which holds two bar containers: a full-screen bar and a windowed
 * bar. Only one of them is shown at a time, chosen by the isFullScreen flag. Clicks are routed to
 * the IjkPlayerView and host activity supplied through setPlayerAndActivity, so that call must
 * come before the back buttons do anything useful. The view starts in windowed mode with its bar
 * visible. setFullScreen switches the mode, and updateVisibility shows or hides the bar for the
 * current mode.
 */
package com.evviro.player.toolbarview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.evviro.com.video.R;
import com.evviro.player.playerview.IjkPlayerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ViewTopBar extends FrameLayout implements View.OnClickListener{
    private ImageView backButton;
    private ImageView backWindowButton;
    private MarqueeTextView titleView;
    private LinearLayout fullScreenTopBar;
    private FrameLayout windowTopBar;
    private LinearLayout audioOnlyLayout;
    private Context mContext;
    private IjkPlayerView playerView;
    /**
     * Chooses which container updateVisibility toggles. The other container is always forced to
     * GONE.
     */
    boolean isFullScreen = false;
    private AppCompatActivity activity;

    public ViewTopBar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ViewTopBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewTopBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ViewTopBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout directly into this FrameLayout, caches the child views and registers
     * this view as their click listener. The back buttons are cast without null checks, so the
     * layout must contain iv_back and iv_back_window.
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_top_bar, this);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        titleView = (MarqueeTextView) view.findViewById(R.id.tv_title);
        fullScreenTopBar = (LinearLayout) view.findViewById(R.id.fullscreen_top_bar);
        backWindowButton = (ImageView) view.findViewById(R.id.iv_back_window);
        windowTopBar = (FrameLayout) view.findViewById(R.id.window_top_bar);
        audioOnlyLayout = (LinearLayout) view.findViewById(R.id.ly_only_audio);

        backButton.setOnClickListener(this);
        backWindowButton.setOnClickListener(this);
        // The audio-only row is optional in the layout, so it only gets a listener when it is
        // present.
        if (audioOnlyLayout != null){
            audioOnlyLayout.setOnClickListener(this);
        }
        // Puts the bar in windowed mode with the windowed bar visible.
        setFullScreen(false);
    }

    /**
     * Both references may be null. Each click branch guards or uses them separately.
     */
    public void setPlayerAndActivity(IjkPlayerView playerView, AppCompatActivity activity) {
        this.playerView = playerView;
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // In full-screen playback, back is delegated to the player. Otherwise it only asks the
        // activity for portrait orientation and does not close anything.
        if (v == backButton) {
            if (playerView != null && playerView.isFullScreen) {
                playerView.handleBackPress();
            } else if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        else if (v == backWindowButton) {
            // Closes the host screen, so activity must already be set through
            // setPlayerAndActivity.
            activity.finish();
        }
        else if (v == audioOnlyLayout && playerView != null){
            playerView.onOrientationRequest();
        }
        // Every click is reported to the analytics helper after the branch above has run,
        // including clicks that matched no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setTitle(String title){
        if (titleView != null){
            titleView.setText(title);
        }
    }

    /**
     * The visible argument affects only the bar for the current mode. For example, in full-screen
     * mode with visible false, both bars end up GONE.
     */
    public void updateVisibility(boolean visible){
        if (isFullScreen){
            windowTopBar.setVisibility(GONE);
            fullScreenTopBar.setVisibility(visible ? VISIBLE : GONE);
        }
        else {
            windowTopBar.setVisibility(visible ? VISIBLE : GONE);
            fullScreenTopBar.setVisibility(GONE);
        }
    }

    /**
     * Stores the mode first because updateVisibility reads it, then shows the matching bar.
     */
    public void setFullScreen(boolean fullScreen){
        this.isFullScreen = fullScreen;
        updateVisibility(true);
    }
}
