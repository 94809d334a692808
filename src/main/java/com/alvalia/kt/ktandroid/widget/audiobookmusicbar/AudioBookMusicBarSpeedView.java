/*
 * Shows a horizontal list of playback-speed options, checks the one that matches the player's
 * current speed, and applies a tapped option to the player. It also fades itself in or out on
 * request. Construction inflates the layout, finds the list, builds the five default options once
 * and binds them through initRV. A tap goes through the adapter's click callback to switchSpeed,
 * which rewrites every item's checked flag, pushes the speed to MusicPlayerManager, notifies the
 * listener and redraws the list. hide and show each build a fresh alpha fade and cancel the
 * opposite one, so the two fades never drive the view together.
 */
package com.alvalia.kt.ktandroid.widget.audiobookmusicbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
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
import com.alvalia.kt.ktandroid.widget.audiobookmusicbar.adapter.MusicBookSpeedItemAdapter;
import com.alvalia.kt.ktandroid.widget.audiobookmusicbar.model.MusicBookSpeedItem;

import java.util.ArrayList;

/**
 * 有声书音乐状态栏变速View
 */

public class AudioBookMusicBarSpeedView extends FrameLayout {

    private String TAG = "AudioBookMusicBarSpeedView";

    //动画时长
    private final int ANIM_DURATION = 500;

    private RecyclerView recyclerView;
    private MusicBookSpeedItemAdapter speedItemAdapter;
    //数据
    private ArrayList<MusicBookSpeedItem> speedItems;

    //影藏动画
    private AnimatorSet hideBarAnim;
    //显示动画
    private AnimatorSet showBarAnim;

    /**
     * Receives the chosen item from switchSpeed after the player's speed has already been changed.
     */
    private OnSpeedChangeListener speedListener;

    //是否隐藏了
    private boolean isHide;

    public AudioBookMusicBarSpeedView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AudioBookMusicBarSpeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioBookMusicBarSpeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_book_music_speed_view,this);
        initView();
        initData();
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv);
    }

    private void initData() {
        initSpeedData();
        setSpeedItems(speedItems);
    }

    //初始化速度列表
    private void initSpeedData() {
        // The defaults and the lookup of the player's speed run only while no list exists, so they
        // happen once per view, during construction.
        if (speedItems == null) {
            speedItems = new ArrayList<>();
            speedItems.add(new MusicBookSpeedItem("0.75倍速", false,0.75f));
            speedItems.add(new MusicBookSpeedItem("1倍速", true, 1f));
            speedItems.add(new MusicBookSpeedItem("1.25倍速", false, 1.25f));
            speedItems.add(new MusicBookSpeedItem("1.5倍速", false, 1.5f));
            speedItems.add(new MusicBookSpeedItem("2倍速", false, 2f));

            // The player's current speed picks the checked entry; 1 is already checked in the
            // defaults, so that case returns early.
            float speed = MusicPlayerManager.getSpeed();
            Log.e(TAG,"playService.getSpeed() = " + speed);
            //默认为1倍速，不必进一步的筛选
            if (speed == 1f) {
                return;
            }
            //取消默认的1倍速选中
            speedItems.get(1).checked = false;

            // Exact float comparison: a speed of 1.5 checks the fourth item, while a speed not in
            // the list, such as 1.1, leaves no item checked because the 1x check was already
            // cleared.
            for (int i=0;i<speedItems.size();i++) {
                MusicBookSpeedItem speedItem = speedItems.get(i);
                if (speed == speedItem.speed) {
                    speedItem.checked = true;
                    break;
                }
            }
        }
    }

    /**
     * Replaces the list that switchSpeed reads and rebinds the RecyclerView through initRV.
     */
    public void setSpeedItems(ArrayList<MusicBookSpeedItem> speedItems) {
        this.speedItems = speedItems;
        initRV();
    }

    //初始化RV
    private void initRV() {
        Log.e(TAG,"initRV()");
        // Returns quietly until the list view has been found and data exists.
        if (recyclerView == null) {
            return;
        }
        if (speedItems == null) {
            return;
        }

        //设置是否能够固定大小
        recyclerView.setHasFixedSize(true);
        //设置布局管理器
        if (recyclerView.getLayoutManager() == null) {
            // The layout manager and the edge decoration are added only while no layout manager is
            // set, so repeated calls do not stack decorations.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

            recyclerView.addItemDecoration(new EdgeItemControllAplhaDecoration(20, 0, false, true));
        }

        if (speedItemAdapter == null) {
            // The adapter is created only once; its click callback routes the tapped position into
            // switchSpeed.
            speedItemAdapter = new MusicBookSpeedItemAdapter(getContext(), speedItems);
            //设置监听器
            speedItemAdapter.setOnItemClickListener(new MusicBookSpeedItemAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, MusicBookSpeedItem item) {
                    // 切换 音频播放的速度
                    switchSpeed(position);
                }
            });
        }
        //设置不出现边界效果
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        //设置适配器
        recyclerView.setAdapter(speedItemAdapter);
    }

    /**
     * 切换音频倍速；
     * @param position 选中的位置
     */
    private void switchSpeed(int position) {
        // Single selection: the tapped index is checked and every other item is cleared, so
        // tapping position 3 leaves only 1.5x checked.
        for (int i=0;i<speedItems.size();i++) {
            MusicBookSpeedItem speedItem = speedItems.get(i);
            if (position == i) {
                speedItem.checked = true;
            } else {
                speedItem.checked = false;
            }
        }
        // The speed reaches the player before the listener hears of it; the list is redrawn last
        // so the new check mark shows.
        MusicPlayerManager.setSpeed(speedItems.get(position).speed);
        if (speedListener != null) {
            speedListener.onSpeedChange(speedItems.get(position));
        }
        if (speedItemAdapter != null) {
            speedItemAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sets isHide and fades alpha from 1 to 0 over ANIM_DURATION ms; the end callback then makes
     * the view INVISIBLE so it stops drawing.
     */
    public void hide() {
        isHide = true;

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, View.ALPHA,1f,0f);
        hideBarAnim = new AnimatorSet();
        hideBarAnim.playTogether(alphaAnim);
        hideBarAnim.setDuration(ANIM_DURATION);

        hideBarAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(View.INVISIBLE);
            }
        });

        if (showBarAnim != null) {
            showBarAnim.cancel();
        }
        if (!hideBarAnim.isRunning()) {
            hideBarAnim.start();
        }
    }

    /**
     * Fades alpha from 0 to 1 and sets VISIBLE as soon as the fade starts, so the rising alpha can
     * be seen.
     */
    public void show() {
        isHide = false;

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, View.ALPHA,0f,1f);
        showBarAnim = new AnimatorSet();
        showBarAnim.playTogether(alphaAnim);
        showBarAnim.setDuration(ANIM_DURATION);

        showBarAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(View.VISIBLE);
            }
        });

        // Cancelling a running hide fade fires its end callback, which sets INVISIBLE; this runs
        // before the new fade starts, so the start callback restores VISIBLE afterwards.
        if (hideBarAnim != null) {
            hideBarAnim.cancel();
        }
        if (!showBarAnim.isRunning()) {
            showBarAnim.start();
        }
    }

    public void setOnSpeedChangeListener(OnSpeedChangeListener listener) {
        this.speedListener=listener;
    }

    public void onDestory() {
    }


    /**
     * This class calls only onSpeedChange, from switchSpeed.
     */
    public interface OnSpeedChangeListener {
        void onSpeedChange(MusicBookSpeedItem item);
        void onHide();
        void onShow();
    }
}
