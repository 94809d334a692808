/*
 * A music bar for feed items. It hides the time and speed controls, starts with the control panel
 * invisible and the floating view hidden, and switches between those two on touch or when the host
 * calls it. setData first drops any earlier player-state subscription and subscribes again only
 * when the item's first track is the one playing now; otherwise it shows the not-playing state.
 * isBinded keeps bindListener from subscribing twice, and isShowFloat together with the base
 * class's isHide tracks whether the panel or the floating view is up.
 */
package com.alvalia.kt.ktandroid.widget.audiobookmusicbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.music.player.MusicPlayerManager;
import com.alvalia.kt.ktandroid.music.model.MusicModel;

import java.util.List;

public class FeedMusicBarView extends BaseAudioBookMusicBarView implements View.OnClickListener {

    public static final String TAG = "FeedMusicBarView";
    /**
     * True while onPlayStateListener is registered through bindListener; setData clears it after
     * removing the listener.
     */
    private boolean isBinded;
    /**
     * True while the floating view is shown in place of the control panel.
     */
    private boolean isShowFloat;

    public FeedMusicBarView(@NonNull Context context) {
        super(context);
        isBinded = false;
        isShowFloat = false;
    }

    public FeedMusicBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        isBinded = false;
        isShowFloat = false;
    }

    public FeedMusicBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isBinded = false;
        isShowFloat = false;
    }

    @Override
    public void initChildren() {
        AudioBookMusicBarDefaultView defaultView = getDefaultTitleView();
        if (defaultView != null) {
            defaultView.setTimeAndSpeedShow(false);
        }

        if (flMusicContainer != null) {
            // A touch on the container while the panel is visible swaps it for the floating view;
            // returning false leaves the touch unconsumed.
            flMusicContainer.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (flMusicControlView != null && flMusicControlView.getVisibility() == VISIBLE) {
                        hideForTouch();
                    }
                    return false;
                }
            });
        }

        // The panel and the floating view are reset before the feed flag is set.
        initStatus();
        setIsFeedMusic(true);
    }

    /**
     * 设置音频书和当前播放的音频信息，更新UI
     *
     * @param musicModels       音频模型数据集合
     * @param defaultSelectPosition 默认选中的位置
     */
    @Override
    public void setData(List<MusicModel> musicModels, int defaultSelectPosition) {
        // Null or empty data is ignored, leaving the listener and the playing state unchanged.
        if (musicModels == null || musicModels.size() == 0) {
            return;
        }

        super.setData(musicModels, defaultSelectPosition);
        // A recycled view drops the listener of the item it showed before; it is bound again only below.
        MusicPlayerManager.removePlayStateListener(onPlayStateListener);
        isBinded = false;

        // The item counts as playing only when its first track's urlOnline equals that of the
        // current track; a null track or URL on either side shows it as not playing.
        MusicModel currentMusic = MusicPlayerManager.getCurrentMusic();

        if (currentMusic != null && currentMusic.urlOnline != null) {
            MusicModel findMusic = musicModels.get(0);
            if (findMusic != null && findMusic.urlOnline != null && findMusic.urlOnline.equals(currentMusic.urlOnline)) {
                bindListener();
            } else {
                setPlaying(false);
            }
        } else {
            setPlaying(false);
        }
    }

    public void setIsBroadCast() {
        // Makes the next and previous buttons visible.
        ivMusicNext.setVisibility(View.VISIBLE);
        ivMusicPre.setVisibility(View.VISIBLE);
    }


    /**
     * Calling this again while bound does nothing, so this method never adds the listener twice.
     */
    public void  bindListener() {
        if (isBinded) {
            return;
        }
        MusicPlayerManager.addPlayStateListener(onPlayStateListener);

        isBinded = true;
    }

    /**
     * Initial state: panel invisible and floating view hidden at once; isShowFloat changes only
     * when the floating view exists.
     */
    public void initStatus() {
        if (flMusicControlView != null) {
            flMusicControlView.setVisibility(INVISIBLE);
        }
        if (audioFloatView != null) {
            audioFloatView.hideForFeedImmiate();
            isShowFloat = false;
        }
    }

    //控制面板未显示时，立即隐藏浮窗
    public void hideForInit() {
        // Leaves everything alone while the panel is visible; otherwise it hides the floating view
        // at once.
        if (flMusicControlView != null && flMusicControlView.getVisibility() == VISIBLE) {
            return;
        }

        if (audioFloatView != null) {
            audioFloatView.hideForFeedImmiate();
            isHide = false;
            isShowFloat = false;
        }
    }
    //控制面板未显示且浮窗未显示时，立即显示浮窗
    public void showFloatForInit() {
        // Does nothing while the panel is visible or the floating view is already shown; after
        // this, isHide true means the panel is down and the floating view is up.
        if (flMusicControlView != null && flMusicControlView.getVisibility() == VISIBLE) {
            return;
        }
        if (isShowFloat) {
            return;
        }

        if (audioFloatView != null) {
            audioFloatView.showForFeedImmiate();
            isHide = true;
            isShowFloat = true;
        }
    }

    public void showControlPanel() {
        // Acts only when the panel is INVISIBLE, so a GONE panel stays hidden; showing it hides
        // the floating view and clears both flags.
        if (flMusicControlView != null && flMusicControlView.getVisibility() == INVISIBLE) {
            flMusicControlView.setVisibility(VISIBLE);
            if (audioFloatView != null) {
                audioFloatView.hideForFeedImmiate();
            }

            isHide = false;
            isShowFloat = false;
        }
    }

    public void hideForTouch() {
        // Reverses showControlPanel: the floating view's alpha goes back to 1 along with its
        // visibility, so it shows fully even after an earlier fade.
        if (flMusicControlView != null && flMusicControlView.getVisibility() == VISIBLE) {
            flMusicControlView.setVisibility(INVISIBLE);
            if (audioFloatView != null) {
                audioFloatView.setVisibility(VISIBLE);
                audioFloatView.setAlpha(1f);
            }
            isHide = true;
            isShowFloat = true;
        }
    }

    /**
     * Supplies the feed layout resource for this bar.
     */
    @Override
    public int getContentView() {
        return R.layout.layout_feed_music_view;
    }
}
