/*
 * Shows a bottom-anchored dialog listing the player's current music list and switches playback to
 * the tapped track. onCreateDialog builds the window, binds the views and takes PlayerController's
 * list into mData. onCreateView, which runs afterwards, wires the cancel button and builds the
 * adapter over that list. A tap notifies the OnMusicChangeListener with the index, tells
 * PlayerController to play that index and closes the dialog 300 ms later. The listener is cleared
 * on dismiss, and the adapter is released only in onDestroy.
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.music.adapter.MusicPlayListItemAdapter;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class MusicPlayListDialogFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.rv_speed)
    RecyclerView recyclerView;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    private Unbinder unbinder;
    private MusicPlayListItemAdapter itemAdapter;

    /**
     * Tracks shown in the dialog, read from PlayerController whenever a dialog is created; never
     * null once onCreateDialog has run.
     */
    private ArrayList<MusicModel> mData;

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
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.getWindow().getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //除去title
        dialog.setContentView(R.layout.dialog_bottom_music_play_list);
        dialog.setCanceledOnTouchOutside(true); //点击外部消失
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        unbinder = ButterKnife.bind(this, dialog);
        mData = (ArrayList<MusicModel>) PlayerController.getMusicList();
        // A null list from the controller becomes an empty one, so the adapter always receives a
        // list.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return dialog;
    }

    private void initLayout() {
        // btnCancel was bound in onCreateDialog, which runs before onCreateView, so it is not null
        // here.
        btnCancel.setOnClickListener(this);
        initRV();
    }

    private void initRV() {
        if (recyclerView == null) return;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reuses an adapter that outlived a view recreation, because itemAdapter is cleared only
        // in onDestroy and not in onDestroyView.
        if (null == itemAdapter) {
            itemAdapter = new MusicPlayListItemAdapter(getContext(), mData);
            itemAdapter.setItemClickListener(new MusicPlayListItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, MusicModel item) {
                    if (listener != null) {
                        // The listener is called before playback switches, and it receives the
                        // list index rather than the item.
                        listener.onMusicChange(position);
                    }
                    play(position);
                }
            });
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(itemAdapter);
    }

    private void play(int playPosition) {
        // The index must be set before play() so that playback starts on the tapped track; for
        // example, tapping the third row sets index 2 and then plays it.
        PlayerController.setPlayIndex(playPosition);
        PlayerController.play();
        if (recyclerView != null) {
            // Closing is posted 300 ms later on the list's handler; if the list is already
            // unbound, no dismissal is scheduled and the dialog stays open.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, 300);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the adapter is kept until onDestroy.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        itemAdapter = null;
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
        // The listener is dropped on every dismiss, whether it came from cancel, an outside touch
        // or a chosen track.
        listener = null;
    }

    private OnMusicChangeListener listener;

    public void setOnMusicChangeListener(OnMusicChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Analytics hooks: each calls the base method, then reports the same event to the tracking
     * helper.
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

    public interface OnMusicChangeListener {
        void onMusicChange(int playIndex);
    }
}
