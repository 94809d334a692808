/*
 * Shows the points rule text given to newInstance in a dialog with a close button. The text
 * travels in the fragment's arguments bundle, which the framework keeps across recreation, and
 * onCreateView reads it back from there. Showing through a FragmentManager commits with state loss
 * allowed, so a call made after state is saved does not throw, and the close button dismisses the
 * same way. The remaining overrides pass lifecycle and visibility events on to the analytics
 * tracker.
 */
package com.alvalia.kt.ktandroid.aui.taskcenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 展示积分规则弹窗
 */

public class TaskCenterDialog extends DialogFragment {
    private String ruleText;


    public static TaskCenterDialog newInstance(String rule) {
        TaskCenterDialog fragment = new TaskCenterDialog();
        Bundle args = new Bundle();
        args.putString("rule", rule);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_task_center, container, false);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView ruleView = (TextView) view.findViewById(R.id.tv_dialog_content);
        ruleText = getArguments().getString("rule");
        ruleView.setText(ruleText);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate ahead
        // of onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.HomePopUpStyle);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Adds an open transition and records the dialog on the back stack before the standard
        // show commits the transaction.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Replaces the standard show. It adds the fragment in a new transaction and commits with
        // state loss allowed, with no back-stack entry.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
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
}
