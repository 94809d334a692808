/*
 * PlayActivity is a test screen for audio playback, with two paths. Two buttons each build a new
 * IjkMediaPlayer per tap. The other buttons act on the service returned by PlayServiceHolder,
 * using the shared PlayList queue. initMusicList fills that queue and registers one
 * PlayStateListener, which moves the seek bar unless the `seeking` flag shows the user is dragging
 * it. onDestroy unbinds the service, removes the listener and runs SaveMusicListTask in the
 * background to write the queue to the DAO.
 */
package com.alvalia.kt.ktandroid.music

import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.widget.Button
import android.widget.SeekBar

import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.music.dao.AppDaoProvider
import com.alvalia.kt.ktandroid.music.base.BaseMusicActivity
import com.alvalia.kt.ktandroid.music.model.MusicModel
import com.alvalia.kt.ktandroid.music.player.PlayList
import com.alvalia.kt.ktandroid.music.player.PlayService
import com.alvalia.kt.ktandroid.music.player.PlayServiceHolder
import com.alvalia.kt.ktandroid.music.player.PlayStateListener
import com.alvalia.kt.util.util.AsyncTaskRunner
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil as StatusBarUtils

import java.io.File

import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * PlayActivity 负责播放界面按钮事件的实现
 */
class PlayActivity : BaseMusicActivity() {

    override fun getTitleText(): CharSequence = "音乐播放view"

    val logTag = "PlayActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarLightMode(this, true)
        findViewById<Button>(R.id.btn_play_local).setOnClickListener {
            // Each tap builds its own player, so repeated taps play overlapping copies. When the
            // file is missing, the tap only logs.
            val file = File(localMp3Path)
            if (file.exists()) {
                Log.e(logTag, " 存在此文件 ")
                var ijkMediaPlayer = IjkMediaPlayer()
                ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
                ijkMediaPlayer.setDataSource(localMp3Path)
                // Playback starts only after prepareAsync finishes. Releasing on completion frees
                // the player's resources once the track ends.
                ijkMediaPlayer.setOnPreparedListener { ijkMediaPlayer.start() }
                ijkMediaPlayer.setOnCompletionListener { ijkMediaPlayer.release() }
                ijkMediaPlayer.prepareAsync()
            } else {
                Log.e(logTag, " 不存在此文件 ")
            }
        }
        findViewById<Button>(R.id.btn_play_net).setOnClickListener {
            Log.e(logTag, " 播放网络MP3 ")
            // Same flow as the local button, but with netMp3Url as the source and no existence
            // check.
            var ijkMediaPlayer = IjkMediaPlayer()
            ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            ijkMediaPlayer.setDataSource(netMp3Url)
            ijkMediaPlayer.prepareAsync()
            ijkMediaPlayer.setOnPreparedListener { ijkMediaPlayer.start() }
            ijkMediaPlayer.setOnCompletionListener { ijkMediaPlayer.release() }
        }

        findViewById<Button>(R.id.btn_play_by_manager).setOnClickListener {
            Log.e(logTag, " 通过管理类播放 ")
            // play() is called only when the holder returns a service; otherwise the tap does
            // nothing.
            if (PlayServiceHolder.getService() != null) {
                PlayServiceHolder.getService().play()
            }
        }

