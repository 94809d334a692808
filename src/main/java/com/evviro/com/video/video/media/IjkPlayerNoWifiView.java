/*
 * Shows a mobile-data warning overlay over the player and lets the user continue playback from it.
 * refresh() decides when to show it: it does nothing without a player, video view or URI, or for a
 * local file, and otherwise, on a mobile network, shows the overlay and hides the play circle.
 * Tapping the label calls player.continuePlay(). setPlayer and retry run that check again, and
 * pauseOnMobileData resumes playback once Wi-Fi is connected.
 */
package com.evviro.com.video.video.media;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evviro.com.video.R;
import com.evviro.com.video.video.util.NetworkUtils;
import com.evviro.com.video.video.util.UrlUtils;

public class IjkPlayerNoWifiView extends FrameLayout{

    private FrameLayout layout;
    private TextView noWifiTextView;
    private Context context;
    private IjkPlayerView player;
    private long neededSize;
    private static final String TAG = "IjkPlayerNoWifiView";

    public IjkPlayerNoWifiView(Context context) {
        super(context);
        initView(context);
    }

    public IjkPlayerNoWifiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IjkPlayerNoWifiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IjkPlayerNoWifiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_without_wifi, this);
        layout = (FrameLayout) findViewById(R.id.fl_without_wifi_layout);
        noWifiTextView = (TextView) findViewById(R.id.tv_no_wifi_play);
        // The click is only passed on to the player; hiding the overlay is left to hideLayout.
        noWifiTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.continuePlay();
                }
            }
        });
    }

    public void setPlayer(IjkPlayerView player) {
        this.player = player;
        // Binding checks the network at once, so the overlay can appear as soon as a player is
        // attached.
        refresh();
    }


    /**
     * refresh only ever shows the overlay; it never hides it, even when the device is off mobile
     * data.
     */
    public void refresh() {
        if (player == null) {
            return;
        }
        if (player.videoView == null) {
            return;
        }
        Uri uri = player.videoView.getUri();
        if (uri == null) {
            return;
        }
        String url = uri.toString();
        if (url != null) {
            if (UrlUtils.isLocalFile(url)) {
                return;
            }
        }
        if (NetworkUtils.isMobileNetwork(context.getApplicationContext())) {
            if (layout != null) {
                layout.setVisibility(VISIBLE);
            }
            if (player != null) {
                player.hidePlayCircle();
            }
            // The label text is replaced only after setNeededSize has stored a positive size.
            if (neededSize > 0) {

                StringBuilder sb = new StringBuilder();


                sb.append("流量播放");
                Log.e(TAG, "setNowifiSize builder = " + sb.toString());
                if (noWifiTextView != null) {
                    noWifiTextView.setText(sb);
                }
            }
        }
    }

    /**
     * Resumes playback only when Wi-Fi is connected and the overlay is still showing; otherwise it
     * does nothing.
     */
    public void pauseOnMobileData() {
        if (NetworkUtils.isWifiConnected(context.getApplicationContext())) {
            if (layout != null && layout.getVisibility() == VISIBLE) {
                if (player != null) {
                    player.continuePlay();
                }
            }
        }
    }

    /**
     * Pauses first so playback stays stopped while refresh checks the network again.
     */
    public void retry() {
        if (player != null) {
            player.pause();
        }
        refresh();
    }

    public void hideLayout() {
        if (layout != null) {
            if (layout.getVisibility() == VISIBLE) {
                layout.setVisibility(GONE);
            }
        }
    }

    public void setNeededSize(long size) {
        Log.e(TAG, "setNowifiSize setNeededSize");
        neededSize = size;
    }
}
