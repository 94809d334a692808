/*
 * Shows a horizontal list of sleep-timer choices (off, stop after the current episode, or a fixed
 * duration), keeps the checked entry in step with MusicPlayerManager, and counts down the
 * remaining time on the checked row's label. realReSetTimer runs at construction and again each
 * time show starts its fade. It rebuilds the checked flags from the player, binds the list, and
 * starts a CountDownTimer if a fixed timer still has time left. A tap sets the player's timer,
 * tells the listener and hides the bar; the end of the hide fade stops the countdown, and
 * onDestory cancels the fades, the countdown and the listener.
 */
package com.alvalia.kt.ktandroid.widget.audiobookmusicbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.EdgeItemControllAplhaDecoration;
import com.alvalia.kt.ktandroid.music.player.MusicPlayerManager;
import com.alvalia.kt.ktandroid.music.utils.DurationFormatter;
import com.alvalia.kt.ktandroid.widget.audiobookmusicbar.adapter.MusicBookTimerItemAdapter;
import com.alvalia.kt.ktandroid.widget.audiobookmusicbar.model.MusicBookTimerItem;

import java.util.ArrayList;

public class AudioBookMusicBarTimerView extends FrameLayout {

    //动画时长
    private final int ANIM_DURATION = 500;

    private RecyclerView recyclerView;
    private MusicBookTimerItemAdapter timerItemAdapter;
    //数据
    private ArrayList<MusicBookTimerItem> timerItems;

    private OnTimerChangeListener timerListener;

    //隐藏动画
    private AnimatorSet hideBarAnim;
    //显示动画
    private AnimatorSet showBarAnim;

    //是否隐藏了
    private boolean isHide;


    public AudioBookMusicBarTimerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AudioBookMusicBarTimerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioBookMusicBarTimerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_book_music_timer_view,this);
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv);
        realReSetTimer();
    }

    /**
     * Order matters: the flags are set from the player first, then the list is bound, and only
     * then does initTimer look for the checked entry to decide whether to count down.
     */
    private void realReSetTimer() {
        initTimerData();
        setTimerItems(timerItems);
        initTimer();
    }


    private void initTimerData() {
        // The defaults are built only once. Each item's minute field holds 0 for off, -1 for the
        // end of the episode, or a millisecond count, so 10 * 60 * 1000 is 600000.
        if (timerItems == null) {
            timerItems = new ArrayList<>();
            timerItems.add(new MusicBookTimerItem("不开启", true,0));
            timerItems.add(new MusicBookTimerItem("播完本集", false,-1));
            timerItems.add(new MusicBookTimerItem("10分钟", false, 10 * 60  * 1000));
            timerItems.add(new MusicBookTimerItem("20分钟", false, 20 * 60 * 1000));
            timerItems.add(new MusicBookTimerItem("30分钟", false, 30 * 60 * 1000));
            timerItems.add(new MusicBookTimerItem("60分钟", false, 60 * 60 * 1000));
            timerItems.add(new MusicBookTimerItem("90分钟", false, 90 * 60 * 1000));
        }

        // Stop-after-episode takes precedence over any duration: every flag is reset and only item
        // 1 is checked.
        if (MusicPlayerManager.isStopAfterEpisode()) {
            reSetTimerData();
            timerItems.get(0).checked = false ;
            timerItems.get(1).checked = true;
            return;
        }

        // A nonzero duration unchecks item 0 and checks the item whose value equals it, so 1800000
        // checks the 30-minute item; a value that matches no item leaves nothing checked. A
        // duration of 0 leaves the flags as they were.
        long timer = MusicPlayerManager.getTimerDuration();
        if (timer != 0) {
            reSetTimerData();
            timerItems.get(0).checked = false ;
            for (int i=1;i<timerItems.size();i++) {
                MusicBookTimerItem speedItem = timerItems.get(i);
                if (speedItem.minute == timer) {
                    speedItem.checked = true;
                    break;
                }
            }
        }
    }
    /**
     * 重置timer状态数据
     */
    public void reSetTimerData() {
        // Does nothing on a null or empty list; otherwise it leaves only item 0 checked.
        if (timerItems == null || timerItems.size() < 1) {
            return;
        }
        timerItems.get(0).checked = true;
        for (int i=1;i<timerItems.size();i++) {
            timerItems.get(i).checked = false;
        }
    }


    /**
     * Replaces the list that switchSpeed and initTimer read and rebinds the RecyclerView.
     */
    public void setTimerItems(ArrayList<MusicBookTimerItem> timerItems) {
        this.timerItems = timerItems;
        initRV();
    }
    //初始化RV
    private void initRV() {
        // Returns quietly until the list view has been found and data exists.
        if (recyclerView == null) {
            return;
        }
        if (timerItems == null) {
            return;
        }

        //设置是否能够固定大小
        recyclerView.setHasFixedSize(true);
        //设置布局管理器
        if (recyclerView.getLayoutManager() == null) {
            // The layout manager and the edge decoration are added only while no layout manager is
            // set, so repeated rebinds through realReSetTimer do not stack decorations.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

            recyclerView.addItemDecoration(new EdgeItemControllAplhaDecoration(20, 0, false, true));
        }

        if (timerItemAdapter == null) {
            // The adapter is created only once; its click callback routes the tapped position into
            // switchSpeed.
            timerItemAdapter = new MusicBookTimerItemAdapter(getContext(), timerItems);
            //设置监听器
            timerItemAdapter.setOnItemClickListener(new MusicBookTimerItemAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, MusicBookTimerItem item) {
                    // 切换定时
                    switchSpeed(position);
                }
            });
        }

        //设置不出现边界效果
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        //设置适配器
        recyclerView.setAdapter(timerItemAdapter);
    }

    /**
     * 切换定时；
     * @param position 选中的位置
     */
    private void switchSpeed(int position) {
        // The listener is told first, with the item's stored value (0, -1 or milliseconds). The
        // flags are then rewritten and redrawn, the player's timer is set, and the bar hides. No
        // countdown starts here; one starts from initTimer the next time show reruns
        // realReSetTimer.
        if (timerListener != null) {
            timerListener.onTimerChange(timerItems.get(position).minute);
        }
        for (int i=0;i<timerItems.size();i++) {
            MusicBookTimerItem speedItem = timerItems.get(i);
            if (position == i) {
                speedItem.checked = true;
            } else {
                speedItem.checked = false;
            }
        }
        if (timerItemAdapter != null) {
            timerItemAdapter.notifyDataSetChanged();
        }
        MusicPlayerManager.setTimer(timerItems.get(position).minute);

        hide();
    }

    /**
     * Empty or null data means there is nothing to count down.
     */
    private void initTimer() {
        if (timerItems == null || timerItems.size() < 1) {
            return;
        }

        // Takes the first checked index and falls back to 0 when none is checked.
        int timerPosition = 0;
        for (int i=0;i<timerItems.size();i++) {
            MusicBookTimerItem timerItem = timerItems.get(i);
            if (timerItem.checked) {
                timerPosition = i;
                break;
            }
        }

        // 不开启或者播完本集，直接返回
        if (timerPosition == 0 || timerPosition == 1) {
            return;
        }
        // End times of 0 and -1 are skipped. Otherwise the remaining time is the end time minus
        // now: an end 90000 ms ahead starts a 90-second countdown on the checked row, while an end
        // already past gives no countdown.
        long time = MusicPlayerManager.getTimerEndTime();
        // 是否在播放完本集
        if (time != -1 && time != 0) {
            long timeLast = time - System.currentTimeMillis();

            if (timeLast > 0) {
                startCount(timeLast, timerPosition);
            }
        }
    }


    /**
     * Holds at most one countdown: startCount cancels the previous one before replacing it, and
     * hide and onDestory null it out.
     */
    private CountDownTimer timer;
    /**
     * Writes the remaining time at once and then about every second through onTick; when the time
     * runs out, reSetItems restores the default choices with off checked.
     */
    public void startCount(long time, int position) {
        setTickView(time, position);

        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(time, 1000) {

            public void onTick(long millisUntilFinished) {
                setTickView(millisUntilFinished, position);
            }

            public void onFinish() {
                reSetItems();
            }
        }.start();
    }

    /**
     * DurationFormatter turns the millisecond count into text, which is written straight into the
     * row's holder if that row is currently laid out. A row that is off screen gets no text, and
     * the next tick tries again.
     */
    private void setTickView(long time, int position) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(DurationFormatter.format(time));

        if (recyclerView != null) {
            MusicBookTimerItemAdapter.MusicSpeedHolder holder = (MusicBookTimerItemAdapter.MusicSpeedHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (timerItemAdapter != null && holder != null && holder.tvText != null) {
                holder.tvText.setText(stringBuilder);
            }
        }
    }

    /**
     * Clears and refills the existing list object instead of assigning a new one, using the same
     * values as initTimerData, and then redraws the list.
     */
    private void reSetItems() {
        if (timerItems != null && timerItems.size() > 0) {
            timerItems.clear();
        }
        if (timerItems == null) {
            timerItems = new ArrayList<>();
        }
        timerItems.add(new MusicBookTimerItem("不开启", true,0));
        timerItems.add(new MusicBookTimerItem("播完本集", false,-1));
        timerItems.add(new MusicBookTimerItem("10分钟", false, 10 * 60 * 1000));
        timerItems.add(new MusicBookTimerItem("20分钟", false, 20 * 60 * 1000));
        timerItems.add(new MusicBookTimerItem("30分钟", false, 30 * 60 * 1000));
        timerItems.add(new MusicBookTimerItem("60分钟", false, 60 * 60 * 1000));
        timerItems.add(new MusicBookTimerItem("90分钟", false, 90 * 60 * 1000));
        if (timerItemAdapter != null) {
            timerItemAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Any earlier hide fade loses its listeners before it is cancelled, so its end callback cannot
     * run for it. A running show fade is cancelled too. onHide is sent right away, before the new
     * fade finishes.
     */
    public void hide() {
        isHide = true;
        if (hideBarAnim != null) {
            hideBarAnim.removeAllListeners();
            hideBarAnim.cancel();
        }
        if (showBarAnim != null) {
            showBarAnim.cancel();
        }

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, View.ALPHA,1f,0f);
        hideBarAnim = new AnimatorSet();
        hideBarAnim.playTogether(alphaAnim);
        hideBarAnim.setDuration(ANIM_DURATION);

        // When the fade ends, the view becomes INVISIBLE and the countdown stops, so no ticks
        // write into a hidden row.
        hideBarAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(View.INVISIBLE);

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        });

        if (!hideBarAnim.isRunning()) {
            hideBarAnim.start();
        }

        if (timerListener != null) {
            timerListener.onHide();
        }
    }

    /**
     * Fades alpha from 0 to 1 over ANIM_DURATION ms.
     */
    public void show() {
        isHide = false;

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, View.ALPHA,0f,1f);
        showBarAnim = new AnimatorSet();
        showBarAnim.playTogether(alphaAnim);
        showBarAnim.setDuration(ANIM_DURATION);

        // The start callback makes the view visible, sends onShow and reruns realReSetTimer, so
        // the checked state and the countdown are refreshed from the player on every show.
        showBarAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(View.VISIBLE);

                if (timerListener != null) {
                    timerListener.onShow();
                }

                realReSetTimer();
            }
        });

        // Cancelling a running hide fade runs its end callback, which sets INVISIBLE and stops the
        // countdown. That happens before this fade starts, so the start callback then restores
        // both.
        if (hideBarAnim != null) {
            hideBarAnim.cancel();
        }
        if (!showBarAnim.isRunning()) {
            showBarAnim.start();
        }
    }

    /**
     * Cancels both fades and the countdown and drops the listener; later hide or show calls build
     * new animators.
     */
    public void onDestory() {
        if (hideBarAnim != null) {
            hideBarAnim.cancel();
        }
        if (showBarAnim != null) {
            showBarAnim.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        hideBarAnim= null;
        showBarAnim = null;
        timerListener = null;
    }

    public void setOnTimerListener(OnTimerChangeListener listener) {
        this.timerListener=listener;
    }

    /**
     * onTimerChange gets the chosen item's stored value: 0 for off, -1 for the end of the episode,
     * otherwise milliseconds.
     */
    public interface OnTimerChangeListener {
        void onTimerChange(long time);
        void onHide();
        void onShow();
    }
}
