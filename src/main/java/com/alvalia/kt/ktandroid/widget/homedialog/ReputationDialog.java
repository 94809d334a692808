/*
 * Asks the user to rate the app, with one button that opens the app store and one that declines.
 * Either choice dismisses the dialog and sets the "is_open_five_star" preference to true.
 */
package com.alvalia.kt.ktandroid.widget.homedialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.AppExitHelper;
import com.alvalia.kt.util.util.PreferenceUtils;

public class ReputationDialog extends DialogFragment {

    public ReputationDialog() {
    }

    public static ReputationDialog newInstance() {
        return new ReputationDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog =  getDialog();
        // Only outside touches are blocked; back still cancels the dialog without setting the
        // preference.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }

        View view = inflater.inflate(R.layout.dialog_reputation, container, false);
        view.findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining stores the same flag as going to the store, so the preference does not
                // record which button was used.
                PreferenceUtils.getInstance().putBoolean("is_open_five_star", true);
                dismissAllowingStateLoss();
            }
        });

        view.findViewById(R.id.tv_to_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity fragmentActivity = getActivity();
                // The store opens only while the fragment is attached to an activity, but the
                // dialog is dismissed and the flag set either way.
                if(fragmentActivity != null){
                    AppExitHelper.openAppStore(fragmentActivity);
                }
                dismissAllowingStateLoss();
                PreferenceUtils.getInstance().putBoolean("is_open_five_star", true);
            }
        });
        return view;
    }

    //set dialog theme
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.HomePopUpStyle);
    }
}
