/*
 * Runs a bottom music bar that shows the current track's title, duration, cover, progress ring and
 * a play or pause icon. MusicChangeEvent and MusicShowBarEvent arrive on the main thread, and
 * onResume pulls the current music from MusicPlayerManager; both feed updateMusic. showBar and
 * hideBar slide the bar over 300 ms between translationY barHeight and 0 and switch the bar and
 * its parent FrameLayout between visible and gone. The static isDismissed flag and the
 * per-instance isShown flag gate every show, hide and visibility change. When the player holds no
 * list, getMusicListFromDb tries PlayList memory, then the database, then a free-lesson network
 * task that fills the player and shows the bar with a label.
 */
package com.alvalia.kt.ktandroid.music;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.musicdetail.MusicDetailLauncher;
import com.alvalia.kt.ktandroid.db.DaoSession;
import com.alvalia.kt.ktandroid.db.MusicModelDao;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.model.coursedetail.CourseDetailModel;
import com.alvalia.kt.ktandroid.music.player.MusicPlayerManager;
import com.alvalia.kt.ktandroid.music.event.MusicChangeEvent;
import com.alvalia.kt.ktandroid.music.event.MusicShowBarEvent;
import com.alvalia.kt.ktandroid.music.utils.DurationFormatter;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.PlayList;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.DownloadScheduler;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.event.DownloadEvent;
import com.alvalia.kt.ktandroid.task.getfreelessondetail.GetFreeLessonDetailResult;
import com.alvalia.kt.ktandroid.task.getfreelessondetail.GetFreeLessonDetailTask;
import com.alvalia.kt.ktandroid.widget.RingProgressBar;
import com.alvalia.kt.util.util.SizeUtils;
import com.evviro.player.toolbarview.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Because it is an OnTouchListener, the bar can be attached to a view so that an upward swipe
 * opens the music detail screen.
 */
public class AudioBarLayoutBackUp extends LinearLayout implements View.OnTouchListener{
    private Context context;
    private String TAG;

    private FrameLayout clickArea;
    private ImageView coverView;
    private MarqueeTextView titleView;
    private TextView durationView;
    private RingProgressBar progressBar;
    private ImageView playIcon;

    /**
     * Holds the Y of the last ACTION_DOWN; onTouch compares it with the Y where the gesture ends.
     */
    private float downY;

    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    /**
     * Offset used as the hidden translationY: showing animates from it to 0, and hiding animates
     * from 0 to it.
     */
    private int barHeight;
    private boolean canSwitch;

    /**
     * Holds the last non-null music passed to updateMusic. showBar refuses to run without it,
     * onTouch hands it to the detail launcher, and the background download check may fill in its
     * localPath.
     */
    private MusicModel currentMusic;
    private boolean needHide;

    private Activity activity; // 当前的activity

    /*点击播放*/
    private View.OnClickListener playListener;

    /*点击暂停*/
    private View.OnClickListener pauseListener;

