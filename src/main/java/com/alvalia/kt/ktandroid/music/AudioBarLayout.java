/*
 * A global audio bar that shows the current track in an AudioGlobalFloatView, which slides in and
 * out and spins while audio plays. After construction, setmActivity must be called: it finds the
 * float view, loads the play list and registers a play-state listener with MusicPlayerManager. The
 * list comes from the player, then from the in-memory PlayList, then from the database, and last
 * from a network request for a free lesson. EventBus change and show-bar events, player callbacks
 * and the float view's click and close callbacks all meet in showMusic, showBar and hideBar.
 * destroy undoes the EventBus and player registrations.
 */
package com.alvalia.kt.ktandroid.music;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.musicdetail.MusicDetailHelper;
import com.alvalia.kt.ktandroid.db.DaoSession;
import com.alvalia.kt.ktandroid.db.MusicModelDao;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.model.coursedetail.CourseDetailModel;
import com.alvalia.kt.ktandroid.music.event.MusicChangeEvent;
import com.alvalia.kt.ktandroid.music.event.MusicShowBarEvent;
import com.alvalia.kt.ktandroid.music.player.MusicPlayerManager;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.PlayList;
import com.alvalia.kt.ktandroid.music.player.PlayStateListener;
import com.alvalia.kt.ktandroid.music.util.ActionThrottle;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.task.getfreelessondetail.GetFreeLessonDetailResult;
import com.alvalia.kt.ktandroid.task.getfreelessondetail.GetFreeLessonDetailTask;
import com.evviro.player.tools.PlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *   全局音频播放bar  <br/>
 *
 *   放在 layout xml 布局文件内
 *   当绑定 Activity时，
 *   需要调用 setmActivity 方法  <br/>
 */

public class AudioBarLayout extends FrameLayout {

    private Context context;

    private static String TAG = AudioBarLayout.class.getSimpleName();

    /**
     * This stays true until the first bindActivity call, so repeated setmActivity calls add the
     * play-state listener only once.
     */
    private boolean playListenerPending = true;

    private AudioGlobalFloatView floatView;

    private Activity mActivity;

    /**
     * 显示音频bar
     * 默认允许显示
     */
    public static boolean showBarEnabled = true;

    /**
     * 播放列表
     */
    private List<MusicModel> musicList;

    /**
     * 当前播放的音频
     */
    private MusicModel currentMusic;

    private boolean loadingFromNetwork;

    public AudioBarLayout(Context context) {
        super(context);
        init(context);
    }


