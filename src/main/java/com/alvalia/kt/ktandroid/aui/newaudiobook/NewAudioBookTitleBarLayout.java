/*
 * A title bar view for the audio book screen. It inflates its own layout into itself, holds back,
 * share and play buttons, a title and a background image, and forwards each button tap to a single
 * TitleBarListener. Once the title row is attached it is pushed down by the status bar height.
 * Callers switch between a transparent look and a round-rect look, which show opposite buttons,
 * and set the play icon from the playback state.
 */
package com.alvalia.kt.ktandroid.aui.newaudiobook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvalia.kt.corelibrary.widget.MarqueeTextView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.ScreenUtils;

public class NewAudioBookTitleBarLayout extends RelativeLayout {
    private ImageView backButton, shareButton, playButton;
    private ImageView backgroundView;
    private MarqueeTextView titleView;
    /**
     * This is null until setBarListener is called. Each click handler checks it, so taps before
     * then do nothing.
     */
    private TitleBarListener barListener;
    private RelativeLayout titleContainer;

    public NewAudioBookTitleBarLayout(Context context) {
        super(context);
        initView(context);
    }

    public NewAudioBookTitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewAudioBookTitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this, so every instance has its children right after
     * construction. The findViewById calls find them only because inflate has already attached the
     * layout to this view.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_for_new_audio_book_title_bar, this);
        backButton = (ImageView) findViewById(R.id.iv_layout_for_new_audio_book_title_bar_back);
        shareButton = (ImageView) findViewById(R.id.iv_layout_for_new_audio_book_title_bar_share);
        playButton = (ImageView) findViewById(R.id.iv_layout_for_new_audio_book_title_bar_play);
        titleView = (MarqueeTextView) findViewById(R.id.tv_layout_for_new_audio_book_title_bar_title);
        backgroundView = (ImageView) findViewById(R.id.iv_layout_for_new_audio_book_title_bar_bg);
        titleContainer = (RelativeLayout) findViewById(R.id.rl_layout_for_new_audio_book_title_bar_title);
        // post delays the margin change until the container has been laid out. The new params are
        // built from the container's current ones and get a top margin equal to the status bar
        // height, with the left, right and bottom margins set to 0, so the title row sits below
        // the status bar.
        if (titleContainer != null) {
            titleContainer.post(new Runnable() {
                @Override
                public void run() {
                    // If the margin change throws, the exception is printed and the bar keeps its
                    // inflated layout.
                    try {
                        LayoutParams params = new LayoutParams((ViewGroup.LayoutParams)titleContainer.getLayoutParams());
                        params.setMargins(0,ScreenUtils.getStatusBarHeight(),0,0);
                        titleContainer.setLayoutParams(params);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        // Each button only forwards its tap. What the tap does is decided by the listener.
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barListener != null) {
                    barListener.onShareClick();
                }
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barListener != null) {
                    barListener.onPlayClick();
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barListener != null) {
                    barListener.onBackClick();
                }
            }
        });

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * This swaps the play button's background, not its image source: the pause icon while playing,
     * the play icon otherwise.
     */
    public void setPlayState(boolean isPlaying) {
        if (isPlaying) {
            playButton.setBackground(getResources().getDrawable(R.drawable.icon_new_audio_book_play_pause));

        } else {
            playButton.setBackground(getResources().getDrawable(R.drawable.icon_new_audio_book_play_play));
        }

    }

    /**
     * Clears the background image and makes the bar itself transparent. Share is shown, and play
     * is removed from the layout with GONE.
     */
    public void showTransparentMode() {
        backgroundView.setBackground(null);
        setBackgroundColor(getResources().getColor(R.color.transparent));
        playButton.setVisibility(GONE);
        shareButton.setVisibility(VISIBLE);
    }

    /**
     * Does the opposite of showTransparentMode. The bar's own background is cleared and the
     * round-rect drawable goes onto the background image view, with play shown and share gone.
     * Each mode sets both buttons and both backgrounds, so calling one fully undoes the other.
     */
    public void showRoundRectMode() {
        setBackground(null);
        backgroundView.setBackground(getResources().getDrawable(R.drawable.icon_round_rect_bg_for_audio_book_title_bar));
        playButton.setVisibility(VISIBLE);
        shareButton.setVisibility(GONE);
    }

    /**
     * Replaces any earlier listener. Passing null silences all three callbacks.
     */
    public void setBarListener(TitleBarListener listener) {
        this.barListener = listener;
    }

    public interface TitleBarListener {
        void onShareClick();

        void onPlayClick();

        void onBackClick();
    }


}