    /**
     * Skips everything while the detail screen is open over MainActivity. The dismissal checks run
     * before the null check, so a dismissed bar is hidden even when music is null.
     */
    private void updateMusic(MusicModel music) {
        if (MusicDetailLauncher.isShowing && activity != null && activity instanceof MainActivity) {
            return;
        }

        // Trace: with needHide and isDismissed both true, isShown becomes true here and then false
        // below, leaving the bar INVISIBLE. With needHide alone, isShown becomes true without any
        // animation.
        if (needHide) {
            isShown = true;
            if (isDismissed) {
                setVisibility(INVISIBLE);
            }
        }
        if (isDismissed) {
            isShown = false;
            setVisibility(INVISIBLE);
        }

        if (music == null){
            return;
        }
        currentMusic = music;
        cacheMusicInfo();

        Log.i(TAG,"updateMusic nowPlaying = " + music);
        // Only a positive progress is written, so a value of 0 leaves the ring where it was.
        if (progressBar != null && music.progress > 0){
            progressBar.setProgress(music.progress);
        }

        if (titleView != null){
            titleView.setText(music.title);
            titleView.setMarqueeEnable(true);
        }

        if (durationView != null){
            String duration = DurationFormatter.formatMusicDuration(music.duration);
            // A duration of 0 or less keeps the previous text, such as the free-lesson label.
            if (music.duration > 0) {
                durationView.setText(duration);
            }
            Log.i(TAG,"duration = " + music.duration);
        }

        if (coverView != null){
            // Image loading failures are swallowed, so the play-state binding below still runs.
            try {
                ImageLoader.loadRoundedImage(context,music.coverUrl, SizeUtils.dp2px(5.0F),coverView);
            } catch (Exception e) {
            }

            // This second pass turns an INVISIBLE dismissed bar into GONE, but only when a cover
            // view exists.
            if (needHide) {
                needHide = false;
                if (isDismissed) {
                    isShown = false;
                    setVisibility(GONE);
                }
            }

            if (isDismissed) {
                isShown = false;
                setVisibility(GONE);
            }

        }

        // The click target, like the views above, may be unset. When set, it is rebound on every
        // update so it matches the current play state.
        if (!MusicPlayerManager.isPlaying()){
            // The icon and listener follow MusicPlayerManager.isPlaying() at update time, not
            // anything in the music argument.
            if (clickArea != null)
                clickArea.setOnClickListener(playListener);
            if (playIcon != null){
                playIcon.setImageResource(R.drawable.selector_ic_music_bar_play);
            }
        } else {
            if (clickArea != null)
                clickArea.setOnClickListener(pauseListener);
            if (playIcon != null){
                playIcon.setImageResource(R.drawable.selector_ic_music_bar_pause);
            }
        }

    }

