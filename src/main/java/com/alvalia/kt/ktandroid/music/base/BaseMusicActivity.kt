/*
 * Base activity for screens that host a floating music bar and talk to a music playback service.
 * onCreate binds to the service through MusicPlayerManager unless it is already bound; the
 * connection callback sets isConnected and calls the onMusicServiceBound hook, and a disconnect
 * triggers a rebind. onResume creates an AudioBarLayout when needed and attaches it to the
 * FrameLayout with id fl_audio for subclasses whose needMusicBar returns true; onDestroy detaches
 * and destroys it and releases the service token. Bar view changes are posted to a main-thread
 * Handler, so they run after the current call returns, in posting order.
 */
package com.alvalia.kt.ktandroid.music.base

import android.app.Activity
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import com.alvalia.kt.corelibrary.util.Logger
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.music.AudioBarLayout
import com.alvalia.kt.ktandroid.music.ScrollGestureListener
import com.alvalia.kt.ktandroid.music.player.MusicPlayerManager
import com.alvalia.kt.ktandroid.music.util.ActionThrottle
import com.alvalia.kt.ktandroid.music.player.IjkPlayerService
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil
import com.alvalia.kt.util.util.AsyncTaskUtil
import com.alvalia.kt.util.util.ServiceUtil

abstract class BaseMusicActivity : BaseActivity(), ScrollGestureListener.ScrollListener {
    open fun onMusicServiceBound() {}
    private val TAG = "BaseMusicActivity"
    private val MUSIC_BAR_ID = R.id.fl_audio
    var audioLayout: AudioBarLayout? = null
    var isConnected = false
    private var musicServiceToken: MusicPlayerManager.ServiceToken? = null
    var serviceConnection: ServiceConnection? = null
    fun enableAudioBarScroll() {
        // Until this is called, mDetectorCompat stays null, touch events never reach
        // ScrollGestureListener, and scrolling never triggers onFloatScroll.
        mDetectorCompat = GestureDetectorCompat(this, ScrollGestureListener(this))
    }

    private var mDetectorCompat: GestureDetectorCompat? = null
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector only observes the event; its return value is ignored, and the event always
        // continues through the normal dispatch below.
        mDetectorCompat?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    private var isBarShow = true
    var barCanScrollControll = true
    /**
     * Only records the requested visibility in isBarShow, without calling showBar or hideBar; the
     * call is ignored entirely when musicBarCanSwitch has set barCanScrollControll to false.
     */
    override fun onFloatScroll(show: Boolean) {
        if(!barCanScrollControll){
            return
        }
        if (show) {
            if (!isBarShow) {
                isBarShow = true
            }
        } else {
            if (isBarShow) {
                isBarShow = false
            }
        }
    }

    /**
     * 子类控制是否显示musicbar
     */
    abstract override fun needMusicBar(): Boolean

