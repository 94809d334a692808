/*
 * Drives a full-screen radio-station player in which a rotating dial and a horizontally paged row
 * of channel discs stay in step, and taps or drags on the dial pick a channel. The channel list is
 * fed into both the dial and a padded pager, and the start page is the presenter's channelId or
 * else the first channel. The matching playlist is turned into MusicModel items and handed to
 * PlayerController. Player callbacks and EventBus events then update the title, like icon, play
 * icon and disc rotation. The presenter's public lists, the static forcePlay flag and the
 * RadioChanneInstanceBean singleton carry state between this screen and the other classes.
 */
package com.alvalia.kt.ktandroid.aui.radiostation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.music.model.MusicTimerItem;
import com.alvalia.kt.ktandroid.aui.pinterest.action.PinterestNavigator;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.helper.CountdownTimer;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.b.MusicModelHolder;
import com.alvalia.kt.ktandroid.music.c.PlayStateListener;
import com.alvalia.kt.ktandroid.music.c.PlaybackControlCallback;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChanneInstanceBean;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChannelItem;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChannelMusicItem;
import com.alvalia.kt.ktandroid.widget.RadioViewPager;
import com.alvalia.kt.ktandroid.widget.musicdialog.RadioStationMusicTimerDialog;
import com.alvalia.kt.ktandroid.widget.sdviewpage.SDViewPager;
import com.alvalia.kt.ktandroid.widget.wheel.RadioStationWheelView;
import com.alvalia.kt.ktandroid.widget.wheel.RingGroupView;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadioStationDetailActivity extends BaseActivity implements RadioStationView, PlayStateListener {

    /**
     * Holds the channel and music lists read throughout this class. It is public and null until
     * initPresenter runs.
     */
    public  RadioStationDetailPresenter detailPresenter;
    /**
     * Set when the user's own action (channel pick, next, random) asks for a new playlist.
     * resultRadioChannelPlayList passes it to startPlay as the force flag, so that result replaces
     * the player's queue, and then clears it.
     */
    private boolean isLoadingPlayList = false;
    /**
     * Liked state of the current track as last set by setLiked. It is passed to toggleLike so the
     * presenter knows which way to flip it.
     */
    private boolean isCurrentLiked = false;
    /**
     * Marks that a like tap sent the user to log in. Only then does a LoginEvent trigger a
     * playlist reload.
     */
    private boolean waitingForLogin = false;
    private RadioStationPagerAdapter pagerAdapter;
    private RadioStationThemeManager views;
    private ObjectAnimator rotationAnimator;
    /**
     * Pager position, not channel index, so it includes the two leading padding pages added in
     * setupPager.
     */
    private int currentPosition;
    /**
     * Channel index in the range 0 to 5, taken from the last dial selection.
     */
    private int lastChannelIndex;
    /**
     * Counts consecutive random taps that replayed inside the current list instead of switching
     * channel.
     */
    private int randomPlayCount;
    /**
     * When its timeout fires, it stops playback if anything is playing.
     */
    private CountdownTimer keepAliveHelper;

    @BindView(R.id.iv_file)
    ImageView ivFile;
    @BindView(R.id.iv_nightmolde)
    ImageView ivNightmolde;
    @BindView(R.id.tv_immediately)
    TextView tvImmediately;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.iv_clock)
    ImageView ivClock;
    @BindView(R.id.viewpager_image)
    RadioViewPager mScreenViewPager;
    @BindView(R.id.rl_backgroud)
    RelativeLayout rlBackgroud;
    @BindView(R.id.rs_wheelview)
    RadioStationWheelView rsWheelview;
    @BindView(R.id.rl_play_item)
    RelativeLayout rlPlayItem;
    @BindView(R.id.tv_night_modle)
    TextView tvNightModle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.rl_cricle)
    RelativeLayout mRlCricle;


    private ArrayList<MusicTimerItem> timerItems;

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the caller is the Application context, because
     * startActivity from a non-Activity context has no task to join.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, RadioStationDetailActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate so the transparent or translucent status
        // bar is in place before the base class sets the content view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.applyStatusBarStyle(this);

        }
        // Registration is guarded by isRegistered because EventBus throws if the same subscriber
        // is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Binding must come before initListeners and initViews, since both dereference the bound
        // rsWheelview and other views.
        ButterKnife.bind(this);
        initListeners();
        registerPlayListeners();
        initViews();
        // Presenter setup comes last so that every view and the theme manager already exist when
        // its results are applied.
        initPresenter();

    }

    private void initPresenter() {
        detailPresenter = new RadioStationDetailPresenter(this, this);
        detailPresenter.loadChannelList();
    }

    private void initViews() {
        // Hands the bound views to the theme manager, which switches their day and night looks as
        // a group.
        views = new RadioStationThemeManager(this);
        views.backIcon = ivBack;
        views.clockIcon = ivClock;
        views.nightIcon = ivFile;
        views.lineView = ivLine;
        views.moonIcon = ivNightmolde;
        views.modeText = tvNightModle;
        views.subTitleText = tvImmediately;
        views.playIcon = ivPlay;
        views.nextIcon = ivNext;
        views.likeIcon = ivLike;
        views.wheelView = rsWheelview;
        views.backgroundLayout = rlBackgroud;
        views.titleText = tvTitle;
        // In the default state the mode follows the clock, with hours 6 to 17 as day. For example,
        // 5 or 18 gives night and 6 gives day. The choice is stored in the singleton, so later
        // visits reuse it instead of checking the clock again.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (RadioChanneInstanceBean.getInstance().nightModleStatus == RadioChanneInstanceBean.NIGHT_MODLE_STATUS_DEFAULT) {

            if (hour >= 6 && hour < 18) {
                RadioChanneInstanceBean.getInstance().nightModleStatus = RadioChanneInstanceBean.NIGHT_MODLE_STATUS_DAY;
                views.setDayMode();
            } else {
                RadioChanneInstanceBean.getInstance().nightModleStatus = RadioChanneInstanceBean.NIGHT_MODLE_STATUS_NIGHT;
                views.setNightMode();
            }

        } else {
            if (RadioChanneInstanceBean.getInstance().nightModleStatus == RadioChanneInstanceBean.NIGHT_MODLE_STATUS_NIGHT) {
                views.setNightMode();
            } else if (RadioChanneInstanceBean.getInstance().nightModleStatus == RadioChanneInstanceBean.NIGHT_MODLE_STATUS_DAY) {
                views.setDayMode();
            }
        }
        // Gives the dial's half ring a reference to this activity.
        rsWheelview.ringViewHalf.setActivity(this);
        // Deferred with post so the layout adjustments run once the views are attached and their
        // layout params are in place.
        mRlCricle.post(() -> {
            // A 1080x2340 screen gives about 0.46 and takes the first branch. A 1080x1920 screen
            // gives 0.5625 and uses the 80dp top and -325dp bottom margins.
            float widthHeightRatio = (float) ScreenUtil.getScreenWidth() / (float) ScreenUtil.getScreenHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlCricle.getLayoutParams();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScreenViewPager.getLayoutParams();
            if (widthHeightRatio <= 0.5f) {//正常分辨率手机屏幕
                layoutParams.bottomMargin = SmartUtil.dp2px(-280);
                params.topMargin = SmartUtil.dp2px(100);
            } else {
                params.topMargin = SmartUtil.dp2px(80);
                layoutParams.bottomMargin = SmartUtil.dp2px(-325);
            }
            // Centres a 500dp-wide circle horizontally and may go negative. For example, with a
            // 1080px screen and 500dp equal to 1500px, the margin is (1080 - 1500) / 2 = -210.
            layoutParams.leftMargin = (ScreenUtil.getScreenWidth() - SmartUtil.dp2px(500)) / 2;
            mRlCricle.setLayoutParams(layoutParams);
            mScreenViewPager.setLayoutParams(params);
        });
    }

    private void initListeners() {
        // The timeout callback only stops the player, and only when PlayerController reports that
        // it is playing.
        keepAliveHelper = new CountdownTimer();
        keepAliveHelper.setTimeoutCallback(new CountdownTimer.TimeoutCallback() {
            @Override
            public void onTimeout() {
                if (PlayerController.isPlaying()) {
                    PlayerController.stop();
                }
            }
        });
        // The half ring reports a settled selection through onSelect. That value goes through the
        // same selectChannel path as a tap.
        rsWheelview.ringViewHalf.setOnScaleChangeListener(new RingGroupView.OnScaleChangeListener() {
            @Override
            public void onScaleChange(float progress, boolean isShowText, int value) {


            }

            @Override
            public void onSelect(int angle) {

                selectChannel(angle);

            }
        });
        // Drags on the dial are forwarded to the pager so the disc row slides together with the
        // wheel. Nothing is forwarded until setupPager has created the adapter.
        rsWheelview.ringViewHalf.setOnMotionEventListener(new RingGroupView.OnMotionEventListener() {
            @Override
            public void onMotionEvent(MotionEvent event) {
                if (pagerAdapter == null) {
                    return;
                }
                // MotionEvent.obtain makes a copy, so changing its location below leaves the
                // dial's own event untouched.
                MotionEvent playEvent = MotionEvent.obtain(event);
                // The pager is unlocked only for the length of a gesture, from ACTION_DOWN until
                // ACTION_UP.
                if (playEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mScreenViewPager.setScroll(true);
                }
                AppLogger.logError("RadioStationDetailActiv", "mScreenViewPager:" + mScreenViewPager.getX());
                float getX = mScreenViewPager.getX();
                float getEventX = event.getX();
                float getWidth = mScreenViewPager.getViewWidth();
                // map the wheel touch position onto the pager's coordinate space
                playEvent.setLocation(mScreenViewPager.getX() + (event.getX() * mScreenViewPager.getViewWidth()) / 30, event.getY());
                // For example, with the pager at x = 0 and 600px wide, a dial touch at x = 15
                // reaches the pager at 0 + 15 * 600 / 30 = 300, with y unchanged.
                mScreenViewPager.onTouchEvent(playEvent);
                // Scrolling is locked again so the pager cannot be swiped directly outside a dial
                // gesture.
                if (playEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScreenViewPager.setScroll(false);
                }
            }
        });
        // A tap on a dial label selects a channel the same way as settling the wheel does.
        rsWheelview.ringViewHalf.setRingViewOnclickListenner(new RingGroupView.RingViewOnclickListenner() {
            @Override
            public void OnclickListenner(int firstText) {
                selectChannel(firstText);

            }
        });
    }

    /**
     * Maps a dial value to a channel index, requests that channel's playlist as a user-driven
     * load, and moves the pager to it.
     */
    private void selectChannel(int firstText) {
        // 12 is folded onto 0, so both ends of the dial refer to the first channel.
        if (firstText == 12) {
            firstText = 0;
        }
        if (detailPresenter.channelItems == null) {
            return;
        }
        // Reduces the value to one of six channels. For example, 8 gives index 2.
        lastChannelIndex = firstText % 6;
        // The reload runs only when at least six channels exist, because the index can be as high
        // as 5.
        if (detailPresenter.channelItems.size() >= 6) {
            isLoadingPlayList = true;
            detailPresenter.reloadChannelMusic("" + detailPresenter.channelItems.get(lastChannelIndex).id, false, false);
        }
        // The page is moved without animation, so the pager jumps straight to the chosen disc.
        if (mScreenViewPager != null && pagerAdapter != null) {
            scrollToPage(lastChannelIndex, false);
        }
    }

    /**
     * Lists with fewer than six channels are ignored entirely, so no pager or adapter is created
     * for them.
     */
    private void setupPager(List<RadioChannelItem> channelItems) {
        if (channelItems != null && channelItems.size() >= 6) {

            // pad with the last two and first two channels so the pager can wrap around
            List<RadioChannelItem> pagerChannelItems = new ArrayList<RadioChannelItem>();
            // The list is padded at both ends so the pager can show neighbours past either edge.
            // With channels A to F the pager holds E F A B C D E F A B, ten pages, and channel A
            // sits at position 2.
            RadioChannelItem item1 = channelItems.get(channelItems.size() - 2);
            RadioChannelItem item2 = channelItems.get(channelItems.size() - 1);
            pagerChannelItems.add(item1);
            pagerChannelItems.add(item2);
            pagerChannelItems.addAll(channelItems);
            pagerChannelItems.add(channelItems.get(0));
            pagerChannelItems.add(channelItems.get(1));
            pagerAdapter = new RadioStationPagerAdapter(pagerChannelItems);

            mScreenViewPager.setAdapter(pagerAdapter);
            // All pages are kept alive, so the adapter's view cache can hold every position that
            // the fade and rotation code look up.
            mScreenViewPager.setOffscreenPageLimit(pagerChannelItems.size());
            mScreenViewPager.setScroll(false);

            // A new page pauses the disc that was spinning, fades in the new page and records its
            // position. Rotation is restarted elsewhere, in onPlayStart and the play button
            // handler.
            mScreenViewPager.addOnPageChangeListener(new SDViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    pauseRotation();
                    updatePageAnimations(position);
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            });

            // Finds the channel whose id, compared as a string, equals the presenter's channelId.
            // Without a match the first channel is used.
            int startIndex = 0;

            String channelId = detailPresenter.channelId;
            if (!TextUtils.isEmpty(channelId)) {
                if (channelItems != null && channelItems.size() > 0) {
                    for (int i = 0; i < channelItems.size(); i++) {
                        if (TextUtils.equals(channelId, "" + channelItems.get(i).id)) {
                            startIndex = i;
                            AppLogger.logInfo("RadioStationDetailActiv", "this pos is:" + startIndex);
                            break;
                        }
                    }
                }
            }
            // The dial and the pager are both moved to the start index so they begin in step.
            rsWheelview.ringViewHalf.changeAngle(startIndex);
            scrollToPage(startIndex, true);
            // The fade is repeated after 200 ms so it reaches the start page once the pager has
            // had time to lay out its views.
            mScreenViewPager.postDelayed(() -> refreshCurrentPage(), 200);

            // Spins the start disc only if it is already cached and the player is playing.
            // Otherwise this call does nothing.
            startRotation(currentPosition);
        }
    }

    /**
     * Reapplies the fade and background to whichever page is current at the time it runs.
     */
    private void refreshCurrentPage() {
        updatePageAnimations(currentPosition);
    }

    /**
     * Pager positions are shifted by two because of the padding in setupPager. Channel 0 goes to
     * position 2, index 5 to position 7.
     */
    private void scrollToPage(int index, boolean instant) {
        // currentPosition is set here and does not rely on a page-change callback, which may not
        // fire if the pager is already on that page. For example, index 3 gives position 5.
        currentPosition = index + 2;
        mScreenViewPager.setCurrentItem(currentPosition, instant);
    }

    /**
     * Every cached page view gets the day or night circle background and is hidden. Only the page
     * at currentPosition is then faded in over 500 ms. Cache keys are pager positions, so
     * currentPosition must include the +2 offset.
     */
    private void updatePageAnimations(int currentPosition) {
        if (pagerAdapter == null) {
            AppLogger.logError("RadioStationDetailActiv", "view page adapter is null");
            return;
        }
        SparseArray<View> cacheViews = pagerAdapter.getViewCache();
        for (int i = 0; cacheViews != null && i < cacheViews.size(); i++) {
            int pos = cacheViews.keyAt(i);
            View view = cacheViews.get(pos);
            ImageView ivFg = (ImageView) view.findViewById(R.id.iv_fg);
            ImageView ivBg = (ImageView) view.findViewById(R.id.bg_circle);
            if (views.isNightMode()) {
                ivBg.setImageResource(R.drawable.bg_radio_image_circle_night);
            } else {
                ivBg.setImageResource(R.drawable.bg_radio_image_circle_daytime);
            }
            ivBg.setAlpha(0f);
            ivFg.setAlpha(0f);
            // Only the matching page animates. The other pages are left fully transparent.
            if (pos == currentPosition) {
                ObjectAnimator animatorBg = ObjectAnimator.ofFloat(ivBg, "alpha", 0f, 1f);
                ObjectAnimator fgAlpha = ObjectAnimator.ofFloat(ivFg, "alpha", 0f, 1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorBg, fgAlpha);
                animatorSet.setDuration(500);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.start();
            } else {
                ivBg.setAlpha(0f);
                ivFg.setAlpha(0f);
            }
        }
    }

    /****************** view callback *********************
     */

    @Override
    public void resultRadioChannelList(List<RadioChannelItem> result) {
        // Fills the dial first, then the pager, then shows whatever track the player already
        // holds, so reopening the screen during playback keeps the current title and like state.
        AppLogger.logError("RadioStationDetailActiv", "resultRadioChannelList:" + result.size());
        rsWheelview.setRadioChanneList(result);
        setupPager(result);
        updateCurrentMusic(PlayerController.getCurrentMusic());
    }

    @Override
    public void resultRadioChannelPlayList(List<RadioChannelMusicItem> result) {
        AppLogger.logError("RadioStationDetailActiv", "resultRadioChannelPlayList:" + result.size());
        // isLoadingPlayList becomes the force flag and is cleared right after. A load the user did
        // not request therefore keeps the current track if it is already in the player's queue.
        startPlay(result, 0, isLoadingPlayList);
        isLoadingPlayList = false;
    }

    @Override
    public void setLiked(boolean liked) {
        // Updates the icon and isCurrentLiked, then copies the flag into every presenter item
        // whose musicId equals the current track's lastPlayTime. This is the same matching rule
        // used in updateCurrentMusic.
        if (liked) {
            isCurrentLiked = true;
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_radiostation_likeed));
        } else {
            if (views.isNightMode()) {
                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.selector_ic_radiostation_day_like));
            } else {
                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.selector_ic_radiostation_night_like));
            }
            isCurrentLiked = false;
        }
        for (int i = 0; i < detailPresenter.musicItems.size(); i++) {
            if (detailPresenter.musicItems.get(i).musicId == PlayerController.getCurrentMusic().lastPlayTime) {
                detailPresenter.musicItems.get(i).isLiked = liked;
            }
        }
    }

    /**************** UI click handlers **********************/
    @OnClick({R.id.iv_back, R.id.tv_immediately, R.id.tv_night_modle, R.id.iv_file, R.id.iv_clock, R.id.iv_like, R.id.iv_next, R.id.iv_play})
    public void onViewClicked(View view) {
        // Each case handles one bound view. The like case returns early instead of breaking out of
        // the switch when a login is needed.
        switch (view.getId()) {
            case R.id.tv_immediately: {
                // Picks a start index from 0 to 99. startPlay takes it modulo the list size, so
                // with 10 items a value of 57 plays item 7.
                int time = new Random().nextInt(100);
                // About one tap in three replays the current list from a random track, up to four
                // times in a row while the counter goes 0 to 3. The other taps switch to a random
                // channel and reset the counter.
                if (new Random().nextInt(100) % 3 == 0 && randomPlayCount <= 3) {
                    randomPlayCount++;
                    startPlay(detailPresenter.musicItems, time, true);
                } else {
                    int ran = new Random().nextInt(100) % 6;
                    // The random channel never repeats the last one. When they match, the next
                    // channel is used, so 5 becomes 0.
                    if (ran == lastChannelIndex) {
                        ran = (ran + 1) % 6;
                    }
                    randomPlayCount = 0;
                    rsWheelview.ringViewHalf.changeAngle(ran);
                    selectChannel(ran);
                    // This is set again after selectChannel, so the playlist it requests starts
                    // playing on arrival even when selectChannel did not set the flag itself.
                    isLoadingPlayList = true;
                }
                break;
            }
            case R.id.tv_night_modle:
                // After toggling the theme, the pages are redrawn with the day or night circle
                // background for the new mode.
                views.toggleNightMode();
                updatePageAnimations(mScreenViewPager.getCurrentItem());
                break;
            case R.id.iv_file: {
                openMusicDetail();
                break;
            }
            case R.id.iv_back: {
                onSafeBack();
                break;
            }
            case R.id.iv_like: {
                // Without a login, the tap only records waitingForLogin and opens the login flow.
                // The like is not sent.
                if (!UserInfoUtil.isLoggedIn()) {
                    waitingForLogin = true;
                    LoginHelper.startWxLogin(this, false);
                    return;
                }
                waitingForLogin = false;
                if (detailPresenter.musicItems != null) {
                    // The singleton's currentMusicId identifies the track to like, and
                    // isCurrentLiked tells the presenter which way to flip it.
                    detailPresenter.toggleLike(this, RadioChanneInstanceBean.getInstance().currentMusicId, isCurrentLiked);
                }
                break;
            }
            case R.id.iv_clock: {
                showTimerDialog();
                break;
            }
            case R.id.iv_next: {
                // Any pending delayed pause is cancelled so skipping ahead is not followed by a
                // stale pause.
                pauseHandler.removeMessages(1);
                MusicModel current = PlayerController.getCurrentMusic();
                List<MusicModel> musics = PlayerController.getMusicList();
                // On the last track of the queue, the channel's playlist is fetched again and
                // played as a user load instead of calling playNext.
                if (current != null && musics != null && musics.size() > 0
                        && detailPresenter.isSameMusic(current, musics.get(musics.size() - 1))) {

                    AppLogger.logInfo("RadioStationDetailActiv", "there is last audio, request next play list");
                    isLoadingPlayList = true;
                    detailPresenter.reloadChannelMusic(detailPresenter.channelId, false, false);
                } else {
                    PlayerController.playNext();
                }
                break;
            }
            case R.id.iv_play: {
                // Cancelling first means a second tap within 300 ms undoes a pause that has not
                // yet reached the player.
                pauseHandler.removeMessages(1);
                if (PlayerController.isPlaying()) {
                    AppLogger.logInfo("RadioStationDetailActiv", "this will pause");
                    // forcePlay records that the user paused. startPlay and onPlayPause use it to
                    // keep the screen in its paused state.
                    RadioStationDetailPresenter.forcePlay = true;
                    pauseRotation();
                    // The player pause is delayed by 300 ms, while the disc and the icon change at
                    // once.
                    pauseHandler.sendEmptyMessageDelayed(1, 300);

                    views.setPlaying(false);
                } else {
                    AppLogger.logInfo("RadioStationDetailActiv", "this will play");
                    // Resumes playback, clears the paused marker and restarts the current page's
                    // disc before switching the icon.
                    PlayerController.resumeAtNormalSpeed();
                    RadioStationDetailPresenter.forcePlay = false;
                    startRotation(currentPosition);
                    views.setPlaying(true);
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Handles only message 1, the delayed pause posted by the play button. Both startPlay and the
     * play and next buttons remove it.
     */
    private Handler pauseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                AppLogger.logInfoAndSave(true, "RadioStationDetailActiv", "will pause");
                PlayerController.pause();
            }
        }
    };

    /**
     * Matches the event's chip id against each item's productId. The current track goes through
     * setLiked so its icon updates too, while other tracks only get their flag changed.
     */
    @Subscribe(
            threadMode = ThreadMode.POSTING
    )
    public void likeNotification(LikeEvent likeEvent) {
        for (int i = 0; i < detailPresenter.musicItems.size(); i++) {
            if (likeEvent.getChipId() == detailPresenter.musicItems.get(i).productId) {
                if (TextUtils.equals("" + detailPresenter.musicItems.get(i).productId, RadioChanneInstanceBean.getInstance().currentMusicId)) {
                    setLiked(likeEvent.getIsClickLike() == 1 ? true : false);
                } else {
                    detailPresenter.musicItems.get(i).isLiked = likeEvent.getIsClickLike() == 1;
                }
            }
        }
    }

    /**
     * Acts only when the login was started by a like tap here and the event code is 0. It then
     * reloads the current channel with both flags set to true.
     */
    @Subscribe
    public void LoginNotification(LoginEvent loginEvent) {
        if (waitingForLogin && loginEvent.code == 0) {
            if (detailPresenter.channelItems != null && detailPresenter.channelItems.size() >= 0 && !TextUtils.isEmpty(detailPresenter.channelId)) {
                // Stores the presenter item whose musicId equals the current track's lastPlayTime
                // as latestMusicItem before the reload.
                for (int i = 0; i < detailPresenter.musicItems.size(); i++) {
                    if (detailPresenter.musicItems.get(i).musicId == PlayerController.getCurrentMusic().lastPlayTime) {
                        detailPresenter.latestMusicItem = detailPresenter.musicItems.get(i);
                    }
                }
                detailPresenter.reloadChannelMusic("" + detailPresenter.channelId, true, true);
            }
        }
    }

    /****************** Safe Exit Event ********************************/
    @Override
    protected void onSafeBack() {
        // The presenter's music items are saved into the singleton before the base class handles
        // leaving the screen.
        RadioChanneInstanceBean.getInstance().savaRadioChannelMusicData(detailPresenter.musicItems);
        super.onSafeBack();
    }

    /**
     * Opens the sleep-timer dialog with the preset durations and the current theme. The chosen
     * duration goes to PlayerController.setAutoPause.
     */
    private void showTimerDialog() {
        initTimerItems();

        FragmentManager musicFragment = getSupportFragmentManager();
        FragmentTransaction ft = musicFragment.beginTransaction();
        RadioStationMusicTimerDialog fragment = new RadioStationMusicTimerDialog();
        fragment.setHasThisFinish(false);
        fragment.setNightModle(views.isNightMode());
        fragment.setTimerItems(timerItems);
        fragment.setOnTimerChangeListener(new RadioStationMusicTimerDialog.OnTimerChangeListener() {
            @Override
            public void onTimerChange(long timeLong) {
                PlayerController.setAutoPause(timeLong);
            }
        });
        ft.add(fragment, "fragment_music_dialog");

        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw.
        ft.commitAllowingStateLoss();

    }

    /**
     * The list is built only once. Later openings reuse its checked flags, which
     * resetTimerSelection puts back to the first entry.
     */
    private void initTimerItems() {
        if (timerItems == null) {
            timerItems = new ArrayList<>();
            // Durations are stored in milliseconds through MINUTE, so the 20-minute entry holds
            // 1,200,000. The first entry, with 0, is the one checked by default.
            timerItems.add(new MusicTimerItem("不开启", true, 0));
            timerItems.add(new MusicTimerItem("10分钟", false, 10 * MINUTE));
            timerItems.add(new MusicTimerItem("20分钟", false, 20 * MINUTE));
            timerItems.add(new MusicTimerItem("30分钟", false, 30 * MINUTE));
            timerItems.add(new MusicTimerItem("60分钟", false, 60 * MINUTE));

            // When isAutoPlayFlag is true, the reset is followed by unchecking the first entry, so
            // every entry ends up unchecked.
            if (PlayerController.isAutoPlayFlag()) {
                resetTimerSelection();
                timerItems.get(0).checked = false;
                return;
            }

            // A nonzero value from getBufferedPosition is compared with each preset's stored
            // duration. If no preset matches, the first entry is unchecked and none is checked.
            long gotMinute = PlayerController.getBufferedPosition();
            if (gotMinute != 0) {
                timerItems.get(0).checked = false;
                for (int i = 1; i < timerItems.size(); i++) {
                    MusicTimerItem item = timerItems.get(i);
                    if (item.minute == gotMinute) {
                        item.checked = true;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Checks the first entry and clears the rest. An empty or null list is left alone.
     */
    private void resetTimerSelection() {
        if (timerItems != null && timerItems.size() >= 1) {
            timerItems.get(0).checked = true;
            for (int i = 1; i < timerItems.size(); i++) {
                timerItems.get(i).checked = false;
            }
        }
    }

    /**
     * Prefers the track last reported through onMusicChangeEvent, falls back to the player's
     * current track, and opens detail only for musicType 116 or 111.
     */
    private void openMusicDetail() {
        MusicModel model;
        if (currentMusic != null) {
            model = currentMusic;
        } else {
            model = PlayerController.getCurrentMusic();
        }
        if (model != null && (model.musicType == 116 || model.musicType == 111)) {
            PinterestNavigator.openMusicDetail(this, model.articleId, true);
        }
    }

    /**
     * Last track reported by MusicModelHolder events. It is null until the first event arrives.
     */
    private MusicModel currentMusic;

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMusicChangeEvent(MusicModelHolder musicModelHolder) {
        if (musicModelHolder != null && musicModelHolder.model != null) {
            AppLogger.logError("RadioStationDetailActiv", " onMusicChangeEvent in:" + musicModelHolder.model);
            currentMusic = musicModelHolder.model;
            List<MusicModel> musics = PlayerController.getMusicList();
            // When the last track in the queue reports a currentProgress of at least 95, the next
            // playlist for the channel is requested as a user load so playback continues. indexOf
            // relies on MusicModel equality.
            if (currentMusic.currentProgress >= 95 && musics != null && musics.size() > 0 && musics.indexOf(currentMusic) == musics.size() - 1) {
                AppLogger.logInfo("RadioStationDetailActiv", "there is last audio, request next");
                isLoadingPlayList = true;
                detailPresenter.reloadChannelMusic(detailPresenter.channelId, false, false);

            } else {
                AppLogger.logInfo("RadioStationDetailActiv", "there is not last audio");
            }
        }
    }

    /**
     * Turns channel items into MusicModel entries for the presenter's channel. It either replaces
     * the player's queue or keeps the track already playing and only refreshes the UI.
     */
    public void startPlay(List<RadioChannelMusicItem> musicItems, int start, boolean force) {
        // Null or empty input leaves the player untouched.
        if (musicItems == null || musicItems.size() < 1) {
            AppLogger.logError("RadioStationDetailActiv", "input listen list is empty");
            return;
        }
        // Cancels any delayed pause so it cannot interrupt the new playback.
        pauseHandler.removeMessages(1);
        AppLogger.logError("RadioStationDetailActiv", "start play, index:" + start + ",is force:" + force);

        ArrayList<MusicModel> list = RadioStationDetailPresenter.toMusicModels(musicItems, detailPresenter.findChannelItem(detailPresenter.channelId));
        MusicModel current = PlayerController.getCurrentMusic();
        List<MusicModel> musics = PlayerController.getMusicList();
        int foundIndex = -1;
        if (PlayerController.isPlaying() || RadioStationDetailPresenter.forcePlay) {
            // 如果当前的音频地址匹配则认为音频是相同
            if (current != null && musics != null && musics.size() > 0 && musics.get(0).musicType == 116
                    && TextUtils.equals(musics.get(0).lessonId, detailPresenter.channelId)) {
                // Searches the existing queue for the current track only when the player is active
                // or the user paused. The queue must also be type 116 and carry this channel's id
                // in lessonId. A match also refreshes the title.
                for (int i = 0; i < musics.size(); i++) {
                    if (detailPresenter.isSameMusic(current, musics.get(i))) {
                        foundIndex = i;
                        if (tvTitle != null) {
                            tvTitle.setText(current.articleTitle);
                        }
                        break;
                    }
                }
            }
        }

        // A forced load or a track that was not found rebuilds the queue. The start index wraps
        // with modulo, so 57 in a 10-item list becomes 7.
        if (force || foundIndex == -1) {
            PlayerController.stop();
            PlayerController.setMusicList(list);
            PlayerController.setPlayIndex(start % list.size());
            PlayerController.resumeAtNormalSpeed();
            RadioStationDetailPresenter.forcePlay = false;
        } else {
            // When the track is kept, the UI follows the remembered state: paused if the user
            // paused, otherwise playing.
            if (RadioStationDetailPresenter.forcePlay) {
                onPlayPause();
            } else {
                onPlayStart();
            }
        }
        // Play mode 10 is set after both branches.
        PlayerController.setPlayMode(10);
        // Listeners are re-attached after every start. The state listener is removed before it is
        // added.
        registerPlayListeners();
    }

    /**
     * Both callbacks restore the timer list to its unchecked default, on track end and when the
     * timer runs out.
     */
    PlaybackControlCallback playbackCallback = new PlaybackControlCallback() {
        @Override
        public void onPrimaryAction() {
            AppLogger.logInfo("RadioStationDetailActiv", "this audio play end");
            resetTimerSelection();
        }

        @Override
        public void onSecondaryAction() {
            AppLogger.logInfo("RadioStationDetailActiv", "onTimesUp reSetTimerData");
            resetTimerSelection();
        }
    };

    /**
     * Removing before adding keeps this activity from being registered twice as a play-state
     * listener.
     */
    private void registerPlayListeners() {
        PlayerController.removePlayStateListener(this);
        PlayerController.addPlayStateListener(this);
        PlayerController.addOnFinishThisListener(playbackCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown, cancels the infinite rotation and detaches from EventBus and
        // PlayerController, so no callbacks reach the destroyed activity.
        keepAliveHelper.stop();
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        PlayerController.removePlayStateListener(this);
        PlayerController.removeOnFinishThisListener(playbackCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clears the user-paused marker so a later startPlay of the same track shows it as playing.
     */
    @Override
    public void onPlayStart() {
        views.refreshPlayIcon();
        startRotation(currentPosition);
        RadioStationDetailPresenter.forcePlay = false;
    }

    /**
     * Shows the title even when the presenter has no items yet. The like state and currentMusicId
     * come from the item whose musicId equals the track's lastPlayTime.
     */
    private void updateCurrentMusic(MusicModel current) {
        if (current == null) {
            return;
        }
        tvTitle.setText(current.articleTitle);
        if (detailPresenter.musicItems == null) {
            return;
        }
        for (int i = 0; i < detailPresenter.musicItems.size(); i++) {
            if (detailPresenter.musicItems.get(i).musicId == current.lastPlayTime) {
                RadioChanneInstanceBean.getInstance().currentMusicId = "" + detailPresenter.musicItems.get(i).productId;
                setLiked(detailPresenter.musicItems.get(i).isLiked);
            }
        }
    }

    /**
     * Sets the user-paused marker so a later startPlay that keeps the track also keeps the screen
     * paused.
     */
    @Override
    public void onPlayPause() {
        views.refreshPlayIcon();
        pauseRotation();
        RadioStationDetailPresenter.forcePlay = true;
    }

    @Override
    public void onInitMusic(MusicModel current) {
        // The article id is used first. updateCurrentMusic replaces it with the item's productId
        // when a matching presenter item exists.
        RadioChanneInstanceBean.getInstance().currentMusicId = current.articleId;
        updateCurrentMusic(current);
    }

    /**
     * Milliseconds in one minute, 60,000, used to build the timer durations.
     */
    public static final long MINUTE = 60 * 1000;

    @Override
    public void onUpdateProgress(int playingTime, long dur, long playLength, int percent) {
    }

    @Override
    public void onPlayStoped(int pos) {

    }


    /**
     * Rotates the cached page view at the given pager position, and only while the player is
     * playing. One animator is reused, resumed, or ended and rebuilt when the target page changes.
     */
    private void startRotation(int currentPosition) {
        if (pagerAdapter == null || pagerAdapter.getViewCache() == null) {
            return;
        }
        SparseArray<View> viewsCahce = pagerAdapter.getViewCache();
        for (int i = 0; i < viewsCahce.size(); i++) {
            int pos = viewsCahce.keyAt(i);
            View view = viewsCahce.get(pos);
            if (pos == currentPosition) {
                if (PlayerController.isPlaying()) {
                    // A full turn takes 19 seconds, repeats without end and uses a linear
                    // interpolator, so the disc spins at a steady speed.
                    if (rotationAnimator == null) {
                        rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
                        rotationAnimator.setDuration(19000);
                        rotationAnimator.setInterpolator(new LinearInterpolator());
                        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        rotationAnimator.start();
                    } else if (rotationAnimator.getTarget().equals(view)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (rotationAnimator.isPaused()) {
                                rotationAnimator.resume();
                            }
                        } else {
                            rotationAnimator.start();
                        }
                    } else {
                        // end() moves the old disc to its final angle before the animator is
                        // rebuilt on the new page.
                        rotationAnimator.end();
                        rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
                        rotationAnimator.setDuration(19000);
                        rotationAnimator.setInterpolator(new LinearInterpolator());
                        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        rotationAnimator.start();
                    }
                }
                // The loop stops at the matching position whether or not anything started.
                break;
            }
        }
    }

    /**
     * API 19 and up keep the disc at its current angle. Older versions end the animation instead,
     * which jumps it to its final angle.
     */
    private void pauseRotation() {
        if (rotationAnimator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rotationAnimator.pause();
            } else {
                rotationAnimator.end();
            }
        }

    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected int getContentView() {
        // Layout inflated by the base class for this screen.
        return R.layout.activity_radiostation_detail;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

}
