/*
 * Shows a bottom-anchored, full-width dialog listing the videos held by the PlayerManager
 * singleton, and reports the tapped row's position to a listener the caller sets. onCreateDialog
 * builds the window and binds the views, then onCreateView wires the cancel button and the list. A
 * row tap calls play, which notifies the listener and closes the dialog 300 ms later. The adapter
 * is built once per showing and dropped in onDismiss, so the list is read from PlayerManager again
 * the next time the dialog opens. Lifecycle and click methods also report to the Sensors analytics
 * helper.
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
import com.alvalia.kt.ktandroid.aui.video.adapter.VideoPlayListItemAdapter;
import com.evviro.player.model.VideoModel;
import com.evviro.player.tools.PlayerManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class VideoPlayListDialogFragment extends DialogFragment implements View.OnClickListener{

    @BindView(R.id.rv_speed)
    RecyclerView recyclerView;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    /**
     * Set by the ButterKnife binding in onCreateDialog and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Built in initRV and cleared in onDismiss; while it is non-null, a recreated view reuses it
     * instead of reading the video list again.
     */
    private VideoPlayListItemAdapter itemAdapter;

    /**
     * 切换数据源listener
     */
    private OnVideoChangeListener videoChangeListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initLayout uses btnCancel and recyclerView, so it depends on the binding in
        // onCreateDialog having already run for this dialog.
        initLayout();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        Dialog dialog = new Dialog(context, R.style.MusicBottomDialog);
        if (dialog.getWindow() != null) {
            // Replaces the window's default background with a transparent one.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.getWindow().getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ButterKnife binds against this content view further down, so the content must be set
        // before the bind call.
        dialog.setContentView(R.layout.dialog_bottom_music_play_list);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Bottom gravity with MATCH_PARENT width pins the dialog to the bottom edge across the
            // whole window width.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        unbinder = ButterKnife.bind(this, dialog);
        return dialog;
    }

    private void initLayout(){
        btnCancel.setOnClickListener(this);
        initRV();
    }

    private void initRV(){
        // If the list view was not bound, nothing is set up and no adapter is created.
        if(recyclerView == null){
            return;
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only the first call builds the adapter, passing PlayerManager's current video list cast
        // to ArrayList.
        if(itemAdapter == null){
            itemAdapter = new VideoPlayListItemAdapter(getContext(), (ArrayList) PlayerManager.getInstance().getVideoList());
            itemAdapter.setOnItemClickListener(new VideoPlayListItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final int position, VideoModel course) {
                    //选中后项后300毫秒关闭对话框,并播放下一个视频
                    play(position);
                }
            });
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(itemAdapter);
    }

    private void play(final int position){
        // The listener hears the new position at once, while dismissal is queued on the list view
        // for 300 ms; without a list view, the dialog is not closed here.
        if(videoChangeListener != null){
            videoChangeListener.onVideoChange(position);
        }
        if(recyclerView != null){
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        // This variant tolerates running after the host has saved its state, which
                        // the delayed call can do; any exception thrown here is swallowed.
                        dismissAllowingStateLoss();
                    }catch (Exception e){
                        // ignored
                    }
                }
            },300);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * button click event
     * @param v
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the cancel button closes the dialog, but every click is still passed to the
        // tracking helper.
        if(v == btnCancel){
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 对话框消失
     * @param dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the adapter makes initRV build a fresh one from the current video list the next
        // time the view is created.
        if(itemAdapter != null){
            itemAdapter = null;
        }
    }

    /**
     * 设置对话框切换数据源回调
     * @param videoChangeListener
     */
    public void setVideoChangeListener(OnVideoChangeListener videoChangeListener) {
        this.videoChangeListener = videoChangeListener;
    }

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

    public interface OnVideoChangeListener{
        /**
         * 切换数据源回调
         * @param position
         */
        void onVideoChange(int position);
    }
}
