/*
 * Dialog fragment for a ranking guide with a single close button. How it closes depends on how it
 * was shown: the transaction overload of show adds it to the back stack and records the entry id,
 * while the FragmentManager overload adds it with no back stack entry.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.ktandroid.R;

public class RankingManualDialog extends DialogFragment {
    /**
     * Back stack entry id from the transaction overload of show, or -1 when the dialog is not on
     * the back stack.
     */
    private int mShownBackStackId = -1;
    public static RankingManualDialog newInstance() {
        return new RankingManualDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ranking_manual, container, false);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the recorded entry and everything above it, then resets the id so a second
                // tap falls through to a plain dismiss.
                if (mShownBackStackId >= 0) {
                    getFragmentManager().popBackStack(mShownBackStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    mShownBackStackId = -1;
                    return;
                }
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.HomePopUpStyle);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag).addToBackStack(null);
        // Both overloads commit with state loss allowed, so showing after the host has saved its
        // state does not throw, but the dialog may be missing after a restore.
        mShownBackStackId = transaction.commitAllowingStateLoss();
        return mShownBackStackId;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
