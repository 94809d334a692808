/*
 * Share dialog variant that uses its own layout and closes when the back image is tapped. When a
 * "title" argument is given, it shows that argument in the title text view.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.console;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.share.dialog.BaseShareDialog;

public class AudioBookShareDialog extends BaseShareDialog {

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_audiobook_share_test;
    }

    @Override
    protected void init(Bundle savedInstanceState, View dialogView) {
        super.init(savedInstanceState, dialogView);

        findViewById(R.id.dialog_audio_share_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Without a "title" string the text view keeps whatever text the layout sets.
        if (getArguments().getString("title") != null) {
            ((TextView) findViewById(R.id.dialog_audio_boo_title_tv)).setText(getArguments().getString("title"));
        }

    }
}
