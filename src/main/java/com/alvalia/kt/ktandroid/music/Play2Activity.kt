/*
 * Play2Activity is a second music screen on top of BaseMusicActivity. It uses the activity_play_2
 * layout, has an empty title and asks for the music bar. Its two buttons call the base class's
 * hide and show audio animations.
 */
package com.alvalia.kt.ktandroid.music

import android.os.Bundle
import android.widget.Button

import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.music.base.BaseMusicActivity

class Play2Activity : BaseMusicActivity() {

    override fun getTitleText(): CharSequence = ""

    private val tag = "Play2Activity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Button>(R.id.btn_hide_audio).setOnClickListener { hideAudioAnim() }
        findViewById<Button>(R.id.btn_show_audio).setOnClickListener { showAudioAnim() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the value 50 is applied again each time this screen comes back
        // to the front.
        this.musicCustomMarginBottom(50)
    }

    override fun getContentView(): Int = R.layout.activity_play_2

    override fun needMusicBar(): Boolean {
        return true
    }
}
