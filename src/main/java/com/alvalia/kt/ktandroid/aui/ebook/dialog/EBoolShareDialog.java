/*
 * Share dialog for e-books that takes its grid column count from the arguments and closes when the
 * cancel text is tapped.
 */
package com.alvalia.kt.ktandroid.aui.ebook.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.share.dialog.BaseShareDialog;

/**
 * 电子书分享弹出框
 *
 */
public class EBoolShareDialog extends BaseShareDialog {

    private TextView cancelShareView;

    @Override
    protected void init(Bundle savedInstanceState, View v) {

        // Reads "count" from the arguments, defaulting to 4, so arguments must be set before the
        // dialog starts; it is assigned before super.init so the base setup sees it.
        gridColumns = getArguments().getInt("count", 4);
        super.init(savedInstanceState, v);
        cancelShareView = (TextView) findViewById(R.id.tv_cancel_share);
        cancelShareView.setOnClickListener(v1 -> onCancelClick(v1));
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_dialog_share_normal;
    }
}