    private lateinit var mHandler:Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mHandler is lateinit and must be assigned before bindService or any attach, remove or
        // resize call posts to it; Handler() uses the looper of the calling thread, here the main
        // thread.
        mHandler = Handler()
        bindService()
    }

    private var isDiscover = false
    fun onResumeForDiscover(isDiscover: Boolean) {
        this.isDiscover = isDiscover
    }

    override fun onResume() {
        super.onResume()
        // While onResumeForDiscover has set the flag, resume skips bar attachment, refresh and
        // backFromDiscover.
        if(isDiscover){
            return
        }
        if (needMusicBar() && audioLayout == null) {
            attachMusicBar2Activity(this)
        }
        // run serves only as a null guard; the body reads audioLayout again rather than using the
        // receiver.
        audioLayout?.run {
            audioLayout?.refreshMusic()
            audioLayout?.setmActivity(this@BaseMusicActivity)
        }
        // Shows the bar again if musicHideForDiscover hid it before the user navigated away.
        backFromDiscover()
    }


    fun musicResumed() {
        bindService()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        audioLayout?.pause()
    }

    private var isHideForDiscover = false
    fun backFromDiscover() {
        if (isHideForDiscover) {
            isHideForDiscover = false
            // The bar reappears only if music is playing or AudioBarLayout.showBarEnabled is set;
            // otherwise the flag is cleared and the bar stays hidden.
            if (MusicPlayerManager.isPlaying() || AudioBarLayout.showBarEnabled) {
                showAudioAnim()
            }
        }
    }

    override fun onDestroy() {
        // removeMusic2Activity only posts the removal, so destroy() and the null assignment run
        // before the view is actually detached; the posted lambda holds its own reference to the
        // bar.
        if (audioLayout != null) {
            removeMusic2Activity(this)
            audioLayout!!.destroy()
            audioLayout = null
        }
        // The token can be null when bindService returned early because the service was already
        // bound.
        MusicPlayerManager.getInstance().unbindFromService(musicServiceToken)
        musicServiceToken = null
        super.onDestroy()
    }

    /**
     * 添加播放条到当前Activity中
     */
    fun attachMusicBar2Activity(activity: Activity) {
        // An existing bar is reused, so a repeated call moves the same view instead of creating
        // another.
        if (audioLayout == null) {
            audioLayout = AudioBarLayout(activity)
            Logger.d(TAG,"attachMusicBar2Activity activity = " + activity.javaClass.simpleName)
        }
        // Without a FrameLayout with id fl_audio the method returns here, leaving audioLayout
        // created but not attached.
        val layout = activity.findViewById<View>(MUSIC_BAR_ID) as? FrameLayout ?: return
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.BOTTOM
        // The old parent is read now, before the posts run, so the removal targets the parent at
        // call time.
        val oldParent = audioLayout!!.parent as? ViewGroup
        if (mHandler == null) {
            return
        }
        // Posts run in order on the main looper: removal from the old parent comes first, because
        // addView on a view that still has a parent throws IllegalStateException.
        mHandler.post {
            if(audioLayout != null && oldParent != null) {
                oldParent.removeView(audioLayout)
            }
        }
        mHandler.post {
            if(audioLayout != null){
                layout.addView(audioLayout, layoutParams)
            }
        }
    }

    /**
     * 从当前Activity中移除播放条
     */
    fun removeMusic2Activity(activity: Activity) {
        // The bar is copied into a local so the posted removal still works after onDestroy sets
        // audioLayout to null.
        val container = activity.findViewById<View>(MUSIC_BAR_ID) as? ViewGroup
        val bar = audioLayout
        if (mHandler == null) {
            return
        }
        mHandler.post {
            if(bar != null){
                container?.removeView(bar)
            }
        }
    }

    private fun bindService() {
        Log.e(TAG, "bindService")
        // If already bound, no new connection or token is created and musicServiceToken keeps its
        // previous value.
        val bound = MusicPlayerManager.isServiceBound()
        Log.e(TAG, "bindService binded = " + bound)
        if (bound) {
            return
        }
        serviceConnection = MusicServiceConnection()
        musicServiceToken = MusicPlayerManager.getInstance().bindToService(this, serviceConnection)
        // The listener re-enters bindService, which returns early once isServiceBound reports
        // true.
        MusicPlayerManager.getInstance().setOnServiceBoundListener(object : MusicPlayerManager.OnServiceBoundListener {
            override fun onServiceBound() {
                bindService()
            }
        })
    }

    private inner class MusicServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Connection callbacks that fall inside ActionThrottle's window are dropped, leaving
            // isConnected unchanged and skipping onMusicServiceBound.
            if(ActionThrottle.shouldThrottle()){
                return
            }
            Log.e(TAG, "onServiceConnected")
            isConnected = true
            onMusicServiceBound()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.e(TAG, "onServiceDisconnected")
            Log.e(javaClass.simpleName, "service disconnected")
            isConnected = false
            // Rebinds immediately; bindService returns early if the manager still reports a bound
            // service.
            bindService()
        }


    }

    fun showAudioAnim() {
        audioLayout?.showBar()
    }

    fun hideAudioAnim() {
        audioLayout?.hideBar()
    }

    /**
     * 音乐播放界面,正常的标准高度
     */
    fun musicBarNormalMarginBottom() {
        audioLayout?.release()
    }

    /**
     * 是否可以 上下滑动播放条和scroll view联动
     * @param canscroll
     */
    fun musicBarCanSwitch(canscroll : Boolean){
        barCanScrollControll = canscroll
    }

    /**
     * @param marginBottom
     */
    fun musicCustomMarginBottom(marginBottom: Int,marginTop :Int) {
        if (mHandler == null) {
            return
        }
        // Posting keeps the resize behind any pending attach posts from attachMusicBar2Activity,
        // so it applies to the attached bar.
        mHandler.post{
            audioLayout?.setBarSize(marginBottom,marginTop)
        }
    }

    fun musicCustomMarginBottom(marginBottom: Int){
        if (mHandler == null) {
            return
        }
        mHandler.post{
            // Same as the two-argument variant, with a top value of 0.
            audioLayout?.setBarSize(marginBottom,0)
        }
    }

    /**
     * 永久隐藏声音播放条
     */
    fun musicHideForPermanent() {
        // Pairs with musicShowForPermanent, which calls resumeBar; musicShowForMoment uses showBar
        // instead.
        audioLayout?.suspendBar()
    }

    fun musicShowForPermanent() {
        audioLayout?.resumeBar()
    }

    fun musicHideForMoment() {
        audioLayout?.hideBar()
    }

    fun musicShowForMoment() {
        audioLayout?.showBar()
    }

    /**
     * 在发现页面里面跳转活动页面返回能有播放条显示
     */
    fun musicHideForDiscover() {
        // Without a bar, isHideForDiscover is not set, so backFromDiscover later shows nothing.
        if(audioLayout == null){
            return
        }
        isHideForDiscover = true
        musicHideForMoment()
    }

    fun stopMusicService() {
        ServiceUtil.stopService(IjkPlayerService::class.java)
    }

    fun unbindMusicService() {
        try {
            // Unbinds only the connection created by this activity's bindService; an exception
            // from unbindService is swallowed, and serviceConnection then stays set.
            if (isConnected && serviceConnection != null) {
                applicationContext.unbindService(serviceConnection!!)
                serviceConnection = null
            }
        } catch (e: Exception) {
        }
        val model = MusicPlayerManager.getCurrentMusic()
        // The rebuild is skipped while the current track's currentProgress is below 100, and runs
        // when there is no current track. Example: progress 40 returns here; progress 100
        // rebuilds.
        if ((model != null && model.currentProgress < 100)) {
            return
        }
        //重建音乐表
        AsyncTaskUtil.execute(MusicTableRebuildTask())
        Log.e(TAG," onDestroy ")
    }

     /**
      * Runs through AsyncTaskUtil: doInBackground rewrites the stored music table, and onSuccess
      * passes the returned string to onRebuildDone.
      */
     class MusicTableRebuildTask internal constructor():AsyncTaskUtil.TaskCallback<Any>() {


        override fun doInBackground(): Any {
            return rebuildMusicTable()
        }

        override fun onSuccess(o: Any?) {
            // The cast holds because rebuildMusicTable always returns a String.
            onRebuildDone(o as String)
        }

        /**
         * 重建音乐表单
         */
        fun rebuildMusicTable():String{
            val daoSession = GreenDaoUtil.getDaoSession()
            val musicModelDao = daoSession.musicModelDao
            // All stored rows are deleted first, so the table ends up holding exactly the
            // in-memory list, and it stays empty when the list is null or empty.
            musicModelDao.deleteAll()
            val list = MusicPlayerManager.getMusicList()
            val model = MusicPlayerManager.getCurrentMusic()
            if (list != null && list.size > 0) {
                for (music in list) {
                    // The match uses the model's equals; the matching track is flagged last, and
                    // its progress is reset to 0 before insertion.
                    if(music == model){
                        music.last = true
                        //重新回到最开始
                        music.currentProgress = 0
                    }
                    musicModelDao.insert(music)
                }
            }

            return ""
        }

        fun onRebuildDone(result : String){

        }
    }
}
