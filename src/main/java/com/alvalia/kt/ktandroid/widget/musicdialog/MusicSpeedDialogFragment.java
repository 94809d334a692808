/*
 * Shows a bottom-anchored list of playback-speed choices, marks the tapped one as the only checked
 * item, reports it to an OnSpeedChangeListener and closes. Callers pass the choices through
 * setSpeedItems before showing. getDefaultSpeedData supplies five fixed choices, and
 * initDefaultSpeedData also checks the one matching PlayerController's current speed. As in the
 * other music dialogs, onCreateDialog binds the views before onCreateView wires the cancel button
 * and list. getTraceSpeed maps the current speed back to its label.
 */
package com.alvalia.kt.ktandroid.widget.musicdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.music.adapter.MusicSpeedItemAdapter;
import com.alvalia.kt.ktandroid.aui.music.model.MusicSpeedItem;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class MusicSpeedDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "MusicSpeedDialogFragment";
    @BindView(R.id.rv_speed)
    RecyclerView recyclerView;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    private Unbinder unbinder;
    private MusicSpeedItemAdapter speedItemAdapter;

    /**
     * The same list the caller passed in: switchSpeed changes checked flags on these objects, so
     * the caller's list reflects the choice.
     */
    private ArrayList<MusicSpeedItem> speedItems;

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {
        initLayout();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @androidx.annotation.NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.MusicBottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
        }
        // Window features must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bottom_music_speed);
        dialog.setCanceledOnTouchOutside(true);
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        unbinder = ButterKnife.bind(this, dialog);
        return dialog;
    }

    private void initLayout() {
        btnCancel.setOnClickListener(this);
        // Unlike the cancel button, the list is null-checked, because both switchSpeed and
        // unbinding set it to null.
        if (recyclerView == null) return;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (null == speedItemAdapter) {
            // speedItems must already be set; the adapter keeps the list it receives here.
            speedItemAdapter = new MusicSpeedItemAdapter(getContext(), speedItems);
            speedItemAdapter.setItemClickListener(new MusicSpeedItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, MusicSpeedItem speedItem) {
                    switchSpeed(position);
                }
            });
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(speedItemAdapter);
    }

    public void setSpeedItems(ArrayList<MusicSpeedItem> speedItems) {
        this.speedItems = speedItems;
    }

    private void switchSpeed(int position) {
        for (int i = 0; i < speedItems.size(); i++) {
            // Leaves only the tapped item checked; for position 2 of the five defaults, indexes 0,
            // 1, 3 and 4 become false and index 2 becomes true.
            speedItems.get(i).checked = position == i;
        }

        if (speedListener != null) {
            // Called after the flags are updated, so the item passed already has checked set to
            // true.
            speedListener.onSpeedChange(speedItems.get(position));
        }

        if (recyclerView != null) {
            // Clears the list's child views and drops the field before dismissing, so later
            // null-guarded code skips the list.
            recyclerView.removeAllViews();
            recyclerView = null;
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // unbind also nulls recyclerView, and the next view rebuilds the adapter over the current
        // speedItems.
        speedItemAdapter = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == btnCancel) {
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removes any listener on dismiss, so one set for an earlier showing does not fire again.
        speedListener = null;
    }

    private OnSpeedChangeListener speedListener;

    public void setOnSpeedChangeListener(OnSpeedChangeListener listener) {
        this.speedListener = listener;
    }

    /**
     * Builds a new list on each call, so callers can change its flags without affecting other
     * callers; 1x at index 1 is the only item preselected.
     */
    public static ArrayList<MusicSpeedItem> getDefaultSpeedData() {
        ArrayList<MusicSpeedItem> speedData = new ArrayList<>();
        MusicSpeedItem item1 = new MusicSpeedItem("0.75倍速", false, 0.75f);
        speedData.add(item1);

        MusicSpeedItem speedItem = new MusicSpeedItem("1倍速", true, 1.00f);
        speedData.add(speedItem);

        item1 = new MusicSpeedItem("1.25倍速", false, 1.25f);
        speedData.add(item1);

        item1 = new MusicSpeedItem("1.5倍速", false, 1.50f);
        speedData.add(item1);

        item1 = new MusicSpeedItem("2倍速", false, 2.00f);
        speedData.add(item1);

        return speedData;
    }

    public static ArrayList<MusicSpeedItem> initDefaultSpeedData(TextView tvSpeed) {
        ArrayList<MusicSpeedItem> speedData = getDefaultSpeedData();
        float speed = PlayerController.getSpeed();
        AppLogger.logError(TAG, "playService.getSpeed() = " + speed);
        // At exactly 1.0 the defaults already check 1x, so the list is returned as built and
        // tvSpeed is not touched.
        if (speed == 1.00f) return speedData;
        // Index 1 is the 1x entry and is unchecked before the search. For a speed of 1.5 the loop
        // checks index 3 and sets tvSpeed to "1.5倍速"; a speed with no exact match, such as 1.1,
        // leaves no item checked.
        MusicSpeedItem item = speedData.get(1);
        item.checked = false;
        for (int i = 0; i < speedData.size(); i++) {
            item = speedData.get(i);
            if (speed == item.speed) {
                item.checked = true;
                if (tvSpeed != null) {
                    tvSpeed.setText(item.text);
                }
                break;
            }
        }
        return speedData;
    }

    public static String getTraceSpeed(){
        ArrayList<MusicSpeedItem> speedData = getDefaultSpeedData();
        float speed = PlayerController.getSpeed();
        AppLogger.logError(TAG, "playService.getSpeed() = " + speed);
        MusicSpeedItem item;
        for (int i = 0; i < speedData.size(); i++) {
            item = speedData.get(i);
            if (speed == item.speed) {
                return item.text;
            }
        }
        // Returns an empty string when the current speed equals none of the five defaults.
        return "";
    }

    /**
     * Analytics hooks: each runs the base method, then reports the event to the tracking helper.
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

    /**
     * Receives the chosen item object itself, with its checked flag already set.
     */
    public interface OnSpeedChangeListener {
        void onSpeedChange(MusicSpeedItem speedItem);
    }
}
