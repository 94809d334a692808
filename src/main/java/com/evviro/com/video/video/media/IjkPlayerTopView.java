/*
 * Draws the player's top bar in three forms (fullscreen, portrait and window) and switches which
 * of them are visible. Views are found and click listeners attached in the constructor, but bind()
 * must supply the player and activity before the back buttons or showPortraitBar can act. The main
 * back button leaves fullscreen when the player is in it and otherwise requests portrait
 * orientation; the window back button finishes the activity.
 */
package com.evviro.com.video.video.media;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.evviro.com.video.R;
import com.evviro.com.video.video.util.ScreenUtil;
import com.evviro.com.video.video.widgets.MarqueeTextView;

public class IjkPlayerTopView extends FrameLayout implements View.OnClickListener{

    private ImageView backButton;
    private MarqueeTextView titleView;
    private ImageView windowBackButton;

    private Context context;
    private IjkPlayerView player;
    private AppCompatActivity activity;

    private LinearLayout fullscreenBar;
    private FrameLayout portraitBar;
    private FrameLayout windowBar;

    public IjkPlayerTopView(Context context) {
        super(context);
        initView(context);
    }

    public IjkPlayerTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IjkPlayerTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IjkPlayerTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflating and finding the child views here lets setTitle and the bar methods work before
     * bind() is called.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_top_bar, this);
        initViews();
    }

    public void bind(IjkPlayerView player, AppCompatActivity activity) {
        this.player = player;
        this.activity = activity;

    }


    public void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (MarqueeTextView) findViewById(R.id.tv_title);
        fullscreenBar = (LinearLayout) findViewById(R.id.fullscreen_top_bar);
        portraitBar = (FrameLayout) findViewById(R.id.fl_top_bar);

        windowBackButton = (ImageView) findViewById(R.id.iv_back_window);
        windowBar = (FrameLayout) findViewById(R.id.window_top_bar);

        backButton.setOnClickListener(this);
        windowBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // With no player bound this falls through to the orientation request, which in turn
            // needs an activity from bind().
            if (player != null && player.isFullScreen) {
                player.exitFullScreen();
            } else {
                if (activity != null) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

        } else if (v == windowBackButton) {
            // Uses the activity stored by bind().
            activity.finish();

        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void hideAllBars() {
        fullscreenBar.setVisibility(GONE);
        portraitBar.setVisibility(GONE);
        windowBar.setVisibility(GONE);
    }

    /**
     * true shows the fullscreen and portrait bars together and false hides both; the window bar is
     * hidden either way.
     */
    public void setFullscreenMode(boolean b) {
        fullscreenBar.setVisibility(b ? VISIBLE : GONE);
        portraitBar.setVisibility(b ? VISIBLE : GONE);
        windowBar.setVisibility(GONE);
    }

    /**
     * The window bar is shown alone: the other two bars are always hidden here.
     */
    public void setWindowMode(boolean b) {
        fullscreenBar.setVisibility(GONE);
        portraitBar.setVisibility(GONE);
        windowBar.setVisibility(b ? VISIBLE : GONE);
    }

    public void showPortraitBar() {
        fullscreenBar.setVisibility(VISIBLE);
        ViewGroup.LayoutParams lp = portraitBar.getLayoutParams();
        // The portrait bar gets a third of the screen height, so a 1920 px screen gives 640 px,
        // measured with the activity stored by bind().
        lp.height = ScreenUtil.getScreenHeight(activity) / 3;
        portraitBar.setLayoutParams(lp);
        portraitBar.setBackgroundResource(R.drawable.shape_bg_video_view_top);
        portraitBar.setVisibility(VISIBLE);
    }
}
