/*
 * Shows a full-width, bottom-anchored dialog that lists the strings given to setMoreItems and
 * reports the tapped string to an OnMoreChangeListener. The DialogFragment lifecycle calls
 * onCreateDialog before onCreateView. So the content is inflated and the views are bound there
 * first, and onCreateView then wires the cancel button and list, which need those bindings. The
 * list and listener must be set before showing, because the adapter takes the list when it is
 * first built.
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
import com.alvalia.kt.ktandroid.aui.music.adapter.MusicMoreItemAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class MusicMoreDialogFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.rv_speed)
    RecyclerView recyclerView;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    private Unbinder unbinder;
    private MusicMoreItemAdapter moreItemAdapter;

    /**
     * Option labels shown in the list, also read by index when an item is tapped, so they must
     * match what the adapter shows.
     */
    private ArrayList<String> moreItems;

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Relies on onCreateDialog having already bound btnCancel, which is used here without a
        // null check.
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
        // Window features must be requested before setContentView, or the platform rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //除去title
        dialog.setContentView(R.layout.dialog_bottom_music_speed);
        dialog.setCanceledOnTouchOutside(true); //点击外部消失
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // Binding must follow setContentView, since the annotated views are looked up in that
        // content; the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, dialog);
        return dialog;
    }

    private void initLayout() {
        btnCancel.setOnClickListener(this);
        initRV();
    }

    public void setMoreItems(ArrayList<String> moreItems) {
        this.moreItems = moreItems;
    }

    private void initRV() {
        // Skips setup when the field is null, as it is after unbinding.
        if (recyclerView == null) return;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built once per view lifetime; onDestroyView clears it, so a recreated view gets a fresh
        // adapter over the current moreItems.
        if (null == moreItemAdapter) {
            moreItemAdapter = new MusicMoreItemAdapter(getContext(), moreItems);
            moreItemAdapter.setItemClickListener(new MusicMoreItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String item) {
                    if (moreListener != null) {
                        // Reads the label from moreItems by position and ignores the adapter's
                        // item argument; with items ["a", "b"], tapping position 1 sends "b".
                        moreListener.onMoreChange(moreItems.get(position));
                    }
                }
            });
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(moreItemAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind on the same Unbinder throws
        // IllegalStateException.
        unbinder.unbind();
        moreItemAdapter = null;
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
        // A reused instance needs setOnMoreChangeListener again before it reports choices.
        if (moreListener != null) {
            moreListener = null;
        }
    }

    private OnMoreChangeListener moreListener;

    public void setOnMoreChangeListener(OnMoreChangeListener listener) {
        this.moreListener = listener;
    }

    /**
     * This and the following overrides run the base method, then pass the same event to the
     * analytics helper.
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

    public interface OnMoreChangeListener {
        void onMoreChange(String item);
    }
}
