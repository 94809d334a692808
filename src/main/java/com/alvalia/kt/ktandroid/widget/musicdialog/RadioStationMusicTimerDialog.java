/*
 * A night-mode variant of the bottom-sheet auto-pause dialog. Picking a row notifies the listener,
 * checks only that row, sets PlayerController auto-pause and dismisses after 300 ms. When the
 * dialog is built, initTimer looks for a checked timed option whose cached deadline is still ahead
 * and starts a one-second countdown through startCount. reSetItems returns the selection to the
 * first row when the countdown ends. The caller sets the items, the night mode and the
 * end-of-episode flag before the dialog is shown, because the views read them only once when
 * created.
 */
package com.alvalia.kt.ktandroid.widget.musicdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.music.model.MusicTimerItem;
import com.alvalia.kt.ktandroid.aui.music.adapter.RadioStationTimeAdapter;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.d.TimeFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class RadioStationMusicTimerDialog extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.rv_speed)
    RecyclerView recyclerView;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    /**
     * A container whose background switches between the day and night drawables.
     */
    @BindView(R.id.ll_backgroud)
    LinearLayout llBackgroud;

    private Unbinder unbinder;
    private OnTimerChangeListener timerListener;
    private ArrayList<MusicTimerItem> timerItems;
    private RadioStationTimeAdapter timerItemAdapter;
    /**
     * Read only in initRV, so changing it after the views are created has no effect on their
     * colors.
     */
    private boolean isNightModle;
    /**
     * When true, the option at index 1 means wait for the current episode to end, so it starts no
     * countdown. setHasThisFinish can turn it off.
     */
    private boolean mHasThisFinish = true;
    /**
     * A snapshot list holding the same item objects as timerItems. reSetItems refills timerItems
     * from it.
     */
    private ArrayList<MusicTimerItem> mTimerItemsSrc;
    private CountDownTimer timer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initLayout uses the views that ButterKnife bound in onCreateDialog.
        initLayout();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.MusicBottomDialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.getWindow().getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bottom_radio_station_time);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        unbinder = ButterKnife.bind(this, dialog);
        // The adapter does not exist yet at this point, so the first setTickView call has no
        // visible effect.
        initTimer();
        return dialog;
    }

    private void initLayout() {
        btnCancel.setOnClickListener(this);
        initRV();
    }

    /**
     * timerItems is kept by reference, so reSetItems later clears and refills the caller's own
     * list.
     */
    public void setTimerItems(ArrayList<MusicTimerItem> timerItems) {
        this.timerItems = timerItems;
        mTimerItemsSrc = new ArrayList<>();
        mTimerItemsSrc.addAll(timerItems);
    }

    public void setHasThisFinish(boolean hasThisFinish) {
        mHasThisFinish = hasThisFinish;
    }

    private void initRV() {
        if (recyclerView == null) {
            return;
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is created only once per fragment and reused if the view is rebuilt.
        // onDestroy clears it so it can be created again.
        if (timerItemAdapter == null) {
            timerItemAdapter = new RadioStationTimeAdapter(getContext(), timerItems);
            timerItemAdapter.setNightMode(isNightModle);
            timerItemAdapter.setOnItemClickListener(new RadioStationTimeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int index, MusicTimerItem item) {
                    switchSpeed(index);
                }
            });
        }

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(timerItemAdapter);
        // Night mode changes only the cancel text color and the container background. The adapter
        // receives the same flag for the rows.
        if (isNightModle) {
            btnCancel.setTextColor(Color.parseColor("#999999"));
            llBackgroud.setBackground(getResources().getDrawable(R.drawable.bg_circle_radio_stationtime_night));
        } else {
            btnCancel.setTextColor(Color.parseColor("#333333"));
            llBackgroud.setBackground(getResources().getDrawable(R.drawable.bg_circle_radio_stationtime_day));
        }
    }

    private void switchSpeed(int index) {
        if (timerListener != null) {
            // The listener and setAutoPause receive the option's value in milliseconds, where 0
            // means off and -1 means the episode's end. This variant records no index and shows no
            // toast.
            timerListener.onTimerChange(timerItems.get(index).minute);
        }
        for (int i = 0; i < timerItems.size(); i++) {
            MusicTimerItem item = timerItems.get(i);
            if (index == i) {
                item.checked = true;
            } else {
                item.checked = false;
            }
        }

        PlayerController.setAutoPause(timerItems.get(index).minute);

        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, 300L);
        }
    }

    private void initTimer() {
        if (timerItems == null || timerItems.size() < 1) {
            return;
        }
        // 这里假设timerItems的集合下标已经是有序的
        int checkIndex = 0;
        for (int i = 0; i < timerItems.size(); i++) {
            if (timerItems.get(i).checked) {
                checkIndex = i;
                break;
            }
        }
        if (checkIndex == 0) {
            return;
        }
        //如果必须等待当前专辑结束 则不再进行倒计时
        if (mHasThisFinish && checkIndex == 1) {
            return;
        }
        long duration = 0L;
        // The cached position is treated as an end time in epoch milliseconds, and 0 or -1 means
        // there is no deadline. For example, now + 300000 counts down 300000 ms.
        long cachePos = PlayerController.getCachedPosition();
        if (cachePos == 0 || cachePos == -1) {
        } else {
            duration = cachePos - System.currentTimeMillis();
        }
        if (duration <= 0) {
            return;
        }
        startCount(duration, checkIndex);

    }

    /**
     * Counts down time milliseconds in one-second ticks, writing the remaining time into the row
     * at position. Starting it again while a timer runs replaces the reference, and only the
     * newest timer is cancelled on dismiss.
     */
    public void startCount(long time, int position) {
        final int finalCheckIndex = position;
        setTickView(time, position);
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTickView(millisUntilFinished, finalCheckIndex);
            }

            @Override
            public void onFinish() {
                reSetItems();
            }
        };
        timer.start();
    }

    private void setTickView(long millisUntilFinished, int checkIndex) {
        StringBuilder builder = new StringBuilder();
        String businessTimeFormat = TimeFormatter.format(millisUntilFinished);
        builder.append(businessTimeFormat);
        // The formatted text is built before this check, but nothing is shown without the
        // RecyclerView or the adapter.
        if (recyclerView == null) {
            return;
        }
        // The lookup returns null when the row is not laid out. The cast assumes the adapter's
        // holder type.
        RadioStationTimeAdapter.MusicSpeedHolder speedHolder = (RadioStationTimeAdapter.MusicSpeedHolder) recyclerView.findViewHolderForAdapterPosition(checkIndex);
        if (timerItemAdapter == null) {
            return;
        }
        if (speedHolder != null && speedHolder.tvText != null) {
            speedHolder.tvText.setText(builder);
        }
    }

    private void reSetItems() {
        // timerItems is refilled in place, so the adapter sees the change through
        // notifyDataSetChanged. The snapshot shares the item objects, so resetting their checked
        // flags affects both lists.
        if (timerItems == null) {
            timerItems = new ArrayList<>();
        } else {
            timerItems.clear();
        }
        timerItems.addAll(mTimerItemsSrc);
        //所有重置
        for (int i = 0; i < timerItems.size(); i++) {
            if (i == 0) {
                MusicTimerItem item = timerItems.get(i);
                item.checked = true;
            } else {
                MusicTimerItem item = timerItems.get(i);
                item.checked = false;
            }
        }
        if (timerItemAdapter != null) {
            timerItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the three view fields to null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timerItemAdapter = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == btnCancel) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Analytics record every click, not only clicks on the cancel button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling here stops the countdown once the dialog closes. Clearing the listener stops
        // callbacks to the old owner.
        timerListener = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isNightModle() {
        return isNightModle;
    }

    public void setNightModle(boolean nightModle) {
        isNightModle = nightModle;
    }

    public void setOnTimerChangeListener(OnTimerChangeListener timerListener) {
        this.timerListener = timerListener;
    }

    /**
     * This and the lifecycle overrides below call the superclass and then forward the event to
     * Sensors Data analytics.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public interface OnTimerChangeListener {
        void onTimerChange(long speed);
    }

}
