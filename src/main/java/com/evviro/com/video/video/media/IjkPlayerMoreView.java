/*
 * Builds the player's settings panel, with radio groups for playback speed, a timed stop and a
 * play mode; each group's check-change listener does the work. The views are inflated in the
 * constructor, but the groups are looked up and wired only once a() supplies the player, activity
 * and Handler. Choosing a delay starts two paths side by side: a CountDownTimer rewrites the
 * chosen button's label every second, and two Handler posts first show a 10-second confirm dialog
 * and then pause the player. Choosing no stop or finish-this cancels both paths and restores the
 * label, and release() tears everything down.
 */
package com.evviro.com.video.video.media;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.alvalia.kt.corelibrary.util.Logger;
import com.evviro.com.video.R;
import com.evviro.com.video.video.util.TimeUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkPlayerMoreView extends FrameLayout implements View.OnClickListener{

    private View moreLayout;
    private RadioGroup speedGroup;
    private RadioGroup closeGroup;
    private RadioGroup modeGroup;
    private RadioButton noOpenButton;
    private RadioButton finishThisButton;
    private RadioButton delay15Button;
    private RadioButton delay30Button;
    private RadioButton delay60Button;
    private RadioButton delay90Button;
    public boolean stopAfterFinish = false;//是否播完本集停止
    /**
     * Length of the running delay in ms, or 0 when none is running; resetButtonText uses it to
     * find which label to restore and then sets it back to 0.
     */
    private long delayTime = 0;//默认延时关闭为0

    private Context context;
    private IjkPlayerView player;
    private AppCompatActivity activity;
    private CountDownTimer delayTimer;

    private AlertDialog.Builder confirmDialogBuilder;
    private AlertDialog confirmDialog;
    /**
     * 10 is the value the mode listener uses for rb_normal and 11 the value for rb_repeat.
     */
    private int mode;//播放模式
    /**
     * Stays 0 until setSpeed is first called, so getCurrentSpeed returns 0 before then.
     */
    private float currentSpeed;//当前倍速

    public IjkPlayerMoreView(Context context) {
        super(context);
        initView(context);
    }

    public IjkPlayerMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IjkPlayerMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IjkPlayerMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_media_more, this);
        // getMode returns 10 until the mode group reports a change.
        this.mode = 10;
    }

    /**
     * Binds the player, activity and Handler, then wires the listeners. Until this runs, the group
     * and button fields stay null, and methods that use player without a check, such as
     * selectNoOpen and setDelayClose, cannot be used.
     */
    public void a(IjkPlayerView player, AppCompatActivity activity, Handler handler) {
        this.player = player;
        this.activity = activity;
        this.handler = handler;
        initListeners();
    }

    /**
     * Carries the close and confirm posts; every use is null-checked, so without a Handler no
     * timed stop is scheduled.
     */
    private Handler handler;

    private void initListeners() {

        moreLayout = findViewById(R.id.fl_media_more);
        //倍速
        speedGroup = (RadioGroup) findViewById(R.id.rg_speed);
        //延时关闭
        closeGroup = (RadioGroup) findViewById(R.id.rg_close_1);
        //播放模式
        modeGroup = (RadioGroup) findViewById(R.id.rg_mode);
        noOpenButton = (RadioButton) findViewById(R.id.rb_no_open);
        finishThisButton = (RadioButton) findViewById(R.id.rb_finish_this);
        delay15Button = (RadioButton) findViewById(R.id.rb_15);
        delay30Button = (RadioButton) findViewById(R.id.rb_30);
        delay60Button = (RadioButton) findViewById(R.id.rb_60);
        delay90Button = (RadioButton) findViewById(R.id.rb_90);

        // These click listeners only hide the panel; the actual close choice is handled by
        // closeGroup's check-change listener below.
        noOpenButton.setOnClickListener(this);
        finishThisButton.setOnClickListener(this);
        delay15Button.setOnClickListener(this);
        delay30Button.setOnClickListener(this);
        delay60Button.setOnClickListener(this);
        delay90Button.setOnClickListener(this);

        //倍速
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch calls setSpeed, whose own setChecked finds the button already
                // checked, so this listener is not entered again.
                if (checkedId == R.id.rb_0_75x) {
                    setSpeed(0.75f);
                    showSpeedToast(0.75f);

                } else if (checkedId == R.id.rb_1x) {
                    setSpeed(1.0f);
                    showSpeedToast(1.0f);

                } else if (checkedId == R.id.rb_1_25x) {
                    setSpeed(1.25f);
                    showSpeedToast(1.25f);

                } else if (checkedId == R.id.rb_1_5x) {
                    setSpeed(1.5f);
                    showSpeedToast(1.5f);

                } else if (checkedId == R.id.rb_2x) {
                    setSpeed(2.0f);
                    showSpeedToast(2.0f);
                }
                // Any speed change, including one started by an outside call to setSpeed, asks the
                // player to toggle the panel.
                toggle();
            }
        });

        //延时关闭
        closeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // No toggle here, unlike the other two groups; for close options the click
                // listeners wired above do that.
                if (checkedId == R.id.rb_no_open) {
                    selectNoOpen();

                } else if (checkedId == R.id.rb_finish_this) {
                    selectFinishThis();

                } else if (checkedId == R.id.rb_15) {
                    // 15 * 60 * 1000L = 900,000 ms; the other branches scale the same way, up to
                    // 5,400,000 ms for 90 minutes.
                    setDelayClose(15 * 60 * 1000L);

                } else if (checkedId == R.id.rb_30) {
                    setDelayClose(30 * 60 * 1000L);

                } else if (checkedId == R.id.rb_60) {
                    setDelayClose(60 * 60 * 1000L);

                } else if (checkedId == R.id.rb_90) {
                    setDelayClose(90 * 60 * 1000L);
                }
            }
        });

        //播放模式
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_normal) {
                    // Any id other than these two leaves the mode unchanged but still toggles the
                    // panel.
                    setMode(10);

                } else if (checkedId == R.id.rb_repeat) {
                    setMode(11);
                }
                toggle();
            }
        });
    }

    private int playMode = 10; //当前播放模式

    /**
     * Stores the mode for getMode; playMode follows it only when the player already has a media
     * player, and any value other than 10 or 11 becomes 10 there.
     */
    private void setMode(int mode) {
        this.mode = mode;
        if (player != null && player.videoView != null && player.videoView.getMediaPlayer() != null) {
            if (mode == 10) {
                playMode = 10;
            } else if (mode == 11) {
                playMode = 11;
            }
            else {
                playMode = 10;
            }
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Showing or hiding this panel is left to the player; with no player bound this does nothing.
     */
    private void toggle() {
        Logger.log("IjkPlayerMoreView","toggleSelf");
        if (player != null) {
            player.toggleMoreView();
        }
    }

    /**
     * The float is appended as Float.toString gives it, so 1.0f shows as "1.0" and 2.0f as "2.0";
     * the application context keeps the toast independent of the activity.
     */
    private void showSpeedToast(float f) {
        StringBuilder note = new StringBuilder();
        note.append("播放列表已设为");
        note.append(f);
        note.append("倍速播放");
        Toast.makeText(getContext().getApplicationContext(), note, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies the speed to the player, records it, then checks the matching button if it is not
     * checked yet. Checking it fires speedGroup's listener, which calls back here (now without
     * changing the button), shows the toast and toggles the panel. The comparisons are exact;
     * these five values are exactly representable, so they match, while any other speed reaches
     * the player and currentSpeed but checks no button.
     */
    public void setSpeed(float f) {
        if (player != null) {
            player.setSpeed(f);
        }
        this.currentSpeed = f;
        if (f == 0.75f) {
            RadioButton rb = (RadioButton) findViewById(R.id.rb_0_75x);
            if (!rb.isChecked()) {
                rb.setChecked(true);
            }

        } else if (f == 1.0f) {
            RadioButton rb = (RadioButton) findViewById(R.id.rb_1x);
            if (!rb.isChecked()) {
                rb.setChecked(true);
            }

        } else if (f == 1.25f) {
            RadioButton rb = (RadioButton) findViewById(R.id.rb_1_25x);
            if (!rb.isChecked()) {
                rb.setChecked(true);
            }

        } else if (f == 1.5f) {
            RadioButton rb = (RadioButton) findViewById(R.id.rb_1_5x);
            if (!rb.isChecked()) {
                rb.setChecked(true);
            }

        } else if (f == 2.0f) {
            RadioButton rb = (RadioButton) findViewById(R.id.rb_2x);
            if (!rb.isChecked()) {
                rb.setChecked(true);
            }
        }

    }

    //不开启
    public void selectNoOpen() {
        // Turns both stop options off: clears the finish-this flag on this view and on the player,
        // drops the pending close and confirm posts, stops the label countdown and restores the
        // delay button's label. The player must be bound through a() first.
        Logger.log("IjkPlayerMoreView","点击了 不开启");
        stopAfterFinish = false;
        player.cancelStopAfterFinish();

        if (handler != null) {
            handler.removeCallbacks(closeRunnable);
            handler.removeCallbacks(showConfirmRunnable);
        }

        // The guard stops a call coming from the closeGroup listener from checking again; a direct
        // call checks the button and so runs this method once more through that listener.
        RadioButton noOpenRadioBtn = (RadioButton) findViewById(R.id.rb_no_open);
        if (!noOpenRadioBtn.isChecked()) {
            noOpenRadioBtn.setChecked(true);
        }

        cancelDelayTimer();

        // Passes the field itself: if a delay was running, its button gets its minutes label back
        // and delayTime becomes 0; if none was running, the call returns at once.
        resetButtonText(delayTime);
    }

    //播完本集
    public void selectFinishThis() {
        Logger.log("IjkPlayerMoreView","点击了 播完本集");
        // Unlike selectNoOpen it does not call the player; the flag is set here and the posts,
        // timer and label are cleared the same way.
        stopAfterFinish = true;

        if (handler != null) {
            handler.removeCallbacks(closeRunnable);
            handler.removeCallbacks(showConfirmRunnable);
        }

        RadioButton finishThisRadioBtn = (RadioButton) findViewById(R.id.rb_finish_this);
        if (!finishThisRadioBtn.isChecked()) {
            finishThisRadioBtn.setChecked(true);
        }

        cancelDelayTimer();

        resetButtonText(delayTime);
    }

    /**
     * Replaces finish-this with a timed stop. For 900,000, 1,800,000, 3,600,000 or 5,400,000 ms it
     * checks the matching button and starts the label countdown; scheduleClose runs for any value,
     * so another length still pauses playback but shows no countdown.
     */
    public void setDelayClose(long millisInFuture) {
        stopAfterFinish = false;
        player.cancelStopAfterFinish();

        Logger.log("IjkPlayerMoreView","点击了 延时：" + millisInFuture);
        if (millisInFuture == 15 * 60 * 1000L) {
            RadioButton radioBtn = (RadioButton) findViewById(R.id.rb_15);
            if (!radioBtn.isChecked()) {
                radioBtn.setChecked(true);
            }
            startDelayTimer(15 * 60 * 1000L, radioBtn);

        } else if (millisInFuture == 30 * 60 * 1000L) {
            RadioButton radioBtn = (RadioButton) findViewById(R.id.rb_30);
            if (!radioBtn.isChecked()) {
                radioBtn.setChecked(true);
            }
            startDelayTimer(30 * 60 * 1000L, radioBtn);

        } else if (millisInFuture == 60 * 60 * 1000L) {
            RadioButton radioBtn = (RadioButton) findViewById(R.id.rb_60);
            if (!radioBtn.isChecked()) {
                radioBtn.setChecked(true);
            }
            startDelayTimer(60 * 60 * 1000L, radioBtn);

        } else if (millisInFuture == 90 * 60 * 1000L) {
            RadioButton radioBtn = (RadioButton) findViewById(R.id.rb_90);
            if (!radioBtn.isChecked()) {
                radioBtn.setChecked(true);
            }
            startDelayTimer(90 * 60 * 1000L, radioBtn);
        }

        scheduleClose(millisInFuture);
    }

    /**
     * 设置定时关闭时间后开启CountdownTimer以更新UI在发送关闭播放消息倒数时间内
     *
     * @param millisInFuture 定时关闭毫秒数
     * @param button         点击延时关闭显示时间
     */
    public void startDelayTimer(long millisInFuture, RadioButton button) {
        // A running timer belongs to an earlier choice: stop it and restore its button's label
        // before delayTime is overwritten, because resetButtonText finds that button from the old
        // value.
        if (delayTimer != null) {
            cancelDelayTimer();
            resetButtonText(delayTime);  //上次按键的时间并设置为没选中
        }
        this.delayTime = millisInFuture;
        // Show the full time at once instead of waiting a second for the first tick.
        updateButtonCountdown(millisInFuture, button);

        // Ticks every 1,000 ms, and each tick writes the remaining time, formatted by TimeUtil,
        // onto the chosen button.
        delayTimer = new CountDownTimer(millisInFuture, 1 * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateButtonCountdown(millisUntilFinished, button);
            }

            @Override
            public void onFinish() {
                // At expiry only the label is restored; the pause itself comes from the Handler
                // post made in scheduleClose, not from this timer.
                resetButtonText(delayTime);
            }
        };
        delayTimer.start();
    }

    /**
     * 重置Button文字
     *
     * @param delayTime 要重置的按钮对应的延时毫秒数
     */
    private void resetButtonText(long delayTime) {
        // Checks the field, not the parameter, so there is nothing to restore when no delay is
        // running. Example: after a 30-minute choice delayTime is 1,800,000, so rb_30 gets its
        // fixed label back and delayTime drops to 0. A value matching none of the four leaves
        // delayTime unchanged.
        if ( this.delayTime == 0) {
            return;
        }
        Logger.log("IjkPlayerMoreView","reSetButton ：mDelayTime = " + this.delayTime);

        if (delayTime == 15 * 60 * 1000L) {
            RadioButton radioButton = ((RadioButton) findViewById(R.id.rb_15));
            radioButton.setText("15分钟后");
            this.delayTime = 0L;
        } else if (delayTime == 30 * 60 * 1000L) {
            RadioButton radioButton = ((RadioButton) findViewById(R.id.rb_30));
            radioButton.setText("30分钟后");
            this.delayTime = 0L;
        } else if (delayTime == 60 * 60 * 1000L) {
            RadioButton radioButton = ((RadioButton) findViewById(R.id.rb_60));
            radioButton.setText("60分钟后");
            this.delayTime = 0L;
        } else if (delayTime == 90 * 60 * 1000L) {
            RadioButton radioButton = ((RadioButton) findViewById(R.id.rb_90));
            radioButton.setText("90分钟后");
            this.delayTime = 0L;
        }
    }

    /**
     * 更新按钮文字
     *
     * @param millisUntilFinished 剩余时间毫秒数
     * @param button              点击延时关闭显示时间
     */
    private void updateButtonCountdown(long millisUntilFinished, RadioButton button) {
        // A null button leaves every label untouched.
        if (button != null) {
            button.setText(TimeUtil.formatTime(millisUntilFinished));
        }
    }

    //播完本集后暂停播放
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (stopAfterFinish) {
                player.pause();
            }
        }
    };

    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs millisInFuture after scheduleClose: it pauses, then dismissConfirm switches the
            // close option back to rb_no_open and closes the dialog.
            player.pause();

            dismissConfirm();
        }
    };

    private boolean pendingFlag = false; //定时关闭定时器到时间标志
    private Runnable showConfirmRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted 10 s before closeRunnable, so the dialog's countdown ends as playback pauses.
            showConfirmDialog();
        }
    };

    private DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            player.pause();
            dismissConfirm();

            cancelDelayTimer();
            resetButtonText(delayTime);  //执行该函数前delayTime不能为0

        }
    };

    /**
     * 10 s in 1 s steps; each tick shows whole seconds left, so 7,600 ms becomes "7". It is one
     * shared instance, restarted by each showConfirmDialog and set to null by release().
     */
    private CountDownTimer confirmCountdownTimer = new CountDownTimer(10 * 1000L, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // No dialog has been built yet, so stop ticking.
            if (confirmDialogBuilder == null) {
                cancelCountdown();
                return;
            }
            updateConfirmMessage(String.valueOf(millisUntilFinished / 1000L));
        }

        @Override
        public void onFinish() {
            cancelCountdown();
        }
    };

    //定时关闭播放，并在关闭前10秒弹窗提示
    private void scheduleClose(long millisInFuture) {
        // Earlier posts are removed first, so a new choice replaces the old schedule. For 15
        // minutes the dialog is posted at 890,000 ms and the pause at 900,000 ms.
        if (handler != null) {
            handler.removeCallbacks(closeRunnable);
            handler.removeCallbacks(showConfirmRunnable);
            handler.postDelayed(closeRunnable, millisInFuture);

            handler.postDelayed(showConfirmRunnable, millisInFuture - 10 * 1000);
        }
    }

    //关闭弹窗
    private void dismissConfirm() {
        // closeGroup is set only by a(), so this guard also covers the lookup of rb_no_open.
        if (closeGroup != null) {
            ((RadioButton) findViewById(R.id.rb_no_open)).setChecked(true);
        }
        // Dismissing fires the dialog's dismiss listener, which stops the countdown and removes
        // both posts.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    //倒数10秒弹窗
    private void showConfirmDialog() {
        // Uses the activity from a(); each call makes a fresh builder and dialog and replaces the
        // stored ones.
        confirmDialogBuilder = new AlertDialog.Builder(activity);
        confirmDialogBuilder.setMessage("课程将在10秒后停止播放");
        confirmDialogBuilder.setTitle("提示");
        confirmDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the dialog, resumes playback if it is not playing, then stops the
                // label countdown.
                dismissConfirm();
                if (!player.isPlaying()) {
                    player.start();
                }
                cancelDelayTimer();
                resetButtonText(delayTime); //执行该函数前delayTime不能为0
            }
        });
        confirmDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether through cancel, closeRunnable or the user, so a
                // pending pause is dropped whenever the dialog goes away.
                cancelCountdown();
                if (handler != null) {
                    handler.removeCallbacks(closeRunnable);
                    handler.removeCallbacks(showConfirmRunnable);
                }

            }
        });
        confirmDialog = confirmDialogBuilder.create();
        confirmDialog.show();
        confirmCountdownTimer.start();
    }

    //更新弹窗中的剩余秒数
    private void updateConfirmMessage(String seconds) {
        // Nothing to update until showConfirmDialog has created a dialog.
        if (confirmDialog == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("课程将在");
        sb.append(seconds);
        sb.append("秒后停止播放");
        confirmDialog.setMessage(sb.toString());
    }

    private void cancelCountdown() {
        // The null check matters after release(), which sets the timer to null.
        if (confirmCountdownTimer == null) {
            return;
        }
        confirmCountdownTimer.cancel();
    }

    /**
     * Call when the panel is discarded. removeCallbacksAndMessages(null) clears every pending
     * callback and message on the shared Handler, not only the two posted here.
     */
    public void release() {
        if (confirmCountdownTimer != null) {
            confirmCountdownTimer.cancel();
            confirmCountdownTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelDelayTimer();
    }

    private void cancelDelayTimer() {
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
    }

    public void fadeOut() {
        // Fades to alpha 0 over 300 ms, then sets GONE so the hidden panel takes no space or
        // touches; moreLayout exists only after a().
        ViewCompat.animate(moreLayout).alphaBy(1).alpha(0).setDuration(300).setListener(
                new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        moreLayout.setVisibility(GONE);
                    }
                });
    }

    /**
     * Sets VISIBLE when the animation starts, so a panel left GONE by fadeOut is seen fading back
     * to alpha 1.
     */
    public void fadeIn() {
        ViewCompat.animate(moreLayout).alphaBy(0).alpha(1).setDuration(300).setListener(
                new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        moreLayout.setVisibility(VISIBLE);
                    }
                });
    }

    /**
     * Changes visibility only, not alpha, so a panel left at alpha 0 by fadeOut becomes visible
     * yet stays transparent.
     */
    public void show2() {
        if (moreLayout != null) {
            if (moreLayout.getVisibility() == GONE) {
                moreLayout.setVisibility(VISIBLE);
            }
        }
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    @Override
    public void onClick(View v) {
        // Every close button hides the panel on click, including a click on the already checked
        // one, which fires no check-change event.
        if (v == noOpenButton) {
            toggle();

        } else if (v == finishThisButton) {
            toggle();

        } else if (v == delay15Button) {
            toggle();

        } else if (v == delay30Button) {
            toggle();

        } else if (v == delay60Button || v == delay90Button) {
            toggle();
        }
    }
}
