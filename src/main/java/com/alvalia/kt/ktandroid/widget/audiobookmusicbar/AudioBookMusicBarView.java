/*
 * A music bar that uses the audio-book layout. When its children are set up, it registers the base
 * class's play-state listener with MusicPlayerManager so the bar follows playback.
 */
package com.alvalia.kt.ktandroid.widget.audiobookmusicbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.music.player.MusicPlayerManager;

public class AudioBookMusicBarView extends BaseAudioBookMusicBarView implements View.OnClickListener{

    public static final String TAG = "AudioBookMusicBarView";


    public AudioBookMusicBarView(@NonNull Context context) {
        super(context);
    }
    public AudioBookMusicBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public AudioBookMusicBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subscribes onPlayStateListener to player state each time initChildren runs.
     */
    @Override
    public void initChildren() {
        MusicPlayerManager.addPlayStateListener(onPlayStateListener);
    }


    /**
     * Supplies the layout resource for this bar.
     */
    @Override
    public int getContentView() {
        return R.layout.layout_audio_book_music_view;
    }
}