    /**
     * 后台查询下载状态，已下载完成则使用本地文件
     */
    private void cacheMusicInfo() {
        // The task reads currentMusic when it runs, not when it is submitted. localPath is set
        // only for a COMPLETE download, and exceptions from submitting the task are swallowed.
        try {
            DownloadScheduler.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DownloadEvent event = DownloadScheduler.getInstance().getDownloadEvent(currentMusic.audioUrl);
                    if (event.state == DownloadEvent.DownloadState.COMPLETE) {
                        currentMusic.localPath = event.filePath;
                    }
                }
            });
        } catch (Exception e) {

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicChangeEvent event){
        // Null events or events without music are ignored, so the bar keeps its last track.
        if (event != null && event.music != null){
            updateMusic(event.music);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicShowBar(MusicShowBarEvent event) {
        Log.e(TAG,"onMusicShowBar = " + event.show);
        // The dismissal is cleared whatever event.show says; the bar only appears when no detail
        // screen is open and the player's list is non-empty.
        isDismissed = false;
        if (!MusicDetailLauncher.isShowing && MusicPlayerManager.getMusicList() != null && MusicPlayerManager.getMusicList().size() > 0) {
            showBar();
        }
    }

    /**
     * Only the context is stored. The null checks in updateMusic keep it working when view fields
     * are unset.
     */
    protected AudioBarLayoutBackUp(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 每次回到页面之后需要更新音乐
     */
    public void onResume() {
        Logger.d(TAG, "AudioLayout onResume  local Data = " + PlayList.getInstance().getMusicList());

        // While the player is not ready, the bar keeps its current state. A null current music
        // leaves the bar views unchanged, because updateMusic returns early, and hides the parent
        // container.
        if (!MusicPlayerManager.isReady()) {
            return;
        }

        MusicModel musicModel = MusicPlayerManager.getCurrentMusic();
        updateMusic(musicModel);

        if (musicModel == null) {
            // 历史记录也没有，设置背景不可见
            setParentVisibility(View.GONE);
        }
    }

    /**
     * Static, so one dismissal applies to every bar instance. While true, it blocks showBar and
     * forces invisibility in updateMusic; resetAndShow and onMusicShowBar clear it.
     */
    public static boolean isDismissed = false;
    /**
     * Lets repeated showBar or hideBar calls return early instead of restarting the slide.
     */
    public boolean isShown;

    public void resetAndShow() {
        isDismissed = false;
        showBar();
    }

    public void showBar() {
        // The guards run in order: dismissed, no track, already shown. Only after passing all
        // three is isShown set and the animation built.
        if (isDismissed) return;
        if (currentMusic == null) return;

        if (isShown) return;
        isShown = true;
        ObjectAnimator trans = ObjectAnimator.ofFloat(this, TRANSLATION_Y, barHeight, 0);
        showAnimator = new AnimatorSet();
        showAnimator.playTogether(trans);
        showAnimator.setDuration(300);
        // Visibility is set when the animation starts, so the bar is already visible while it
        // slides in from barHeight.
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setParentVisibility(View.VISIBLE);
                setVisibility(VISIBLE);
            }
        });

        // Stops any running hide slide so its end listener does not set the bar to GONE after it
        // appears.
        if(hideAnimator != null)
            hideAnimator.cancel();

        if(showAnimator != null)
            showAnimator.cancel();

        if (!showAnimator.isRunning())
            showAnimator.start();
    }

    private void setParentVisibility(int visibility) {
        Log.e(TAG,"showParent");
        /*
          设置父类布局的显示
         */
        if (getParent() != null) {
            Log.e(TAG,"showParent = " + visibility);
            ((FrameLayout)getParent()).setVisibility(visibility);
        }
    }

    public void setIsCanSwitch(boolean canSwitch) {
        this.canSwitch = canSwitch;
    }

    /**
     * isDismissed is left alone, so a later showBar can bring the bar back.
     */
    public void hideBar() {
        if (!isShown) {
            return;
        }
        isShown = false;
        ObjectAnimator trans = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0, barHeight);
        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(trans);
        hideAnimator.setDuration(300);
        // GONE is applied only when the animation ends, so the slide out stays visible.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setParentVisibility(View.GONE);
                setVisibility(GONE);
            }
        });

        if(hideAnimator != null)
            hideAnimator.cancel();

        if (!hideAnimator.isRunning())
            hideAnimator.start();
    }

    @Override
    public boolean onTouch(View v,MotionEvent event) {
        Log.i(TAG, "onTouchEvent: " + event.getY() + " | " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float upY = event.getY();
                // Trace: down at 40 and up at 10 opens the detail screen, down at 40 and up at 60
                // does nothing, and an equal Y, as in a plain tap, also opens it. Returning true
                // consumes the whole gesture.
                if (upY <= downY) {
                    Log.i(TAG, "onTouch: 需要上滑");
                    MusicDetailLauncher.open(getContext(), currentMusic, null);
                }
                break;
        }
        return true;
    }

    /**
     * 从数据库中获取音乐列表
     */
    private void getMusicListFromDb() {
        // A list the player already holds wins, then the PlayList memory cache, then the stored
        // rows. A missing session, missing DAO or empty table falls through to the free-lesson
        // request.
        List<MusicModel> remoteMusicList = MusicPlayerManager.getMusicList();

        if (remoteMusicList != null && remoteMusicList.size() > 0) {
            // 使用服务的缓存数据
            Log.i(TAG, "getMusicListFromDb  remoteMusicList = " + remoteMusicList);
            return;
        }

        if (PlayList.getInstance().getMusicList() != null && PlayList.getInstance().getMusicList().size() > 0) {
            MusicPlayerManager.setMusicList(PlayList.getInstance().getMusicList());
            MusicPlayerManager.setCurrentIndex(PlayList.getInstance().getCurrentIndex());
            Log.i(TAG, "getMusicListFromDb  PlayList.getInstance().getMusicList() 使用内存的缓存数据");
            return;
        }

        // 数据库音乐信息
        DaoSession daoSession = GreenDaoUtil.getDaoSession();
        if (daoSession == null) {
            getFreeLessonDetail();
            return;
        }
        MusicModelDao musicModelDao = daoSession.getMusicModelDao();
        if (musicModelDao == null) {
            getFreeLessonDetail();
            return;
        }
        List<MusicModel> musicList = musicModelDao.loadAll();
        if (musicList == null || musicList.size() == 0) {
            // 获取今日免费课音频详情，
            getFreeLessonDetail();
            return;
        }

        MusicPlayerManager.restoreMusicList(musicList);

        // Each row flagged isCurrent overwrites the index, so the last flagged one wins; indexOf
        // returns the first equal element.
        for (MusicModel model : musicList) {
            if (model.isCurrent) {
                MusicPlayerManager.setCurrentIndex(musicList.indexOf(model));
            }
        }

        Log.i(TAG, "getMusicListFromDb  musicList = " + musicList);
    }

    public void setTodayText(String todayText) {
        // Nothing happens without a duration view. onResume refreshes from the player and
        // resetAndShow clears the dismissal, and the text is written last so it overrides the
        // duration set during the refresh.
        if(durationView != null){
            onResume();
            resetAndShow();
            durationView.setText(todayText);
        }
    }

    public void showTodayFreeLesson() {
        setTodayText("00:00-今日专属免费课");
    }

    public void setmActivity(Activity context) {
        this.activity = context;
    }

    public Activity getmActivity() {
        return this.activity;
    }

    /**
     * 获取今日免费课音频详情
     */
    private void getFreeLessonDetail() {
        Log.e(TAG, "getFreeLessonDetail");
        // Runs asynchronously. Only completion is handled, through handleFreeLessonResult; start
        // and cancel callbacks do nothing.
        GetFreeLessonDetailTask task = new GetFreeLessonDetailTask(getContext(), new TaskListener<GetFreeLessonDetailResult>() {
            @Override
            public void onTaskStart(TaskListener<GetFreeLessonDetailResult> listener) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskComplete(TaskListener<GetFreeLessonDetailResult> listener, GetFreeLessonDetailResult
                    result, Exception exception) {
                handleFreeLessonResult(listener, result, exception);

            }
        }, GetFreeLessonDetailResult.class);
        task.execute();
    }

    /**
     * 处理今日免费课音频，转为播放列表并显示播放条
     */
    private void handleFreeLessonResult(TaskListener<GetFreeLessonDetailResult> listener, GetFreeLessonDetailResult
            result, Exception e) {
        // A failed or empty result hides the bar. Otherwise the player's list is replaced, the
        // first track becomes current, the bar is refreshed and the free-lesson label is shown.
        if (result == null || !result.isSuccess()) {
            hideBar();
            return;
        }
        CourseDetailModel courseDetailModel = result.transResult2Model();

        if (courseDetailModel == null || courseDetailModel.getArticleDetailList() == null
                || courseDetailModel.getArticleDetailList().isEmpty()) {
            hideBar();
            return;
        }

        Log.e(TAG, "courseDetailModel = " + courseDetailModel);
        MusicPlayerManager.setMusicList(convertToMusicList(courseDetailModel));
        MusicPlayerManager.setCurrentIndex(0);

        updateMusic(MusicPlayerManager.getCurrentMusic());

        showTodayFreeLesson();
    }

    /**
     * 把课程详情转化为音频列表
     */
    private List<MusicModel> convertToMusicList(CourseDetailModel courseDetailModel) {
        // Never returns null: a missing course or article list hides the bar and yields an empty
        // list.
        List<MusicModel> _result = new ArrayList<>();
        if(courseDetailModel == null || courseDetailModel.getArticleDetailList() == null){
            hideBar();
            return _result;
        }

        // 转化为音频列表
        for (ArticleDetailModel articleDetailModel : courseDetailModel.getArticleDetailList()) {
            // Keeps only AUDIO articles whose converted model has a non-null audioUrl, in their
            // original order; the lesson id is turned into a string by concatenation.
            if (articleDetailModel.getArticleType() == ArticleDetailModel.ArticleType.AUDIO) {
                // 转后的音频详情
                MusicModel musicModel = ArticleDetailModel.transdArticleDetailModel2MusicModel("" + courseDetailModel.getLessonId(),
                        courseDetailModel.getLessonTitle(), articleDetailModel);
                if (musicModel != null && musicModel.audioUrl != null) {
                    _result.add(musicModel);
                }
            }
        }
        return _result;
    }


}
