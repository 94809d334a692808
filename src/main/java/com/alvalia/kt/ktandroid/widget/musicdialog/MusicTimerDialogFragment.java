/*
 * A bottom-sheet dialog lets the user pick an auto-pause option for playback. Picking a row calls
 * switchSpeed, which notifies the listener, marks only that row as checked, passes the row's value
 * to PlayerController.setAutoPause and dismisses the dialog shortly after. When the dialog is
 * built, initTimer looks for a timed option that is already checked and whose deadline is still
 * ahead. If it finds one, a CountDownTimer writes the remaining time into that row every second,
 * and when it ends the selection goes back to the first row. Static helpers build the option list
 * and report the text of the last chosen option.
 */
package com.alvalia.kt.ktandroid.widget.musicdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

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
import com.alvalia.kt.ktandroid.aui.music.adapter.MusicTimerItemAdapter;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.d.TimeFormatter;
import com.alvalia.kt.util.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class MusicTimerDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * One minute in milliseconds, 60000. Each option's minute value is a multiple of it, so the
     * 10-minute row holds 600000.
     */
    public static final long MINUTE = 60 * 1000L;

    @BindView(R.id.rv_speed)
    RecyclerView recyclerView;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    private Unbinder unbinder;
    private OnTimerChangeListener timerListener;
    private ArrayList<MusicTimerItem> timerItems;
    /**
     * A snapshot list holding the same item objects as timerItems. The countdown's onFinish
     * rebuilds timerItems from it.
     */
    private ArrayList<MusicTimerItem> mTimerItemsSrc;
    private MusicTimerItemAdapter timerItemAdapter;
    private CountDownTimer mTimer;
    /**
     * Nothing in this class changes this flag. Because of that, the option at index 1 never starts
     * a countdown here.
     */
    private boolean mHasThisFinish = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initUi needs the views that ButterKnife bound in onCreateDialog. The dialog supplies its
        // own content, so the inherited view is returned as it is.
        initUi();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.MusicBottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
        }
        // The window feature has to be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bottom_music_speed);
        dialog.setCanceledOnTouchOutside(true);
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // Binding targets the dialog because the views live in its content layout. The unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, dialog);
        // initUi has not created the adapter yet at this point, so the first setTickView call
        // inside initTimer has no effect and the row is filled by later ticks.
        initTimer();
        return dialog;
    }

    /**
     * Call this before the dialog is shown, since initUi and initTimer read the list. The caller's
     * list is kept by reference, and the snapshot shares its item objects.
     */
    public void setTimerItems(ArrayList<MusicTimerItem> timerItems) {
        this.timerItems = timerItems;
        mTimerItemsSrc = new ArrayList<>();
        mTimerItemsSrc.addAll(timerItems);
    }

    private void initUi() {
        btnCancel.setOnClickListener(this);
        if (recyclerView == null) {
            return;
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        timerItemAdapter = new MusicTimerItemAdapter(getContext(), timerItems);
        // A row click passes the row index to switchSpeed.
        timerItemAdapter.setItemClickListener(new MusicTimerItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, MusicTimerItem timerItem) {
                switchSpeed(index);
            }
        });
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(timerItemAdapter);
    }

    /**
     * This field is static, so it is shared by all instances and keeps the last picked index after
     * the dialog closes. getTraceCloseTm reads it.
     */
    private static int mCurIndex = 0;

    /**
     * Runs in this order: record the index, notify the listener, check only the chosen item, show
     * a toast, set auto-pause, then dismiss.
     */
    private void switchSpeed(int index) {
        mCurIndex = index;
        if (timerListener != null) {
            // The listener receives the option's value in milliseconds: 0 for off, -1 for the
            // end-of-episode option, or a multiple of MINUTE.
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
        // Index 0 is the off option, so it shows no toast. Other options append a suffix to their
        // label.
        if (index != 0) {
            ToastUtils.show(timerItems.get(index).text + "后关闭");
        }

        PlayerController.setAutoPause(timerItems.get(index).minute);

        if (recyclerView != null) {
            // The dismissal is posted 300 ms later on the RecyclerView, and it is skipped when the
            // view is already gone.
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
        // The first checked item wins. If no item is checked, the index stays 0 and the method
        // returns below as if off were chosen.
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
        // there is no deadline. For example, a value of now + 600000 gives a duration of 600000,
        // which is about 600 one-second ticks.
        long cachePos = PlayerController.getCachedPosition();
        if (cachePos == 0 || cachePos == -1) {
        } else {
            duration = cachePos - System.currentTimeMillis();
        }
        // A deadline that has already passed gives a negative duration, and no deadline leaves it
        // at 0; either way no timer starts.
        if (duration <= 0) {
            return;
        }
        // The index is copied into a final local so the anonymous timer can use it.
        final int finalCheckIndex = checkIndex;
        setTickView(duration, checkIndex);
        mTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTickView(millisUntilFinished, finalCheckIndex);
            }

            @Override
            public void onFinish() {
                // timerItems now points to a fresh list built from the snapshot. Because both
                // lists hold the same item objects, the checked flags reset below also change the
                // items that were in the old list.
                timerItems = new ArrayList<>();
                timerItems.addAll(mTimerItemsSrc);

                //所有重置
                for (int i = 0; i < timerItems.size(); i++) {
                    MusicTimerItem item = timerItems.get(i);
                    if (i == 0) {
                        item.checked = true;
                    } else {
                        item.checked = false;
                    }
                }
                if (timerItemAdapter != null) {
                    timerItemAdapter.notifyDataSetChanged();
                }
            }
        };
        mTimer.start();
    }

    private void setTickView(long millisUntilFinished, int checkIndex) {
        // Ticks are ignored until initUi has made the adapter and after onDestroy has cleared it.
        if (recyclerView == null || timerItemAdapter == null) {
            return;
        }

        // The lookup returns null when the row is not laid out. The cast assumes the adapter's
        // holder type.
        MusicTimerItemAdapter.MusicSpeedHolder speedHolder = (MusicTimerItemAdapter.MusicSpeedHolder) recyclerView.findViewHolderForAdapterPosition(checkIndex);
        if (speedHolder != null && speedHolder.tvText != null) {
            String businessTimeFormat = TimeFormatter.format(millisUntilFinished);
            speedHolder.tvText.setText(businessTimeFormat);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter makes setTickView and onFinish skip it after the fragment is
        // destroyed.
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
        // Cancelling here keeps the countdown from running after the dialog closes. Clearing the
        // listener means late clicks report to no one.
        timerListener = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void setOnTimerChangeListener(OnTimerChangeListener timerListener) {
        this.timerListener = timerListener;
    }

    public interface OnTimerChangeListener {
        void onTimerChange(long speed);
    }

    /**
     * Builds the default list and pre-checks an option from the player's state. If the auto-play
     * flag is set, the end-of-episode option at index 1 is checked.
     */
    public static ArrayList<MusicTimerItem> initDefTimerData() {
        ArrayList<MusicTimerItem> items = initTimerData();
        if (PlayerController.isAutoPlayFlag()) {
            items.get(0).checked = false;
            items.get(1).checked = true;
        } else {
            long bufferedPos = PlayerController.getBufferedPosition();
            // A buffered position of 0 keeps the off option checked.
            if (bufferedPos == 0) {

            } else {
                items.get(0).checked = false;
                for (int i = 1; i < items.size(); i++) {
                    MusicTimerItem item = items.get(i);
                    // The buffered position is compared with option values. For example, 1800000
                    // matches 30 * MINUTE, so the 30-minute row is checked. If nothing matches, no
                    // item stays checked.
                    if (item.minute == bufferedPos) {
                        item.checked = true;
                        break;
                    }
                }
            }
        }
        return items;
    }

    /**
     * Each call returns new item objects in a fixed order. Index 0 is off, index 1 is the
     * end-of-episode option, and the timed options follow.
     */
    public static ArrayList<MusicTimerItem> initTimerData() {
        ArrayList<MusicTimerItem> items = new ArrayList<>();
        items.add(new MusicTimerItem("不开启定时关闭功能", true, 0L));
        items.add(new MusicTimerItem("播完本集", false, -1L));
        items.add(new MusicTimerItem("10分钟", false, 10 * MINUTE));

        items.add(new MusicTimerItem("20分钟", false, 20 * MINUTE));
        items.add(new MusicTimerItem("30分钟", false, 30 * MINUTE));
        items.add(new MusicTimerItem("60分钟", false, 60 * MINUTE));
        items.add(new MusicTimerItem("90分钟", false, 90 * MINUTE));
        return items;
    }

    public static String getTraceCloseTm() {
        ArrayList<MusicTimerItem> tmItems = MusicTimerDialogFragment.initTimerData();
        // A fresh list is built, so only the label for the stored index is returned and any
        // checked state is ignored. An index outside the list returns "".
        if (mCurIndex >= 0 && mCurIndex < tmItems.size()) {
            return tmItems.get(mCurIndex).text;
        }
        return "";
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
}