    /**
     * Registering with EventBus here means each constructed bar receives events until destroy is
     * called.
     */
    private void init(Context context) {
        Logger.log(TAG, "init" + context.getPackageName());
        this.context = context;
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.custom_music_bar_view, this);
    }

    private void bindActivity(Activity activity) {
        // The float view is looked up once and reused. It must exist in the inflated layout before
        // any show or hide call can act, because those calls skip their work while it is null.
        if (floatView == null) {
            floatView = (AudioGlobalFloatView) findViewById(R.id.audio_global);
        }
        floatView.setOnStatusListener(statusListener);
        loadData();
        if (playListenerPending) {
            MusicPlayerManager.addPlayStateListener(playStateListener);
            playListenerPending = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log(TAG, "onDetachedFromWindow");
    }

    /**
     * 暂停悬浮的球
     */
    public void pause() {
        Logger.log(TAG, "onPause");
        if (floatView != null) {
            floatView.pauseRotation();
            floatView.reset();
        }
    }

    /**
     * 暂停可视化bar
     */
    public void pauseBar() {
        Logger.log(TAG, "onPause");
        if (floatView != null) {
            floatView.pauseRotation();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 服务绑定后读取播放列表，有当前音频就显示，否则从网络获取
     */
    public void loadData() {
        boolean b = MusicPlayerManager.isBound();
        Logger.log(TAG, "loadData binded = " + b);
        // Nothing is loaded until the player service is bound, so a bar bound too early stays
        // empty until loadData or refreshMusic is called again.
        if (!b) return;
        Logger.log(TAG, "loadData");
        musicList = getMusicListFromDb();
        MusicModel music = MusicPlayerManager.getCurrentMusic();
        if (music != null) {
            loadingFromNetwork = false;
            showMusic(music);
        } else {
            // When the database is also empty, getMusicListFromDb has already started a request.
            // This second call depends on the throttle in getFreeLessonDetail to be dropped.
            loadingFromNetwork = true;
            getFreeLessonDetail();
        }
    }

    /**
     * 在 bar 上显示当前音频
     */
    private void showMusic(MusicModel music) {
        // While the music detail page is open over MainActivity, the bar stays unchanged so it
        // does not draw over the detail page.
        if (MusicDetailHelper.isShowing && mActivity != null && mActivity instanceof MainActivity) {
            return;
        }
        if (music == null) {
            return;
        }
        currentMusic = music;
        if (floatView != null) {
            floatView.bindModel(currentMusic);
        }
        if (MusicPlayerManager.isPlaying()) {
            showBar();
        } else {
            // When paused, the bar keeps its current visibility if showing is enabled or the type
            // is 114; otherwise it slides away. For example, with showBarEnabled false and
            // musicType 3, hideBar runs and then pauseBar. Rotation is stopped in every paused
            // case.
            if (showBarEnabled || music.musicType == 114) {
            } else {
                hideBar();
            }
            pauseBar();
        }
    }


    public void destroy() {
        Logger.log(TAG, "audio bar onDestory");
        // The check lets destroy run more than once. Clearing the listener below likewise makes a
        // later call skip the removal.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (playStateListener != null) {
            MusicPlayerManager.removePlayStateListener(playStateListener);
            playStateListener = null;
        }
        mActivity = null;
        context = null;
    }

    /**
     * 刷新当前音频及布局
     */
    public void refreshMusic() {
        showMusic(MusicPlayerManager.getCurrentMusic());
        if (floatView != null) {
            // showMusic may return early, but the play and pause state of the float view is still
            // brought in line with the player.
            floatView.setPlaying(MusicPlayerManager.isPlaying());
        }
    }

    /**
     * 隐藏 audio bar
     */
    public void suspendBar() {
        // The hide and show pairs here flip a flag that no shown code reads, so their visible
        // effect is only hideBar or showBar.
        loadingFromNetwork = true;
        hideBar();
    }

    public void resumeBar() {
        loadingFromNetwork = false;
        showBar();
    }

    /**
     * 让  AudioBarLayout 显示出来，
     * 正在播放时同时显示播放状态
     */
    public void showBar() {
        if (floatView != null) {
            // slide(false) brings the bar in and slide(true) moves it out. The spin starts only
            // while audio is actually playing.
            floatView.slide(false);
            if (MusicPlayerManager.isPlaying()) {
                floatView.startRotation();
            }
        }
    }

    /**
     * 让  AudioBarLayout 隐藏起来
     */
    public void hideBar() {
        if (floatView != null) {
            floatView.slide(true);
            floatView.pauseRotation();
        }
    }

    /**
     * 音频切换时刷新 bar
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicChangeEvent event) {
        if (event != null && event.music != null) {
            showMusic(event.music);
        }
    }

    /**
     * 显示 bar 的事件，有播放列表且正在播放时显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicShowBar(MusicShowBarEvent event) {
        Logger.log(TAG, "onMusicShowBar = " + event.show);
        loadingFromNetwork = false;
        // The field is static, so the flag applies to every bar instance, not just this
        // one.
        showBarEnabled = event.show;
        // This handler can only show the bar, never hide it. It needs three things: the detail
        // page is closed, the player has a non-empty list, and audio is playing.
        if (!MusicDetailHelper.isShowing) {
            if (MusicPlayerManager.getMusicList() != null
                    && MusicPlayerManager.getMusicList().size() > 0) {
                if (MusicPlayerManager.isPlaying()) {
                    showBar();
                }
            }
        }
    }

    /**
     * Sources are tried in order: the player's live list, then the in-memory PlayList, which is
     * also pushed into the player with its saved index, then the database. Only the first two
     * sources give a non-null return. The database branch hands its list to MusicPlayerManager and
     * returns null, and every empty or missing source ends in a network request.
     */
    private List<MusicModel> getMusicListFromDb() {
        List<MusicModel> remoteMusicList = MusicPlayerManager.getMusicList();
        if (remoteMusicList != null
                && (remoteMusicList.size() > 0)) {
            Logger.log(TAG, "getMusicListFrom play ctrl  remoteMusicList = " + remoteMusicList);
            return remoteMusicList;
        }
        List<MusicModel> cachedMusicList = PlayList.getInstance().getMusicList();
        if (cachedMusicList != null && cachedMusicList.size() > 0) {
            MusicPlayerManager.setMusicList(cachedMusicList);
            MusicPlayerManager.setCurrentIndex(PlayList.getInstance().getPlayIndex());
            Logger.log(TAG, "getMusicListFromDb  PlayList.getInstance().getMusicList() 使用内存的缓存数据");
            return cachedMusicList;
        }

        DaoSession daoSession = GreenDaoUtil.getDaoSession();
        if (daoSession != null) {
            MusicModelDao musicModelDao = daoSession.getMusicModelDao();
            if (musicModelDao != null) {
                List<MusicModel> musicList = musicModelDao.loadAll();
                if (musicList == null || musicList.size() == 0) {
                    // 从网络加载免费课程
                    getFreeLessonDetail();
                    return null;
                } else {
                    // 恢复上次播放的音频
                    MusicPlayerManager.restoreMusicList(musicList);
                    // Every entry marked last sets the index, so if several are marked, the final
                    // one in list order wins.
                    for (MusicModel music : musicList) {
                        if (music.last) {
                            MusicPlayerManager.setCurrentIndex(musicList.indexOf(music));
                        }
                    }
                }
                Logger.log(TAG, "getMusicListFrom database  musicList = " + musicList);
            } else {
                // 从网络加载免费课程
                getFreeLessonDetail();
            }
        } else {
            // 从网络加载免费课程
            getFreeLessonDetail();
        }
        return null;
    }

    public void setmActivity(Activity mActivity) {
        // mActivity is assigned before binding because showMusic, reached through loadData, checks
        // it to decide whether the detail page covers this bar.
        this.mActivity = mActivity;
        bindActivity(mActivity);  //绑定 Activity
        Logger.log(TAG, "setmActivity mActivity = " + mActivity.getClass().getSimpleName());
    }

    public Activity getmActivity() {
        return mActivity;
    }

    /**
     * 清空音频的所有数据：服务、缓存的列表和数据库
     */
    public static void clearAllMusicData() {
        MusicPlayerManager.stopService();
        MusicPlayerManager.setMusicList(new ArrayList<>());
        PlayerManager.getInstance().setVideoList(new ArrayList<>());
        try {
            GreenDaoUtil.getDaoSession().getMusicModelDao().deleteAll();
            GreenDaoUtil.getDaoSession().getArticleProgressModelDao().deleteAll();
            GreenDaoUtil.getDaoSession().getArticleHistoryModelDao().deleteAll();
        } catch (NullPointerException e) {
            e.printStackTrace();
            Logger.log(TAG, "数据库为空");
        }
    }

    /**
     * 从网络获取免费课程音频
     */
    private void getFreeLessonDetail() {
        // 1秒内重复调用时忽略
        if (ActionThrottle.isTooFrequent(1000L)) {
            return;
        }
        Logger.log(TAG, "getFreeLessonDetail from network");
        new GetFreeLessonDetailTask(getContext(), new TaskListener<GetFreeLessonDetailResult>() {
            @Override
            public void onTaskStart(TaskListener<GetFreeLessonDetailResult> taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<GetFreeLessonDetailResult> taskListener, GetFreeLessonDetailResult getFreeLessonDetailResult, Exception e) {
                if (getFreeLessonDetailResult != null && getFreeLessonDetailResult.isSuccess()) {
                    CourseDetailModel courseDetailModel = getFreeLessonDetailResult.transResult2Model(); //课程专题详情
                    if (courseDetailModel != null
                            && courseDetailModel.getArticleDetailList() != null
                            && !courseDetailModel.getArticleDetailList().isEmpty()) {
                        Logger.log(TAG, "courseDetailModel = " + courseDetailModel);
                        List<MusicModel> mList = toMusicList(courseDetailModel);
                        // The fetched lesson becomes the player's list, starting at its first
                        // track. If no article passed the audio filter, the list is empty and
                        // showMusic returns early when getCurrentMusic gives null.
                        MusicPlayerManager.setMusicList(mList);
                        MusicPlayerManager.setCurrentIndex(0);
                        showMusic(MusicPlayerManager.getCurrentMusic());
                        musicList = mList;
                    } else {
                        // An empty lesson and a failed request both slide the bar away.
                        hideBar();
                    }
                } else {
                    hideBar();
                }
            }

            @Override
            public void onCancel() {

            }
        }, GetFreeLessonDetailResult.class).execute();
    }

    /**
     * 专辑对象数据的原封不动的转为 听课列表数据
     */
    private List<MusicModel> toMusicList(CourseDetailModel courseDetailModel) {
        // Passing null or a lesson without an article list gives an empty list and hides the bar
        // as a side effect.
        List<MusicModel> musicList = new ArrayList<>();
        if (courseDetailModel == null
                || courseDetailModel.getArticleDetailList() == null) {
            hideBar();
            return musicList;
        }
        for (ArticleDetailModel articleDetailModel : courseDetailModel.getArticleDetailList()) {
            // 只保留音频类型
            if (articleDetailModel.getArticleType() == ArticleDetailModel.ArticleType.AUDIO) {
                // This writes the lesson image into each kept article object before the conversion
                // reads it.
                articleDetailModel.setLessonPoster(courseDetailModel.getLessonDetailImage());
                MusicModel musicModel = ArticleDetailModel.transdArticleDetailModel2MusicModel(
                        courseDetailModel.getLessonId() + "",
                        courseDetailModel.getLessonTitle(),
                        courseDetailModel.getLessonDescription(),
                        articleDetailModel);
                // Entries whose conversion gives null or has no online URL are dropped. For
                // example, three audio articles where one has no URL yield a list of two.
                if (musicModel != null && musicModel.urlOnline != null) {
                    // the player plays only what it may: here the articles the server lets anyone try
                    musicModel.canPlay = articleDetailModel.isTryWatch();
                    musicList.add(musicModel);
                }
            }
        }
        return musicList;
    }


    /**
     * 播放状态监听
     */
    private PlayStateListener playStateListener = new PlayStateListener() {
        @Override
        public void onUpdatePlayProgress(int playProgress) {
        }

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onUpdatePlayPosition(long playPosition) {
        }

        @Override
        public void onUpdateAudioDuration(long audioDuration) {

        }

        @Override
        public void onUpdateBufferProgress(int bufferProgress) {
        }

        @Override
        public void onInitMusic(com.alvalia.kt.ktandroid.music.model.MusicModel music) {
            showMusic(music);
        }
    };

    /**
     * 点击 bar 打开音频详情界面
     */
    private AudioGlobalFloatView.StatusListener statusListener = new AudioGlobalFloatView.StatusListener() {
        @Override
        public void onContainerClick() {
            // The detail page opens with the track and list last stored by this bar. These may be
            // null if loading has not finished.
            MusicDetailHelper.open(context, currentMusic, musicList);
        }

        @Override
        public void onCloseRequested() {
            hideBar();
        }
    };

    public void setBarSize(int width, int height) {
    }

    public void release() {

    }
}