        findViewById<Button>(R.id.btn_play_list).setOnClickListener {
            //设置播放队列
            initMusicList()
            //开始播放
            PlayServiceHolder.getService()?.play()

        }

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            PlayServiceHolder.getService().next()
        }

        findViewById<Button>(R.id.btn_pre).setOnClickListener {
            PlayServiceHolder.getService().previous()
        }

        findViewById<Button>(R.id.btn_stop).setOnClickListener {
            PlayServiceHolder.getService().stop()
        }

        findViewById<Button>(R.id.btn_auto_pause).setOnClickListener {
            //5秒后暂停
            PlayServiceHolder.getService().autoPause(5 * 1000L)
        }

        // Drag handling works with the listener in initMusicList. While a finger is on the bar,
        // `seeking` is true and service progress updates are ignored, so the thumb does not jump
        // back under the finger.
        findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(p0: SeekBar?) {
                // 拖动开始
                seeking = true
            }

            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {//拖动中回调
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                // 拖动结束
                seeking = false
                Log.e(logTag, "onStopTrackingTouch")
                // The bar's raw progress value is passed unchanged to seekTo when the drag ends.
                PlayServiceHolder.getService().seekTo(findViewById<SeekBar>(R.id.seek_bar).progress)
            }
        })

        findViewById<Button>(R.id.btn_speed_05).setOnClickListener {
            // Each speed button passes one fixed factor, from 0.5 up to 2.0.
            PlayServiceHolder.getService().setSpeed(0.5f)
        }

        findViewById<Button>(R.id.btn_speed_75).setOnClickListener {
            PlayServiceHolder.getService().setSpeed(0.75f)
        }

        findViewById<Button>(R.id.btn_speed_1).setOnClickListener {
            PlayServiceHolder.getService().setSpeed(1.0f)
        }

        findViewById<Button>(R.id.btn_speed_12).setOnClickListener {
            PlayServiceHolder.getService().setSpeed(1.2f)
        }

        findViewById<Button>(R.id.btn_speed_15).setOnClickListener {
            PlayServiceHolder.getService().setSpeed(1.5f)
        }

        findViewById<Button>(R.id.btn_speed_2).setOnClickListener {
            PlayServiceHolder.getService().setSpeed(2.0f)
        }

        findViewById<Button>(R.id.btn_to_music_2).setOnClickListener {
            startActivity(Intent(this, Play2Activity::class.java))
        }

        findViewById<Button>(R.id.btn_show).setOnClickListener {
            val audioLayout = getAudioLayout()
            // getAudioLayout may return null; the safe call turns the tap into a no-op in that
            // case.
            audioLayout?.show()
        }
        findViewById<Button>(R.id.btn_hide).setOnClickListener {
            val audioLayout = getAudioLayout()
            audioLayout?.hide()
        }
    }

    /**
     * Both local paths are the external storage root plus a fixed file name.
     */
    val localMp3Path = Environment.getExternalStorageDirectory().path + "/齐秦 - 不让我的眼泪陪我过夜.mp3"
    private val localSongPath = Environment.getExternalStorageDirectory().path + "/01 銀色飛行船.mp3"
    val netMp3Url = "http://media.example/app/audio/track-a.mp3"
    private val netMp3UrlAlt = "http://media.example/app/audio/track-b.mp3"

    fun initMusicList() {
        // Five entries whose titles differ. The first three share netMp3Url and the last two share
        // netMp3UrlAlt.
        var musicList = ArrayList<MusicModel>()

        musicList.add(MusicModel().apply {
            title = "网络mp3 -1"
            url = netMp3Url
            localPath = null
            alias = "别名3"
            imageUrl = "http://media.example/app/image/cover.jpg"
        })

        musicList.add(MusicModel().apply {
            title = "网络mp3 0"
            url = netMp3Url
            localPath = null
            alias = "别名3"
            imageUrl = "http://media.example/app/image/cover.jpg"
        })

        musicList.add(MusicModel().apply {
            title = "网络mp3 1"
            url = netMp3Url
            localPath = null
            alias = "别名3"
            imageUrl = "http://media.example/app/image/cover.jpg"
        })

        musicList.add(MusicModel().apply {
            title = "网络mp3 2"
            url = netMp3UrlAlt
            localPath = null
            alias = "别名3"
            imageUrl = "http://media.example/app/image/cover.jpg"
        })
        musicList.add(MusicModel().apply {
            title = "网络mp3 3"
            url = netMp3UrlAlt
            localPath = null
            alias = "别名3"
            imageUrl = "http://media.example/app/image/cover.jpg"
        })

        val playList = PlayList.getInstance()
        // Replaces the contents of the shared singleton queue; SaveMusicListTask later reads the
        // same instance.
        playList.setList(musicList)



        // The queue is set even without a service, but the listener is not registered. A later
        // tap, once the service exists, registers it.
        if (PlayServiceHolder.getService() == null) return
        // One listener per screen: later taps keep it, and onDestroy removes it.
        if (playStateListener != null) return

        Log.e(logTag, "initMusicList addPlayStateListener")
        playStateListener = object : PlayStateListener {
            override fun onPrepared() {
            }

            override fun onDurationChanged(duration: Long) {
            }

            override fun onMusicChanged(song: MusicModel) {
            }

            // onProgress is the only callback with behavior; the others are empty.
            override fun onProgress(progress: Int) {
                // Skipped while the user is dragging, so the service cannot overwrite the position
                // being chosen.
                if (!seeking) {
                    findViewById<SeekBar>(R.id.seek_bar).setProgress(progress.toInt())
                }
            }

            override fun onStop() {
            }

            override fun onBufferChanged(progress: Int) {
            }

            override fun onPositionChanged(progress: Long) {
            }

        }
        // Registered through the PlayService class itself rather than the bound instance.
        // onDestroy removes this same object.
        PlayService.addPlayStateListener(playStateListener)

    }

    /**
     * Stays null until initMusicList runs with a service available. It guards against registering
     * a second listener and is what onDestroy unregisters.
     */
    private var playStateListener: PlayStateListener? = null

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch.
     */
    var seeking = false

    override fun onDestroy() {
        // Unbinds only when the base class reports a connection and still holds the connection
        // object. Nulling it afterwards stops a second unbind.
        if (isConnected() && serviceConnection != null) {
            applicationContext.unbindService(serviceConnection)
            serviceConnection = null
        }
        playStateListener?.let { PlayService.removePlayStateListener(it) }
        // The save runs after the listener is removed, and the activity does not wait for it.
        AsyncTaskRunner.execute(SaveMusicListTask())
        Log.e(logTag, " onDestroy ")
        super.onDestroy()
    }


    /**
     * SaveMusicListTask is a nested class, not an inner one, so it holds no reference to the
     * activity and works only through singletons.
     */
    class SaveMusicListTask : AsyncTaskRunner.BackgroundTask<String>() {

        override fun doInBackground(): String {
            return saveMusicList()
        }

        /**
         * Forwards the background result to onDone, which currently does nothing.
         */
        override fun onPostExecute(o: String?) {
            onDone(o)
        }

        fun saveMusicList(): String {
            val daoSession = AppDaoProvider.getDaoSession()
            val modelDao = daoSession.musicModelDao
            // Clearing the table first makes it mirror the current queue. When the queue is null
            // or empty, the table ends up empty.
            modelDao.deleteAll()
            val playList = PlayList.getInstance()
            val list = playList.getList()
            val current = PlayList.getInstance().current
            if (list != null && list.size > 0) {
                for (item in list) {
                    // For example, if current is the third entry, only that row is saved with
                    // isCurrent true and progress 0, and the rest are saved with isCurrent false.
                    if (item.equals(current)) {//标注当前播放的
                        item.isCurrent = true
                        item.progress = 0//保存进度，暂时先存0
                    } else {
                        item.isCurrent = false
                    }
                    modelDao.insert(item)
                }
            }
            // The result is always an empty string; it only serves to complete the task.
            return ""
        }

        fun onDone(result: String?) {
        }
    }


    override fun getContentView(): Int = R.layout.activity_play

    override fun needMusicBar(): Boolean {
        return true
    }

    companion object
}
